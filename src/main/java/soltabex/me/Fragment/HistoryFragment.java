/*
 * Shows the signed-in user's past bookings as a paged list. Pages of ten come from the
 * history-bookings API through Retrofit, and each booking is parsed field by field into an
 * UpcomingModel for AdapterUpcoming. Control runs from onCreateView to initComponent, then
 * requestAction(0) and requestListOrder; the reply either appends rows through displayApiResult or
 * goes to onFailRequest. Scrolling, pull-to-refresh, the retry button and a return from the detail
 * screen all re-enter requestAction. The shared callBooking field lets a refresh cancel the
 * request still in flight, and a broadcast receiver, registered only while resumed, updates one
 * listed booking's trip status in place.
 */
package soltabex.me.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Adapter.AdapterUpcoming;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.UpcomingModel;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customview.DialogUtils;
import soltabex.me.shimmer.ShimmerFrameLayout;

/**
 * Lifecycle order matters here: onCreate builds the receiver before any view exists, onCreateView
 * binds views and starts the first load, and onResume and onPause pair the receiver's registration
 * so it only listens while the fragment is in the foreground.
 */
public class HistoryFragment extends Fragment {
    /**
     * Page number of the last request that ended in onFailRequest; the retry button in lyt_failed
     * asks for this page again, so page 0 is retried when nothing was loaded yet.
     */
    private int failed_page = 0;
    /**
     * Failure panel with a message text and a retry button; onFailRequest shows it only when the
     * device is offline.
     */
    @BindView(R.id.lyt_failed)
    View lyt_failed;
    /**
     * Holds the offset value of the most recent successful reply when the server sends one; the
     * page number for the next request comes from the adapter's onLoadMore callback instead.
     */
    int curPage = 0;

    /**
     * Public switch set by the host; requestAction reads it at request time, and when true the
     * filterIds value is sent as the last API argument, otherwise null is sent.
     */
    public boolean isFilterApply = false;
    /**
     * Filter value passed to the API unchanged, and only while isFilterApply is true when a
     * request is built.
     */
    public String filterIds;

    /**
     * Empty-state view toggled by showNoItemView and upcomingEmpty.
     */
    @BindView(R.id.lyt_no_item)
    View lyt_no_item;
    /**
     * Root layout of this screen, used as the anchor for the no-item Snackbar.
     */
    @BindView(R.id.ll_main_upcoming)
    LinearLayout ll_main_upcoming;

    /**
     * Owns the rows, the loading footer and the load-more switch; created in initComponent, so
     * every method that touches it assumes onCreateView has already run.
     */
    AdapterUpcoming adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null until initComponent runs, which the receiver checks. The receiver finds a booking's
     * index in this list and passes that index to the adapter, so the two line up only while the
     * adapter shows these items in this order.
     */
    List<UpcomingModel> upcomingModelList;
    /**
     * Most recent history request; refresh and onActivityResult cancel it when it has been
     * executed, and its onFailure then sees isCanceled and leaves the new load's indicators alone.
     */
    Call<JsonObject> callBooking;

    //DialogUtils
    DialogUtils dialogUtils;
    /**
     * Optional arc loading dialog; each path that ends a request dismisses or cancels it only when
     * it is non-null and showing.
     */
    SimpleArcDialog mArcLoader;

    /**
     * Created in onCreate; matches a broadcast's booking_id against the listed bookings.
     */
    BroadcastReceiver myReceiverUpcoming = null;
    /**
     * Guards against double registration in onResume and against unregistering in onPause when
     * nothing is registered, since unregisterReceiver throws for a receiver that is not
     * registered.
     */
    Boolean myReceiverIsRegisteredUpcoming = false;
    /**
     * Placeholder animation shown while page 0 loads without a pull-to-refresh in progress.
     */
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    /**
     * Not-found panel: shown when the reply's status is "false" and hidden when it is "true".
     */
    @BindView(R.id.linear_datanotfound_booking)
    LinearLayout linear_datanotfound_booking;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // dialogUtils and the receiver are created once per fragment instance; registering waits
        // for onResume.
        super.onCreate(savedInstanceState);
        dialogUtils = new DialogUtils(getActivity());

        myReceiverUpcoming = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Any exception while matching is logged and the broadcast is dropped; an item
                // whose id is null makes toString throw and ends up here.
                try {

                    // A broadcast without extras is ignored.
                    Bundle b = intent.getExtras();
                    if (b != null) {

                        // Before the first view is created the list is null; an empty list has
                        // nothing to match.
                        if (upcomingModelList != null && upcomingModelList.size() > 0) {
                            for (int i = 0; i < upcomingModelList.size(); i++) {

                                // Compares the id's string form with the booking_id extra; when
                                // that extra is missing getString gives null and equals(null) is
                                // false, so no row changes.
                                if (upcomingModelList.get(i).id.toString().equals(b.getString("booking_id"))) {

                                    // Hands the row index and the action_flag extra to the
                                    // adapter; the break means that with duplicate ids only the
                                    // first matching row is updated.
                                    adapter.changeTripStatus(i, b.getString("action_flag"));
                                    break;
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    @Override
    public void onResume() {

        //Register BroadcastReceiver for trip actions

        if (!myReceiverIsRegisteredUpcoming) {
            // Listens on the activity for the trip-action broadcast; the flag set below keeps a
            // second onResume from registering the same receiver again.
            getActivity().registerReceiver((myReceiverUpcoming),
                    new IntentFilter("com.thecodefactory.voilacabs.TripAction"));
            myReceiverIsRegisteredUpcoming = true;
        }
        // Registration happens before super.onResume, so the receiver is already listening when
        // resume completes.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregistering here balances onResume, so broadcasts sent while paused are not seen and
        // the list may need a refresh to catch up.
        if (myReceiverIsRegisteredUpcoming) {
            getActivity().unregisterReceiver(myReceiverUpcoming);
            myReceiverIsRegisteredUpcoming = false;
        }
        super.onPause();
    }

    /**
     * Application preferences read in onCreateView; requestListOrder takes AuthToken, companyId
     * and id from them, sending "" for any missing key.
     */
    SharedPreferences sPref;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Nothing is done here beyond the framework call; all setup happens in onCreateView.
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Order matters: binding must come first so the bound views are non-null, sPref must be set
     * before requestAction reads it, and initComponent must build the adapter and listeners before
     * the first request. Each new view builds a fresh list and adapter and reloads page 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_upcoming, container, false);
        ButterKnife.bind(this, v);

        sPref = MyApplication.getPreferences(getActivity());
        initComponent();
        requestAction(0);

        return v;
    }


    private void initComponent() {

        // Uses the application context so the layout manager does not hold the activity.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, which skips a
        // full relayout on each insert.
        recyclerView.setHasFixedSize(true);

        // A fresh list each time the view is built, so old rows from an earlier view are not shown
        // again.
        upcomingModelList = new ArrayList<>();

        //set data and list adapter
        adapter = new AdapterUpcoming(getActivity(), recyclerView, upcomingModelList);
        recyclerView.setAdapter(adapter);

        // load the next page on scroll
        adapter.setOnLoadMoreListener(new AdapterUpcoming.OnLoadMoreListener() {
            // Skipped while a pull-to-refresh is running, so a page-0 reload and a next-page load
            // never run together and mix their rows.
            @Override
            public void onLoadMore(int current_page) {

                if (!swipeRefreshLayout.isRefreshing()) {

                    // The adapter's page number is passed straight through as the API page.
                    requestAction(current_page);
                }
            }
        });

        // on adapter item event listener
        adapter.setOnItemClickListener(new AdapterUpcoming.OnItemClickListener() {
            @Override
            public void onItemClick(View view, UpcomingModel selectedObj,
                                    int position) {

                // Opens the booking detail screen for the tapped row, passing the model and the
                // screen tag "upcoming".
                Intent bookindDetail = new Intent(getActivity(),
                        ActivityBookingCompleted.class);
                bookindDetail.putExtra("Model", selectedObj);
                bookindDetail.putExtra("which_screen", "upcoming");

                // Request code 101 is the one onActivityResult checks to reload the list when the
                // detail screen returns.
                startActivityForResult(bookindDetail, 101);
            }
        });
        // Pull-to-refresh reloads from page 0 with a cleared list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Offline, the spinner the layout started on its own is stopped and the
                // connectivity notice is shown, leaving the current rows as they are.
                if (Utitlity.isNetworkAvailable(getActivity())) {

                    // Cancelling the older call makes its onFailure skip setLoaded and
                    // swipeProgress, so the spinner for the new request keeps running.
                    if (callBooking != null && callBooking.isExecuted())
                        callBooking.cancel();

                    // Clears the rows first so page 0 replaces the list instead of being appended
                    // to it.
                    adapter.resetListData();

                    requestAction(0);
                } else {

                    swipeRefreshLayout.setRefreshing(false);
                    Utitlity.showInternetInfo(getActivity());
                }

            }
        });

    }

    /**
     * Picks a loading indicator and then either fires the request or fails at once. Example: the
     * first load shows the shimmer, a pull-to-refresh keeps the spinner via swipeProgress(true),
     * and page 3 calls adapter.setLoading for a footer.
     */
    private void requestAction(int page_no) {

        if (page_no == 0) {

            if (!swipeRefreshLayout.isRefreshing()) {

                showHideShimmer(true);
            } else {
                swipeProgress(true);
            }

        } else {

            adapter.setLoading();
        }
        // Online, any failure panel from an earlier offline attempt is hidden before the request
        // goes out.
        if (Utitlity.isNetworkAvailable(getActivity())) {
            showFailedView(false, "");
            requestListOrder(page_no, isFilterApply);
        } else {
            // Offline, the loaders are stopped and onFailRequest records this page for the retry
            // button and shows the no-internet panel.
            if (mArcLoader != null && mArcLoader.isShowing()) {
                mArcLoader.cancel();
            }
            showHideShimmer(false);
            onFailRequest(page_no);
            Utitlity.showInternetInfo(getActivity());

        }
    }

    /**
     * Builds and queues the history request. Page size "10" matches the fewer-than-10 check in
     * displayApiResult; the two fixed flags are sent as given. The filter argument is filterIds
     * only when isFilterApply1 is true, else null.
     */
    private void requestListOrder(final int page_no, boolean isFilterApply1) {

        callBooking = RestAdapter.createAPI().getHistoryBookings(sPref.getString("AuthToken", ""),
                sPref.getString("companyId", ""), page_no + "", "10", sPref.getString("id", ""), "2", "1", isFilterApply1 ? filterIds : null);


        // Runs asynchronously; on Android, Retrofit delivers both callbacks on the main thread, so
        // they can touch views directly.
        callBooking.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) {
                    // the user has left this screen before the reply
                    return;
                }
                // Only 2xx replies are parsed; other codes go to the else branch below.
                if (response.isSuccessful()) {
                    JsonObject jObj = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();

                    }

                    // An empty body matches neither branch, so no views change for it.
                    if (jObj != null) {

                        // Status is compared as text, so both a JSON boolean and the string "true"
                        // match.
                        if (jObj.get("status").getAsString().equals("true")) {

                            JsonArray resultJsonArray = jObj.get("bookings").getAsJsonArray();

                            // Bookings are collected here and handed to the adapter in one insert
                            // after the loop.
                            List<UpcomingModel> items = new ArrayList<>();
                            for (int pos = 0; pos < resultJsonArray.size(); pos++) {
                                JsonObject childObj = resultJsonArray.get(pos).getAsJsonObject();

                                // Each field below is read only when present and not JSON null,
                                // and otherwise defaults to "", so the model's string fields end
                                // up non-null; getAsString also turns numbers into text.
                                UpcomingModel item = new UpcomingModel();
                                if (childObj.has("bookingId") && !childObj.get("bookingId").isJsonNull()) {

                                    item.setId(childObj.get("bookingId").getAsString());
                                } else {

                                    item.setId("");
                                }
                                if (childObj.has("stopPrice") && !childObj.get("stopPrice").isJsonNull()) {

                                    item.setStop_price(childObj.get("stopPrice").getAsString());
                                } else {

                                    item.setStop_price("");
                                }
                                if (childObj.has("status") && !childObj.get("status").isJsonNull()) {
                                    item.setStatus(childObj.get("status").getAsString());
                                } else {
                                    item.setStatus("");
                                }
                                // first location is the pickup; with three or more, index 1 is the stop and index 2 the drop
                                if (childObj.has("locationJson") && !childObj.get("locationJson").isJsonNull()) {
                                    // locationJson must be an object holding a locations array; an
                                    // empty array leaves every location field unset.
                                    JsonObject obj_loc = childObj.get("locationJson").getAsJsonObject();
                                    JsonArray resultJsonArray_loc = obj_loc.get("locations").getAsJsonArray();
                                    if (resultJsonArray_loc.size() > 0) {
                                        JsonObject childObj_loc = resultJsonArray_loc.get(0).getAsJsonObject();
                                        if (childObj_loc.has("locationLat") && !childObj_loc.get("locationLat").isJsonNull()) {
                                            item.setPickup_lat(childObj_loc.get("locationLat").getAsString());
                                        } else {
                                            item.setPickup_lat("");
                                        }


                                        if (childObj_loc.has("locationLng") && !childObj_loc.get("locationLng").isJsonNull()) {
                                            item.setPickup_longs(childObj_loc.get("locationLng").getAsString());
                                        } else {
                                            item.setPickup_longs("");
                                        }

                                        if (childObj_loc.has("address") && !childObj_loc.get("address").isJsonNull()) {
                                            item.setPickup_area(childObj_loc.get("address").getAsString());
                                        } else {
                                            item.setPickup_area("");
                                        }

                                        // Example: three locations give pickup 0, stop 1, drop 2,
                                        // and any entries past index 2 are ignored. Two locations
                                        // give pickup 0 and drop 1 with stop fields unset. One
                                        // location sets only the pickup.
                                        if (resultJsonArray_loc.size() > 2) {
                                            JsonObject childObj_loc1 = resultJsonArray_loc.get(1).getAsJsonObject();
                                            if (childObj_loc1.has("locationLat") && !childObj_loc1.get("locationLat").isJsonNull()) {
                                                item.setStop_lat(childObj_loc1.get("locationLat").getAsString());
                                            } else {
                                                item.setStop_lat("");
                                            }

                                            if (childObj_loc1.has("locationLng") && !childObj_loc1.get("locationLng").isJsonNull()) {
                                                item.setStop_longs(childObj_loc1.get("locationLng").getAsString());
                                            } else {
                                                item.setStop_longs("");
                                            }

                                            if (childObj_loc1.has("address") && !childObj_loc1.get("address").isJsonNull()) {
                                                item.setStop_area(childObj_loc1.get("address").getAsString());
                                            } else {
                                                item.setStop_area("");
                                            }


                                            // The third entry is always taken as the drop when a
                                            // stop exists.
                                            JsonObject childObj_loc_last = resultJsonArray_loc.get(2).getAsJsonObject();
                                            if (childObj_loc_last.has("locationLat") && !childObj_loc_last.get("locationLat").isJsonNull()) {
                                                item.setDrop_lat(childObj_loc_last.get("locationLat").getAsString());
                                            } else {
                                                item.setDrop_lat("");
                                            }

                                            if (childObj_loc_last.has("locationLng") && !childObj_loc_last.get("locationLng").isJsonNull()) {
                                                item.setDrop_longs(childObj_loc_last.get("locationLng").getAsString());
                                            } else {
                                                item.setDrop_longs("");
                                            }

                                            if (childObj_loc_last.has("address") && !childObj_loc_last.get("address").isJsonNull()) {
                                                item.setDrop_area(childObj_loc_last.get("address").getAsString());
                                            } else {
                                                item.setDrop_area("");
                                            }
                                        } else if (resultJsonArray_loc.size() > 1) {
                                            // size minus one is index 1 here, so the second and
                                            // last location is the drop.
                                            JsonObject childObj_loc1 = resultJsonArray_loc.get(resultJsonArray_loc.size() - 1).getAsJsonObject();
                                            if (childObj_loc1.has("locationLat") && !childObj_loc1.get("locationLat").isJsonNull()) {
                                                item.setDrop_lat(childObj_loc1.get("locationLat").getAsString());
                                            } else {
                                                item.setDrop_lat("");
                                            }

                                            if (childObj_loc1.has("locationLng") && !childObj_loc1.get("locationLng").isJsonNull()) {
                                                item.setDrop_longs(childObj_loc1.get("locationLng").getAsString());
                                            } else {
                                                item.setDrop_longs("");
                                            }

                                            if (childObj_loc1.has("address") && !childObj_loc1.get("address").isJsonNull()) {
                                                item.setDrop_area(childObj_loc1.get("address").getAsString());
                                            } else {
                                                item.setDrop_area("");
                                            }
                                        }


                                    }

                                }

                                // Stored as the array's JSON text only when taxJson really is an
                                // array; an object or primitive is stored as "".
                                if (childObj.has("taxJson") && childObj.get("taxJson").isJsonArray()) {
                                    item.setTaxJson(childObj.get("taxJson").getAsJsonArray().toString());
                                } else {
                                    item.setTaxJson("");
                                }
                                if (childObj.has("tax") && !childObj.get("tax").isJsonNull()) {
                                    item.setTax(childObj.get("tax").getAsString());
                                } else {
                                    item.setTax("");
                                }
                                if (childObj.has("pickupTime") && !childObj.get("pickupTime").isJsonNull()) {
                                    item.setPickup_date_time(childObj.get("pickupTime").getAsString());
                                } else {
                                    item.setPickup_date_time("");
                                }
                                if (childObj.has("afterDiscountTotalAmount") && !childObj.get("afterDiscountTotalAmount").isJsonNull()) {

                                    // afterDiscountTotalAmount feeds both amount here and
                                    // amount_after_discount further down.
                                    item.setAmount(childObj.get("afterDiscountTotalAmount").getAsString());
                                } else {
                                    item.setAmount("");
                                }
                                if (childObj.has("miscCharge") && !childObj.get("miscCharge").isJsonNull()) {

                                    item.setMiscCharge(childObj.get("miscCharge").getAsString());
                                } else {
                                    item.setMiscCharge("");
                                }
                                if (childObj.has("estimatedKm") && !childObj.get("estimatedKm").isJsonNull()) {
                                    item.setKm(childObj.get("estimatedKm").getAsString());
                                } else {
                                    item.setKm("");
                                }
                                if (childObj.has("estimatedRidesMin") && !childObj.get("estimatedRidesMin").isJsonNull()) {

                                    item.setEstimatedRidesMin(childObj.get("estimatedRidesMin").getAsString());

                                } else {
                                    item.setEstimatedRidesMin("");
                                }

                                if (childObj.has("ridesMin") && !childObj.get("ridesMin").isJsonNull()) {

                                    item.setRidesMin(childObj.get("ridesMin").getAsString());

                                } else {
                                    item.setRidesMin("");
                                }

                                if (childObj.has("nightAllowance") && !childObj.get("nightAllowance").isJsonNull()) {
                                    item.setNightAllowance(childObj.get("nightAllowance").getAsString());
                                } else {
                                    item.setNightAllowance("");
                                }
                                if (childObj.has("driverAllowance") && !childObj.get("driverAllowance").isJsonNull()) {
                                    item.setDriverAllowance(childObj.get("driverAllowance").getAsString());
                                } else {
                                    item.setDriverAllowance("");
                                }
                                if (childObj.has("totalApproxTime") && !childObj.get("totalApproxTime").isJsonNull()) {
                                    item.setApprox_time(childObj.get("totalApproxTime").getAsString());
                                } else {
                                    item.setApprox_time("");
                                }
                                // When paymentType is missing or null, payment_type is not set at
                                // all, unlike the fields that default to "".
                                if (childObj.has("paymentType") && !childObj.get("paymentType").isJsonNull()) {
                                    String payment = childObj.get("paymentType").getAsString();
                                    // Example: "2" becomes Credit, "1" becomes Card, and any other
                                    // code such as "0" or "3" becomes Cash.
                                    if (payment.equals("2")) {
                                        payment = "Credit";
                                    } else if (payment.equals("1")) {
                                        payment = "Card";
                                    } else {
                                        payment = "Cash";
                                    }
                                    item.setPayment_type(payment);
                                }
                                if (childObj.has("isUserReviewGave") && !childObj.get("isUserReviewGave").isJsonNull()) {
                                    item.setIsUserReviewGave(childObj.get("isUserReviewGave").getAsString());
                                } else {
                                    item.setIsUserReviewGave("");
                                }

                                if (childObj.has("isTipGiven") && !childObj.get("isTipGiven").isJsonNull()) {
                                    // Read as a number: Gson's getAsDouble throws
                                    // NumberFormatException for text that is not numeric, so the
                                    // server must send a numeric value; a missing or null value
                                    // gives 0.0.
                                    item.setIsTipGiven(childObj.get("isTipGiven").getAsDouble());
                                } else {
                                    item.setIsTipGiven(0D);
                                }
                                if (childObj.has("paymentStatus") && !childObj.get("paymentStatus").isJsonNull()) {
                                    item.setPayment_status(childObj.get("paymentStatus").getAsString());
                                } else {
                                    item.setPayment_status("");
                                }

                                if (childObj.has("userComment") && !childObj.get("userComment").isJsonNull()) {

                                    item.setUserComment(childObj.get("userComment").getAsString());
                                } else {
                                    item.setUserComment("");
                                }
                                if (childObj.has("afterDiscountTotalAmount") && !childObj.get("afterDiscountTotalAmount").isJsonNull()) {

                                    item.setAmount_after_discount(childObj.get("afterDiscountTotalAmount").getAsString());

                                } else {
                                    item.setAmount_after_discount("");
                                }
                                if (childObj.has("beforeDiscountTotalAmount") && !childObj.get("beforeDiscountTotalAmount").isJsonNull()) {

                                    item.setAmount_before_discount(childObj.get("beforeDiscountTotalAmount").getAsString());

                                } else {
                                    item.setAmount_before_discount("");
                                }

                                if (childObj.has("estimatedAmount") && !childObj.get("estimatedAmount").isJsonNull()) {

                                    item.setEstimatedAmount(childObj.get("estimatedAmount").getAsString());

                                } else {
                                    item.setEstimatedAmount("");
                                }

                                if (childObj.has("estimatedAmountAfterDiscount") && !childObj.get("estimatedAmountAfterDiscount").isJsonNull()) {

                                    item.setEstimatedAmountAfterDiscount(childObj.get("estimatedAmountAfterDiscount").getAsString());

                                } else {
                                    item.setEstimatedAmountAfterDiscount("");
                                }
                                if (childObj.has("discountAmount") && !childObj.get("discountAmount").isJsonNull()) {
                                    item.setDiscount_amount(childObj.get("discountAmount").getAsString());
                                } else {
                                    item.setDiscount_amount("");
                                }
                                if (childObj.has("baseFare") && !childObj.get("baseFare").isJsonNull()) {
                                    item.setBase_fare(childObj.get("baseFare").getAsString());
                                } else {
                                    item.setBase_fare("");
                                }
                                if (childObj.has("actualKm") && !childObj.get("actualKm").isJsonNull()) {
                                    item.setActual_km(childObj.get("actualKm").getAsString());
                                } else {
                                    item.setActual_km("");
                                }
                                if (childObj.has("tripDistancePrice") && !childObj.get("tripDistancePrice").isJsonNull()) {
                                    item.setTrip_distance_price(childObj.get("tripDistancePrice").getAsString());
                                } else {
                                    item.setTrip_distance_price("");
                                }
                                if (childObj.has("totalActualTime") && !childObj.get("totalActualTime").isJsonNull()) {
                                    item.setTotal_actual_time(childObj.get("totalActualTime").getAsString());
                                } else {
                                    item.setTotal_actual_time("");
                                }
                                if (childObj.has("tripTimePrice") && !childObj.get("tripTimePrice").isJsonNull()) {
                                    item.setTrip_time_price(childObj.get("tripTimePrice").getAsString());
                                } else {
                                    item.setTrip_time_price("");
                                }
                                if (childObj.has("waitTime") && !childObj.get("waitTime").isJsonNull()) {
                                    item.setWait_time(childObj.get("waitTime").getAsString());
                                } else {
                                    item.setWait_time("");
                                }
                                if (childObj.has("tripWaitTimePrice") && !childObj.get("tripWaitTimePrice").isJsonNull()) {
                                    item.setTrip_wait_time_price(childObj.get("tripWaitTimePrice").getAsString());
                                } else {
                                    item.setTrip_wait_time_price("");
                                }
                                if (childObj.has("deductionFromWallet") && !childObj.get("deductionFromWallet").isJsonNull()) {
                                    item.setDeduction_from_wallet(childObj.get("deductionFromWallet").getAsString());
                                } else {
                                    item.setDeduction_from_wallet("");
                                }

                                if (childObj.has("carTypeId") && !childObj.get("carTypeId").isJsonNull()) {

                                    // carTypeId and carType are read here for the taxi fields and
                                    // again below for the car JSON.
                                    item.setTaxi_id(childObj.get("carTypeId").getAsString());
                                } else {
                                    item.setTaxi_id("");
                                }
                                if (childObj.has("carType") && !childObj.get("carType").isJsonNull()) {

                                    item.setTaxi_type(childObj.get("carType").getAsString());
                                } else {
                                    item.setTaxi_type("");
                                }
                                if (childObj.has("otp") && !childObj.get("otp").isJsonNull()) {
                                    item.setOtp(childObj.get("otp").getAsString());
                                } else {
                                    item.setOtp("");
                                }
                                if (childObj.has("isDispatcher") && !childObj.get("isDispatcher").isJsonNull()) {
                                    item.setIs_dispatcher(childObj.get("isDispatcher").getAsString());
                                } else {
                                    item.setIs_dispatcher("");
                                }

                                if (childObj.has("accountId") && !childObj.get("accountId").isJsonNull()) {

                                    // Marks an account job by sign. Example: accountId 17 gives
                                    // "1", and 0 or a negative value gives "0". A missing or null
                                    // accountId leaves the flag unset, and getAsInt needs an
                                    // integer value.
                                    if (childObj.get("accountId").getAsInt() > 0) {
                                        item.setIs_acct_job("1");
                                    } else {
                                        item.setIs_acct_job("0");
                                    }

                                }

                                if (childObj.has("totalPerson") && !childObj.get("totalPerson").isJsonNull()) {

                                    item.setNoofperson(childObj.get("totalPerson").getAsString());
                                } else {
                                    item.setNoofperson("");
                                }

                                // Coupon data is read only for a non-empty couponCode; then
                                // couponCodeType, couponId and couponCodeMaxAmount must also be
                                // present and non-null, because they are read without checks.
                                if (childObj.has("couponCode") && !childObj.get("couponCode").isJsonNull() && !childObj.get("couponCode").getAsString().equals("")) {

                                    item.setDiscount_type(childObj.get("couponCodeType").getAsString());
                                    item.setDiscount_code(childObj.get("couponCode").getAsString());
                                    item.setCouponid(childObj.get("couponId").getAsString());
                                    item.setMax_discount(childObj.get("couponCodeMaxAmount").getAsString());
                                    // The coupon code doubles as the coupon title.
                                    item.setCoupontitle(childObj.get("couponCode").getAsString());

                                } else {
                                    item.setDiscount_type("");
                                    item.setDiscount_code("");
                                    item.setCouponid("");
                                    item.setMax_discount("");
                                    item.setCoupontitle("");
                                }
                                if (childObj.has("bookingType") && !childObj.get("bookingType").isJsonNull()) {
                                    item.setBooking_type(childObj.get("bookingType").getAsString());
                                } else {
                                    item.setBooking_type("");
                                }

                                if (childObj.has("server_time") && !childObj.get("server_time").isJsonNull()) {
                                    item.setServer_time(childObj.get("server_time").getAsString());
                                } else {
                                    item.setServer_time("");
                                }
                                if (childObj.has("displayTime") && !childObj.get("displayTime").isJsonNull()) {
                                    // displayTime is stored as the device time, kept apart from
                                    // the server_time stored above.
                                    item.setDevice_time(childObj.get("displayTime").getAsString());
                                } else {
                                    item.setDevice_time("");
                                }

                                if (childObj.has("bookingFlag") && !childObj.get("bookingFlag").isJsonNull()) {
                                    item.setBookingFlag(childObj.get("bookingFlag").getAsString());
                                } else {
                                    item.setBookingFlag("");
                                }


                                // Driver fields are gathered into one JSON object in which every
                                // key exists and a missing value is "", then stored as text in
                                // driver_detail.
                                JsonObject djob = new JsonObject();

                                if (childObj.has("driverId") && !childObj.get("driverId").isJsonNull()) {

                                    djob.addProperty("driverId", childObj.get("driverId").getAsString());
                                } else {
                                    djob.addProperty("driverId", "");
                                }
                                if (childObj.has("driverCompanyId") && !childObj.get("driverCompanyId").isJsonNull()) {

                                    djob.addProperty("driverCompanyId", childObj.get("driverCompanyId").getAsString());
                                } else {
                                    djob.addProperty("driverCompanyId", "");
                                }
                                if (childObj.has("driverName") && !childObj.get("driverName").isJsonNull()) {

                                    djob.addProperty("driverName", childObj.get("driverName").getAsString());
                                } else {
                                    djob.addProperty("driverName", "");
                                }
                                if (childObj.has("driverImage") && !childObj.get("driverImage").isJsonNull()) {

                                    djob.addProperty("driverImage", childObj.get("driverImage").getAsString());
                                } else {
                                    djob.addProperty("driverImage", "");
                                }
                                if (childObj.has("driverPhone") && !childObj.get("driverPhone").isJsonNull()) {

                                    djob.addProperty("driverPhone", childObj.get("driverPhone").getAsString());
                                } else {
                                    djob.addProperty("driverPhone", "");
                                }
                                if (childObj.has("driverAddress") && !childObj.get("driverAddress").isJsonNull()) {

                                    djob.addProperty("driverAddress", childObj.get("driverAddress").getAsString());
                                } else {
                                    djob.addProperty("driverAddress", "");
                                }
                                if (childObj.has("driverEmail") && !childObj.get("driverEmail").isJsonNull()) {

                                    djob.addProperty("driverEmail", childObj.get("driverEmail").getAsString());
                                } else {
                                    djob.addProperty("driverEmail", "");
                                }
                                if (childObj.has("driverLicenceNo") && !childObj.get("driverLicenceNo").isJsonNull()) {

                                    djob.addProperty("driverLicenceNo", childObj.get("driverLicenceNo").getAsString());
                                } else {
                                    djob.addProperty("driverLicenceNo", "");
                                }
                                if (childObj.has("driverCarType") && !childObj.get("driverCarType").isJsonNull()) {

                                    djob.addProperty("driverCarType", childObj.get("driverCarType").getAsString());
                                } else {
                                    djob.addProperty("driverCarType", "");
                                }
                                if (childObj.has("driverCarNo") && !childObj.get("driverCarNo").isJsonNull()) {

                                    djob.addProperty("driverCarNo", childObj.get("driverCarNo").getAsString());
                                } else {
                                    djob.addProperty("driverCarNo", "");
                                }
                                if (childObj.has("driverLicencePlate") && !childObj.get("driverLicencePlate").isJsonNull()) {

                                    djob.addProperty("driverLicencePlate", childObj.get("driverLicencePlate").getAsString());
                                } else {
                                    djob.addProperty("driverLicencePlate", "");
                                }
                                if (childObj.has("callSign") && !childObj.get("callSign").isJsonNull()) {

                                    djob.addProperty("callSign", childObj.get("callSign").getAsString());
                                } else {
                                    djob.addProperty("callSign", "");
                                }
                                if (childObj.has("driverAvgRate") && !childObj.get("driverAvgRate").isJsonNull()) {

                                    djob.addProperty("driverAvgRate", childObj.get("driverAvgRate").getAsString());
                                } else {
                                    djob.addProperty("driverAvgRate", "");
                                }
                                if (childObj.has("driverCarModel") && !childObj.get("driverCarModel").isJsonNull()) {

                                    djob.addProperty("driverCarModel", childObj.get("driverCarModel").getAsString());
                                } else {
                                    djob.addProperty("driverCarModel", "");
                                }
                                if (childObj.has("driverCarMake") && !childObj.get("driverCarMake").isJsonNull()) {

                                    djob.addProperty("driverCarMake", childObj.get("driverCarMake").getAsString());
                                } else {
                                    djob.addProperty("driverCarMake", "");
                                }
                                if (childObj.has("driverCarColor") && !childObj.get("driverCarColor").isJsonNull()) {

                                    djob.addProperty("driverCarColor", childObj.get("driverCarColor").getAsString());
                                } else {
                                    djob.addProperty("driverCarColor", "");
                                }

                                item.setDriver_detail(djob.toString());

                                // Car fields are bundled the same way; carType and
                                // carActiveSideIcon are also copied to the model's car_type and
                                // icon.
                                JsonObject carjson = new JsonObject();

                                if (childObj.has("carTypeId") && !childObj.get("carTypeId").isJsonNull()) {

                                    carjson.addProperty("carTypeId", childObj.get("carTypeId").getAsString());
                                } else {
                                    carjson.addProperty("carTypeId", "");
                                }
                                if (childObj.has("carType") && !childObj.get("carType").isJsonNull()) {

                                    carjson.addProperty("carType", childObj.get("carType").getAsString());
                                    item.setCar_type(childObj.get("carType").getAsString());
                                } else {

                                    carjson.addProperty("carType", "");
                                    item.setCar_type("");
                                }
                                if (childObj.has("carIcon") && !childObj.get("carIcon").isJsonNull()) {

                                    carjson.addProperty("carIcon", childObj.get("carIcon").getAsString());
                                } else {
                                    carjson.addProperty("carIcon", "");
                                }
                                if (childObj.has("carActiveSideIcon") && !childObj.get("carActiveSideIcon").isJsonNull()) {
                                    carjson.addProperty("carActiveSideIcon", childObj.get("carActiveSideIcon").getAsString());
                                    item.setIcon(childObj.get("carActiveSideIcon").getAsString());
                                } else {

                                    carjson.addProperty("carActiveSideIcon", "");
                                    item.setIcon("");
                                }
                                item.setDriver_car_detail(carjson.toString());

                                items.add(item);


                            }

                            // A page with no bookings counts as a failed page: onFailRequest stops
                            // loading more and shows the no-item Snackbar while online.
                            if (items.size() > 0) {

                                displayApiResult(items);
                            } else {
                                onFailRequest(page_no);
                            }
                            // The shimmer is hidden after the rows are inserted, whichever branch
                            // ran above.
                            showHideShimmer(false);
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();

                            }
                            // offset is optional; curPage keeps its old value when the reply has
                            // none.
                            if (jObj.has("offset")) {
                                curPage = jObj.get("offset").getAsInt();
                            }
                            // A successful reply hides any not-found panel left over from an
                            // earlier "false" status.
                            linear_datanotfound_booking.setVisibility(View.GONE);

                        } else if (jObj.get("status").getAsString().equals("false")) {
                            // Shown for any page, so a "false" reply while loading page 2 also
                            // brings up the not-found panel over the list.
                            linear_datanotfound_booking.setVisibility(View.VISIBLE);
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();

                            }
                            showHideShimmer(false);
                            // Example: {"status":"false","error":"1"} sends the user to the login
                            // screen; onFailRequest still runs afterward.
                            if (jObj.has("error") && jObj.get("error").getAsString().equals("1")) {

                                Intent intent = new Intent(getActivity(), ActivityLoginRegister.class);
                                // CLEAR_TASK only takes effect together with NEW_TASK; with both,
                                // the current task's activities are cleared and the login screen
                                // becomes the only one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            } else if (jObj.has("error")) {

                                String msg = jObj.get("error").getAsString();

                            } else if (jObj.has("error")) {

                                String msg = jObj.get("error").getAsString();

                            }
                            // Records this page for retry and stops the footer and spinner.
                            onFailRequest(page_no);
                        }
                    }


                } else {
                    // Constant.auth gets a security dialog; other unsuccessful HTTP codes end the
                    // loaders as a network failure does and show the connectivity notice.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();

                        }
                        // Only the arc loader is closed on this path before the authorization
                        // dialog opens.
                        dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        showHideShimmer(false);
                        // setLoaded clears the footer shown for pages after 0, and
                        // swipeProgress(false) stops a refresh spinner.
                        adapter.setLoaded();
                        swipeProgress(false);
                        Utitlity.showInternetInfo(getActivity());
                    }
                }
            }

            // Called for network errors, timeouts and cancelled calls alike.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) {
                    // the user has left this screen before the reply
                    return;
                }
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();

                }
                showHideShimmer(false);
                // A cancelled call comes from a refresh or a return from the detail screen that
                // has already started its own load, so the footer and spinner are left for that
                // newer request to finish.
                if (!call.isCanceled()) {
                    adapter.setLoaded();
                    swipeProgress(false);
                }
                // Only timeouts get a message; other failures just end the loading indicators.
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });


    }


    /**
     * Public so the host can also toggle it; the shimmer is started when shown and stopped when
     * hidden, so the animation does not keep running on a hidden view.
     */
    public void showHideShimmer(boolean isShow) {
        if (isShow) {
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        } else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }
    }

    /**
     * Shows the empty-state view only when the adapter reports no rows.
     */
    private void upcomingEmpty() {
        if (adapter.getItemCount() == 0) {
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a page and decides whether scrolling may load more. Example: a first page of 7
     * leaves the adapter under 10 rows, so setScroll(false) stops further loads; a first page of
     * 10 keeps loading on. The check uses the adapter's total, not this page's size.
     */
    private void displayApiResult(List<UpcomingModel> things) {
        adapter.insertData(things);
        if (adapter.getItemCount() < 10)
            adapter.setScroll(false);
        else
            adapter.setScroll(true);

        swipeProgress(false);
        // An empty list swaps the RecyclerView for the empty-state view.
        if (things.size() == 0) {
            showNoItemView(true);
        }

    }

    /**
     * Hiding applies at once; showing is posted to the view's message queue so it runs after any
     * pending layout work on the refresh layout.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipeRefreshLayout.setRefreshing(show);
            return;
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(show);
            }
        });
    }

    /**
     * The RecyclerView and the empty-state view are always shown one at a time.
     */
    private void showNoItemView(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * The message text is set even when hiding, which is why requestAction passes "". The retry
     * listener is set again on each call, replacing the earlier one, and always retries
     * failed_page as it stands when tapped.
     */
    private void showFailedView(boolean show, String message) {
        ((TextView) lyt_failed.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        ((Button) lyt_failed.findViewById(R.id.failed_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAction(failed_page);
            }
        });
    }

    /**
     * Records the page for retry and stops the footer and spinner. Online, it is treated as the
     * end of the data: loading more is turned off and the no_item Snackbar is shown. Offline, the
     * failure panel with the no-internet text appears instead.
     */
    private void onFailRequest(int page_no) {
        failed_page = page_no;
        adapter.setLoaded();
        swipeProgress(false);
        if (Utitlity.isNetworkAvailable(getActivity())) {
            adapter.setScroll(false);
            Snackbar.make(ll_main_upcoming, R.string.no_item, Snackbar.LENGTH_SHORT).show();
        } else {
            showFailedView(true, getString(R.string.no_internet_text));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the detail screen, including a cancelled one, triggers a reload;
        // offline, the current rows are left as they are.
        if (requestCode == 101) {
            if (Utitlity.isNetworkAvailable(getActivity())) {

                // Cancelling first means the old call's onFailure leaves alone the spinner started
                // below.
                if (callBooking != null && callBooking.isExecuted())
                    callBooking.cancel();

                adapter.resetListData();
                // The spinner is set to refreshing before requestAction, so page 0 keeps the
                // spinner instead of showing the shimmer, and onLoadMore is held off until the
                // reload finishes.
                swipeRefreshLayout.setRefreshing(true);
                requestAction(0);

            }
        }
    }
}
