/*
 * Shows the signed-in user's upcoming bookings in a paged list that can be pulled to refresh.
 * requestAction opens the right loader and, when online, requestListOrder sends the user id, a
 * page offset and optional filter ids. The JSON reply is mapped field by field into UpcomingModel
 * objects and handed to the adapter. The adapter's load-more callback asks for later pages. A
 * swipe, or a return from a detail screen started with request code 101, cancels the current call,
 * clears the adapter and reloads page 0. A broadcast receiver, registered only between onResume
 * and onPause, changes one row's trip status when its booking id arrives.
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Activity.ActivitySearchDriver;
import soltabex.me.Adapter.AdapterUpcoming;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.BookingDetails;
import soltabex.me.Model.UpcomingModel;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customview.DialogUtils;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class UpcomingFragment extends Fragment {
    /**
     * These views are filled by ButterKnife.bind in onCreateView and are null before that, so
     * every method that touches them must run after the view is created.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_main_upcoming)
    LinearLayout ll_main_upcoming;
    @BindView(R.id.lyt_no_item)
    View lyt_no_item;
    @BindView(R.id.lyt_failed)
    View lyt_failed;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initComponent around upcomingModelList. It owns the load-more footer, the scroll
     * switch and the row data that the receiver updates by position.
     */
    AdapterUpcoming adapter;
    /**
     * Used only to open the authorization-failure dialog when the HTTP status equals
     * Constant.auth.
     */
    DialogUtils dialogUtils;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;

    @BindView(R.id.linear_datanotfound_booking)
    LinearLayout linear_datanotfound_booking;


    /**
     * Overwritten with the reply's "offset" value after each successful page. The load-more
     * listener gets its page number from the adapter, not from this field.
     */
    int curPage = 0;
    /**
     * Each reply path dismisses this dialog only when it is non-null and showing, so a null value
     * is tolerated everywhere.
     */
    SimpleArcDialog mArcLoader;
    /**
     * The page of the last request that ended in onFailRequest. The retry button in the failed
     * view sends requestAction this page again.
     */
    private int failed_page = 0;
    /**
     * Holds the most recent bookings call. A refresh or a return with code 101 cancels it before
     * page 0 is requested, so a late reply to the old request cannot close the new request's
     * loaders.
     */
    Call<JsonObject> callBooking;

    /**
     * Built in onCreate and registered against the hosting activity only while the fragment is
     * resumed.
     */
    BroadcastReceiver myReceiverUpcoming = null;
    /**
     * Guards register and unregister. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, and registering it twice would deliver each broadcast twice.
     */
    Boolean myReceiverIsRegisteredUpcoming = false;

    /**
     * Created in initComponent and passed to the adapter. The receiver searches it for a booking
     * id and uses the index it finds as the adapter row position.
     */
    List<UpcomingModel> upcomingModelList;
    /**
     * Read in onCreateView. It supplies the user id, AuthToken, appmode and companyTime values,
     * each with "" as the default when absent.
     */
    SharedPreferences sPref;
    /**
     * Read on every request: when true, filterIds is added to the request body under the same key.
     */
    public boolean isFilterApply = false;
    public String filterIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance. It runs only while registered, so broadcasts sent
        // while the fragment is paused are not seen here.
        myReceiverUpcoming = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                try {
                    Bundle b1 = intent.getExtras();

                    // Does nothing without extras, or before initComponent has made the list, or
                    // when no rows are loaded yet.
                    if (b1 == null || upcomingModelList == null || upcomingModelList.size() <= 0) {
                        return;
                    }

                    for (int i = 0; i < upcomingModelList.size(); i++) {
                        // The first row whose id text equals the "booking_id" extra wins. A
                        // missing extra gives null from getString, and equals(null) is false, so
                        // no row matches.
                        if (upcomingModelList.get(i).id.toString().equals(b1.getString("booking_id"))) {
                            // The "action_flag" extra is handed to the adapter as the new status
                            // of the row at index i.
                            adapter.changeTripStatus(i, b1.getString("action_flag"));
                            return;
                        }
                    }

                } catch (Exception e) {
                    // Any exception here, such as a row with a null id, is printed and the
                    // broadcast is dropped, so no row changes.
                    e.printStackTrace();
                }
            }
        };
        // Needs the activity, which is attached by the time onCreate runs.
        dialogUtils = new DialogUtils(getActivity());
    }

    @Override
    public void onResume() {
        if (!myReceiverIsRegisteredUpcoming) {
            // Registered with the activity, not the fragment. onPause must therefore unregister it
            // through the same activity.
            getActivity().registerReceiver(myReceiverUpcoming, new IntentFilter("com.thecodefactory.voilacabs.TripAction"));
            myReceiverIsRegisteredUpcoming = true;
        }
        // The receiver is registered before super.onResume, so it is live by the time the fragment
        // is shown.
        super.onResume();
    }

    @Override
    public void onPause() {
        if (myReceiverIsRegisteredUpcoming) {
            // Unregistered in onPause instead of onDestroy, so a trip action sent while another
            // screen covers this one does not reach the list.
            getActivity().unregisterReceiver(myReceiverUpcoming);
            myReceiverIsRegisteredUpcoming = false;
        }
        super.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. bind must come first because initComponent uses the bound views.
        // sPref must be set before requestAction, because requestListOrder reads the user id and
        // token from it.
        View view = inflater.inflate(R.layout.fragment_upcoming, container, false);
        ButterKnife.bind(this, view);
        sPref = MyApplication.getPreferences(getActivity());
        initComponent();
        // Each new view starts from page 0 with an empty list, because initComponent creates a new
        // list and adapter every time.
        requestAction(0);

        return view;
    }

    private void initComponent() {
        // The application context avoids holding the activity in the layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A fresh list here means rows from an earlier view are dropped. The receiver then sees an
        // empty list until the first page arrives.
        upcomingModelList = new ArrayList<UpcomingModel>();
        adapter = new AdapterUpcoming(getActivity(), recyclerView, upcomingModelList);
        recyclerView.setAdapter(adapter);

        // Load-more is ignored while the swipe spinner is running. This keeps a later page from
        // being fetched alongside the page-0 reload that the refresh started.
        adapter.setOnLoadMoreListener(new AdapterUpcoming.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNo) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    requestAction(pageNo);
                }
            }
        });


        // Chooses the screen for a tapped booking. Only a row with bookingFlag other than "2",
        // status "1", bookingType "0" and an appmode preference other than "0" opens the driver
        // search. Every other combination opens the booking detail screen. For example, flag "1",
        // status "1", type "0", appmode "1" opens the search. Each screen is started for result
        // with code 101, so coming back reloads the list.
        adapter.setOnItemClickListener(new AdapterUpcoming.OnItemClickListener() {
            @Override
            public void onItemClick(View view, UpcomingModel obj, int position) {
                // The parser stores "" for missing string fields, so these equals checks do not
                // meet null for rows built in requestListOrder.
                if (obj.getBookingFlag().equals("2")) {
                    Intent intent = new Intent(getActivity(), ActivityBookingCompleted.class);
                    intent.putExtra("Model", obj);
                    intent.putExtra("which_screen", "upcoming");
                    startActivityForResult(intent, 101);
                } else {
                    if (obj.getStatus().equals("1")) {
                        if (obj.getBooking_type().equals("0")) {
                            // A missing appmode reads as "", which is not "0", so it takes the
                            // driver-search branch.
                            if (sPref.getString("appmode", "").equals("0")) {
                                Intent intent = new Intent(getActivity(), ActivityBookingCompleted.class);
                                intent.putExtra("Model", obj);
                                intent.putExtra("which_screen", "upcoming");
                                startActivityForResult(intent, 101);
                            } else {
                                // Constant.bookingDetails is shared static state. It is created
                                // here on demand so booking_id can be stored for the search
                                // screen, which also gets the id as an extra.
                                if (Constant.bookingDetails == null) {
                                    Constant.bookingDetails = new BookingDetails();
                                }

                                Intent intent = new Intent(getActivity(), ActivitySearchDriver.class);
                                // The remaining time comes from Tools comparing the stored
                                // companyTime preference with the booking's pickup time. It is
                                // passed on as "remainingTime".
                                long timetolive = Tools.getTimeDifferanceBetweenDate(sPref.getString("companyTime", ""), obj.pickup_date_time);
                                Constant.bookingDetails.booking_id = obj.id;
                                intent.putExtra("which_screen", "upcoming");
                                intent.putExtra("remainingTime", timetolive);
                                intent.putExtra("booking_id", obj.id);
                                startActivityForResult(intent, 101);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ActivityBookingCompleted.class);
                            intent.putExtra("Model", obj);
                            intent.putExtra("which_screen", "upcoming");
                            startActivityForResult(intent, 101);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityBookingCompleted.class);
                        intent.putExtra("Model", obj);
                        intent.putExtra("which_screen", "upcoming");
                        startActivityForResult(intent, 101);
                    }
                }
            }
        });


        // When online, the current call is cancelled, the adapter is cleared and page 0 is
        // requested. While the spinner is already showing, requestAction keeps the spinner instead
        // of the shimmer. When offline, no request is made, so the spinner must be stopped here or
        // it would keep spinning.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utitlity.isNetworkAvailable(getActivity())) {
                    // isExecuted is true once the call has been enqueued. Cancelling makes
                    // Retrofit call onFailure with isCanceled true, and that path leaves the
                    // footer and spinner to the new request.
                    if (callBooking != null && callBooking.isExecuted()) {
                        callBooking.cancel();
                    }
                    // Clears the rows before the reload, so page 0 replaces the list rather than
                    // being added after old rows.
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
     * Page 0 shows the shimmer, unless the swipe spinner is already on, as after a pull or a
     * return with code 101. Later pages show the adapter's loading footer. The request is then
     * sent when online, or handled as a failure when offline.
     */
    private void requestAction(final int page_no) {
        if (page_no == 0) {
            if (!swipeRefreshLayout.isRefreshing()) {
                showHideShimmer(true);
            } else {
                swipeProgress(true);
            }
        } else {
            // Shows the footer row while the next page loads. setLoaded in the reply or failure
            // paths clears it.
            adapter.setLoading();
        }

        if (Utitlity.isNetworkAvailable(getActivity())) {
            // Hides any earlier failed view before each online attempt. This way a retry from that
            // view brings the list back into sight.
            showFailedView(false, "");
            requestListOrder(page_no, isFilterApply);
        } else {
            // When offline, no request is sent, so the loaders are closed here, the failed view
            // offers a retry and the user is told there is no connection.
            if (mArcLoader != null) {
                // Cancelled only when non-null and showing, as the reply paths also do.
                if (mArcLoader.isShowing()) {
                    mArcLoader.cancel();
                }
            }
            showHideShimmer(false);
            // Records page_no for retry and stops the footer and spinner. Because the device is
            // offline, it shows the failed view with the no-internet text.
            onFailRequest(page_no);
            Utitlity.showInternetInfo(getActivity());
        }

    }

    /**
     * Builds the request body and handles the reply. For page 2 with no filter the body is
     * {"userId": <stored id>, "offSet": 2}. With isFilterApplied true, "filterIds" is added with
     * the current filterIds value.
     */
    private void requestListOrder(final int page_no, boolean isFilterApplied) {
        {
            // A new API instance is made for each request. Only the returned call is kept, in
            // callBooking.
            API api = RestAdapter.createNodeAPI();
            JsonObject json = new JsonObject();
            json.addProperty("userId", sPref.getString("id", ""));
            json.addProperty("offSet", page_no);
            if (isFilterApplied) {
                json.addProperty("filterIds", filterIds);
            }

            // The stored AuthToken is passed alongside the body. The call is kept in callBooking
            // so a refresh can cancel it.
            callBooking = api.getUpcompingBookings(sPref.getString("AuthToken", ""), json);
            callBooking.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (getActivity() == null) {
                        // the user has left this screen before the reply
                        return;
                    }

                    // A successful HTTP status still needs the body's "status" string to be "true"
                    // before any rows are read.
                    if (response.isSuccessful()) {

                        JsonObject drivervalue = response.body();
                        // Dismissed as soon as a successful HTTP reply arrives, before the body is
                        // parsed.
                        if (mArcLoader != null) {
                            if (mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                        }

                        if (drivervalue != null) {
                            // The body's "status" is compared as text. "true" carries rows,
                            // "false" reports an error code, and "failed" carries a code under the
                            // key "error code".
                            if (drivervalue.get("status").getAsString().equals("true")) {
                                // Success
                                JsonArray ResultArray;


                                // Each element of "data" becomes one UpcomingModel. A missing or
                                // JSON-null field is mostly stored as "". The exceptions are
                                // discountAmount, which defaults to "0", and isTipGiven, which
                                // defaults to 0.0. paymentType and accountId leave their fields
                                // unset when absent.
                                ResultArray = drivervalue.get("data").getAsJsonArray();
                                List<UpcomingModel> list = new ArrayList<>();
                                for (int i = 0; i < ResultArray.size(); i++) {
                                    JsonObject data = ResultArray.get(i).getAsJsonObject();
                                    UpcomingModel model2 = new UpcomingModel();
                                    if (data.has("bookingId") && !data.get("bookingId").isJsonNull()) {
                                        model2.setId(data.get("bookingId").getAsString());
                                    } else {
                                        model2.setId("");
                                    }
                                    if (data.has("status") && !data.get("status").isJsonNull()) {
                                        model2.setStatus(data.get("status").getAsString());
                                    } else {
                                        model2.setStatus("");
                                    }
                                    // Reads route points from locationJson.locations. Index 0 is
                                    // always the pickup. With more than two points, index 1 is the
                                    // stop and index 2 the drop, and any further points are not
                                    // read. With exactly two, index 1 is the drop. With one, only
                                    // the pickup is set. For example, 3 points give pickup, stop
                                    // and drop; 4 points give the same and the fourth is dropped.
                                    if (data.has("locationJson") && !data.get("locationJson").isJsonNull()) {
                                        JsonObject areObject = data.get("locationJson").getAsJsonObject();
                                        JsonArray locationArray = areObject.get("locations").getAsJsonArray();

                                        if (locationArray.size() > 0) {
                                            JsonObject location_obj = locationArray.get(0).getAsJsonObject();
                                            if (location_obj.has("locationLat") && !location_obj.get("locationLat").isJsonNull()) {
                                                model2.setPickup_lat(location_obj.get("locationLat").getAsString());
                                            } else {
                                                model2.setPickup_lat("");
                                            }

                                            if (location_obj.has("locationLng") && !location_obj.get("locationLng").isJsonNull()) {
                                                model2.setPickup_longs(location_obj.get("locationLng").getAsString());
                                            } else {
                                                model2.setPickup_longs("");
                                            }
                                            if (location_obj.has("address") && !location_obj.get("address").isJsonNull()) {
                                                model2.setPickup_area(location_obj.get("address").getAsString());
                                            } else {
                                                model2.setPickup_area("");
                                            }
                                            // The stop fields are filled only in this branch. For
                                            // two-point routes they remain unset.
                                            if (locationArray.size() > 2) {
                                                location_obj = locationArray.get(1).getAsJsonObject();
                                                if (location_obj.has("locationLat") && !location_obj.get("locationLat").isJsonNull()) {
                                                    model2.setStop_lat(location_obj.get("locationLat").getAsString());
                                                } else {
                                                    model2.setStop_lat("");
                                                }

                                                if (location_obj.has("locationLng") && !location_obj.get("locationLng").isJsonNull()) {
                                                    model2.setStop_longs(location_obj.get("locationLng").getAsString());
                                                } else {
                                                    model2.setStop_longs("");
                                                }
                                                if (location_obj.has("address") && !location_obj.get("address").isJsonNull()) {
                                                    model2.setStop_area(location_obj.get("address").getAsString());
                                                } else {
                                                    model2.setStop_area("");
                                                }

                                                location_obj = locationArray.get(2).getAsJsonObject();
                                                if (location_obj.has("locationLat") && !location_obj.get("locationLat").isJsonNull()) {
                                                    model2.setDrop_lat(location_obj.get("locationLat").getAsString());
                                                } else {
                                                    model2.setDrop_lat("");
                                                }

                                                if (location_obj.has("locationLng") && !location_obj.get("locationLng").isJsonNull()) {
                                                    model2.setDrop_longs(location_obj.get("locationLng").getAsString());
                                                } else {
                                                    model2.setDrop_longs("");
                                                }
                                                if (location_obj.has("address") && !location_obj.get("address").isJsonNull()) {
                                                    model2.setDrop_area(location_obj.get("address").getAsString());
                                                } else {
                                                    model2.setDrop_area("");
                                                }
                                            } else if (locationArray.size() > 1) {
                                                // Here size() is 2, so this reads index 1, the last
                                                // point, as the drop.
                                                location_obj = locationArray.get(locationArray.size() - 1).getAsJsonObject();
                                                if (location_obj.has("locationLat") && !location_obj.get("locationLat").isJsonNull()) {
                                                    model2.setDrop_lat(location_obj.get("locationLat").getAsString());
                                                } else {
                                                    model2.setDrop_lat("");
                                                }

                                                if (location_obj.has("locationLng") && !location_obj.get("locationLng").isJsonNull()) {
                                                    model2.setDrop_longs(location_obj.get("locationLng").getAsString());
                                                } else {
                                                    model2.setDrop_longs("");
                                                }
                                                if (location_obj.has("address") && !location_obj.get("address").isJsonNull()) {
                                                    model2.setDrop_area(location_obj.get("address").getAsString());
                                                } else {
                                                    // Only this two-point path defaults a missing drop
                                                    // address to "Not Available". The three-point path
                                                    // uses "" instead.
                                                    model2.setDrop_area("Not Available");
                                                }
                                            }
                                        }
                                    }
                                    // Kept only when taxJson is a JSON array, and stored as the
                                    // array's JSON text. Any other shape gives "".
                                    if (data.has("taxJson") && data.get("taxJson").isJsonArray()) {
                                        JsonArray jArray = data.get("taxJson").getAsJsonArray();
                                        model2.setTaxJson(jArray.toString());
                                    } else {
                                        model2.setTaxJson("");
                                    }
                                    if (data.has("tax") && !data.get("tax").isJsonNull()) {
                                        model2.setTax(data.get("tax").getAsString());
                                    } else {
                                        model2.setTax("");
                                    }
                                    if (data.has("pickupTime") && !data.get("pickupTime").isJsonNull()) {
                                        model2.setPickup_date_time(data.get("pickupTime").getAsString());
                                    } else {
                                        model2.setPickup_date_time("");
                                    }
                                    if (data.has("userComment") && !data.get("userComment").isJsonNull()) {
                                        model2.setUserComment(data.get("userComment").getAsString());
                                    } else {
                                        model2.setUserComment("");
                                    }
                                    // afterDiscountTotalAmount fills both amount here and
                                    // amount_after_discount further down.
                                    if (data.has("afterDiscountTotalAmount") && !data.get("afterDiscountTotalAmount").isJsonNull()) {
                                        model2.setAmount(data.get("afterDiscountTotalAmount").getAsString());
                                    } else {
                                        model2.setAmount("");
                                    }
                                    if (data.has("estimatedKm") && !data.get("estimatedKm").isJsonNull()) {
                                        model2.setKm(data.get("estimatedKm").getAsString());
                                    } else {
                                        model2.setKm("");
                                    }
                                    if (data.has("estimatedRidesMin") && !data.get("estimatedRidesMin").isJsonNull()) {
                                        model2.setEstimatedRidesMin(data.get("estimatedRidesMin").getAsString());
                                    } else {
                                        model2.setEstimatedRidesMin("");
                                    }
                                    if (data.has("ridesMin") && !data.get("ridesMin").isJsonNull()) {
                                        model2.setRidesMin(data.get("ridesMin").getAsString());
                                    } else {
                                        model2.setRidesMin("");
                                    }
                                    if (data.has("nightAllowance") && !data.get("nightAllowance").isJsonNull()) {
                                        model2.setNightAllowance(data.get("nightAllowance").getAsString());
                                    } else {
                                        model2.setNightAllowance("");
                                    }
                                    if (data.has("driverAllowance") && !data.get("driverAllowance").isJsonNull()) {
                                        model2.setDriverAllowance(data.get("driverAllowance").getAsString());
                                    } else {
                                        model2.setDriverAllowance("");
                                    }
                                    if (data.has("totalApproxTime") && !data.get("totalApproxTime").isJsonNull()) {
                                        model2.setApprox_time(data.get("totalApproxTime").getAsString());
                                    } else {
                                        model2.setApprox_time("");
                                    }

                                    if (data.has("paymentType") && !data.get("paymentType").isJsonNull()) {
                                        String payment_type = data.get("paymentType").getAsString();
                                        // A paymentType of "2" becomes "Credit" and "1" becomes
                                        // "Card". Any other present value becomes "Cash". Without
                                        // the field, no payment type is set.
                                        model2.setPayment_type(payment_type.equals("2") ? "Credit" : payment_type.equals("1") ? "Card" : "Cash");
                                    }

                                    if (data.has("isUserReviewGave") && !data.get("isUserReviewGave").isJsonNull()) {
                                        model2.setIsUserReviewGave(data.get("isUserReviewGave").getAsString());
                                    } else {
                                        model2.setIsUserReviewGave("");
                                    }

                                    if (data.has("isTipGiven") && !data.get("isTipGiven").isJsonNull()) {
                                        // Read as a double and stored as a number, with 0.0 when
                                        // absent or null, unlike the text fields around it.
                                        model2.setIsTipGiven(data.get("isTipGiven").getAsDouble());
                                    } else {
                                        model2.setIsTipGiven(0.0);
                                    }

                                    if (data.has("paymentStatus") && !data.get("paymentStatus").isJsonNull()) {
                                        model2.setPayment_status(data.get("paymentStatus").getAsString());
                                    } else {
                                        model2.setPayment_status("");
                                    }
                                    if (data.has("afterDiscountTotalAmount") && !data.get("afterDiscountTotalAmount").isJsonNull()) {
                                        model2.setAmount_after_discount(data.get("afterDiscountTotalAmount").getAsString());
                                    } else {
                                        model2.setAmount_after_discount("");
                                    }
                                    if (data.has("beforeDiscountTotalAmount") && !data.get("beforeDiscountTotalAmount").isJsonNull()) {
                                        model2.setAmount_before_discount(data.get("beforeDiscountTotalAmount").getAsString());
                                    } else {
                                        model2.setAmount_before_discount("");
                                    }
                                    if (data.has("estimatedAmount") && !data.get("estimatedAmount").isJsonNull()) {
                                        model2.setEstimatedAmount(data.get("estimatedAmount").getAsString());
                                    } else {
                                        model2.setEstimatedAmount("");
                                    }
                                    if (data.has("estimatedAmountAfterDiscount") && !data.get("estimatedAmountAfterDiscount").isJsonNull()) {
                                        model2.setEstimatedAmountAfterDiscount(data.get("estimatedAmountAfterDiscount").getAsString());
                                    } else {
                                        model2.setEstimatedAmountAfterDiscount("");
                                    }
                                    if (data.has("discountAmount") && !data.get("discountAmount").isJsonNull()) {
                                        model2.setDiscount_amount(data.get("discountAmount").getAsString());
                                    } else {
                                        // Defaults to "0" rather than "", so a missing discount
                                        // reads as a zero amount.
                                        model2.setDiscount_amount("0");
                                    }
                                    if (data.has("baseFare") && !data.get("baseFare").isJsonNull()) {
                                        model2.setBase_fare(data.get("baseFare").getAsString());
                                    } else {
                                        model2.setBase_fare("");
                                    }
                                    if (data.has("actualKm") && !data.get("actualKm").isJsonNull()) {
                                        model2.setActual_km(data.get("actualKm").getAsString());
                                    } else {
                                        model2.setActual_km("");
                                    }
                                    if (data.has("tripDistancePrice") && !data.get("tripDistancePrice").isJsonNull()) {
                                        model2.setTrip_distance_price(data.get("tripDistancePrice").getAsString());
                                    } else {
                                        model2.setTrip_distance_price("");
                                    }
                                    if (data.has("totalActualTime") && !data.get("totalActualTime").isJsonNull()) {
                                        model2.setTotal_actual_time(data.get("totalActualTime").getAsString());
                                    } else {
                                        model2.setTotal_actual_time("");
                                    }
                                    if (data.has("tripTimePrice") && !data.get("tripTimePrice").isJsonNull()) {
                                        model2.setTrip_time_price(data.get("tripTimePrice").getAsString());
                                    } else {
                                        model2.setTrip_time_price("");
                                    }
                                    if (data.has("waitTime") && !data.get("waitTime").isJsonNull()) {
                                        model2.setWait_time(data.get("waitTime").getAsString());
                                    } else {
                                        model2.setWait_time("");
                                    }
                                    if (data.has("tripWaitTimePrice") && !data.get("tripWaitTimePrice").isJsonNull()) {
                                        model2.setTrip_wait_time_price(data.get("tripWaitTimePrice").getAsString());
                                    } else {
                                        model2.setTrip_wait_time_price("");
                                    }
                                    if (data.has("deductionFromWallet") && !data.get("deductionFromWallet").isJsonNull()) {
                                        model2.setDeduction_from_wallet(data.get("deductionFromWallet").getAsString());
                                    } else {
                                        model2.setDeduction_from_wallet("");
                                    }
                                    if (data.has("carTypeId") && !data.get("carTypeId").isJsonNull()) {
                                        model2.setTaxi_id(data.get("carTypeId").getAsString());
                                    } else {
                                        model2.setTaxi_id("");
                                    }
                                    if (data.has("carType") && !data.get("carType").isJsonNull()) {
                                        model2.setTaxi_type(data.get("carType").getAsString());
                                    } else {
                                        model2.setTaxi_type("");
                                    }
                                    if (data.has("otp") && !data.get("otp").isJsonNull()) {
                                        model2.setOtp(data.get("otp").getAsString());
                                    } else {
                                        model2.setOtp("");
                                    }
                                    if (data.has("isDispatcher") && !data.get("isDispatcher").isJsonNull()) {
                                        model2.setIs_dispatcher(data.get("isDispatcher").getAsString());
                                    } else {
                                        model2.setIs_dispatcher("");
                                    }
                                    if (data.has("accountId") && !data.get("accountId").isJsonNull()) {
                                        // Any accountId above 0 marks the booking with "1", and 0
                                        // or less gives "0". For example, accountId 12 gives "1".
                                        // Without the field, the marker is left unset.
                                        if (data.get("accountId").getAsInt() > 0) {
                                            model2.setIs_acct_job("1");
                                        } else {
                                            model2.setIs_acct_job("0");
                                        }
                                    }
                                    if (data.has("totalPerson") && !data.get("totalPerson").isJsonNull()) {
                                        model2.setNoofperson(data.get("totalPerson").getAsString());
                                    } else {
                                        model2.setNoofperson("");
                                    }

                                    // Coupon details are read only when couponCode is present,
                                    // non-null and not empty. The code fills both discount_code
                                    // and coupontitle. couponCodeType, couponId and
                                    // couponCodeMaxAmount are then read without presence checks.
                                    if (data.has("couponCode") && !data.get("couponCode").isJsonNull() && !data.get("couponCode").getAsString().equals("")) {
                                        model2.setDiscount_type(data.get("couponCodeType").getAsString());
                                        model2.setDiscount_code(data.get("couponCode").getAsString());
                                        model2.setCouponid(data.get("couponId").getAsString());
                                        model2.setMax_discount(data.get("couponCodeMaxAmount").getAsString());
                                        model2.setCoupontitle(data.get("couponCode").getAsString());
                                    } else {
                                        model2.setDiscount_type("");
                                        model2.setDiscount_code("");
                                        model2.setCouponid("");
                                        model2.setMax_discount("");
                                        model2.setCoupontitle("");
                                    }

                                    if (data.has("bookingType") && !data.get("bookingType").isJsonNull()) {
                                        model2.setBooking_type(data.get("bookingType").getAsString());
                                    } else {
                                        model2.setBooking_type("");
                                    }
                                    if (data.has("bookingFlag") && !data.get("bookingFlag").isJsonNull()) {
                                        model2.setBookingFlag(data.get("bookingFlag").getAsString());
                                    } else {
                                        model2.setBookingFlag("");
                                    }
                                    // server_time is stored as is, and displayTime is stored in
                                    // the model's device_time field.
                                    if (data.has("server_time") && !data.get("server_time").isJsonNull()) {
                                        model2.setServer_time(data.get("server_time").getAsString());
                                    } else {
                                        model2.setServer_time("");
                                    }
                                    if (data.has("displayTime") && !data.get("displayTime").isJsonNull()) {
                                        model2.setDevice_time(data.get("displayTime").getAsString());
                                    } else {
                                        model2.setDevice_time("");
                                    }

                                    // The whole driverInfo object is kept as JSON text. A smaller
                                    // object with carTypeId, carType, carIcon and
                                    // carActiveSideIcon is built beside it, and each is stored as
                                    // "" when absent. carType and carActiveSideIcon are also
                                    // copied to the model's car type and icon.
                                    if (data.has("driverInfo") && !data.get("driverInfo").isJsonNull()) {
                                        try {
                                            // Converting the Gson object to an org.json JSONObject
                                            // and back to text makes a malformed driverInfo throw
                                            // here, which the catch below handles.
                                            JSONObject localDriverobject = new JSONObject(data.get("driverInfo").getAsJsonObject().toString());
                                            JsonObject drivercar_info = data.get("driverInfo").getAsJsonObject();
                                            model2.setDriver_detail(localDriverobject.toString());
                                            JsonObject drivercarinfo = new JsonObject();
                                            if (drivercar_info.has("carTypeId") && !drivercar_info.get("carTypeId").isJsonNull()) {
                                                drivercarinfo.addProperty("carTypeId", data.get("carTypeId").getAsString());
                                            } else {
                                                drivercarinfo.addProperty("carTypeId", "");
                                            }
                                            if (drivercar_info.has("carType") && !drivercar_info.get("carType").isJsonNull()) {
                                                drivercarinfo.addProperty("carType", drivercar_info.get("carType").getAsString());
                                                model2.setCar_type(drivercar_info.get("carType").getAsString());
                                            } else {
                                                drivercarinfo.addProperty("carType", "");
                                                model2.setCar_type("");
                                            }
                                            if (drivercar_info.has("carIcon") && !drivercar_info.get("carIcon").isJsonNull()) {
                                                drivercarinfo.addProperty("carIcon", drivercar_info.get("carIcon").getAsString());
                                            } else {
                                                drivercarinfo.addProperty("carIcon", "");
                                            }
                                            if (drivercar_info.has("carActiveSideIcon") && !drivercar_info.get("carActiveSideIcon").isJsonNull()) {
                                                drivercarinfo.addProperty("carActiveSideIcon", drivercar_info.get("carActiveSideIcon").getAsString());
                                                model2.setIcon(drivercar_info.get("carActiveSideIcon").getAsString());
                                            } else {
                                                drivercarinfo.addProperty("carActiveSideIcon", "");
                                                model2.setIcon("");
                                            }

                                            model2.setDriver_car_detail(drivercarinfo.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Without driverInfo, the driver and car details held in
                                        // the shared Constant.bookingDetails are cleared.
                                        Constant.bookingDetails.driverDetails = null;
                                        Constant.bookingDetails.driverCarDetails = null;
                                    }
                                    list.add(model2);
                                }

                                // An empty page goes to onFailRequest instead of displayApiResult.
                                // When online, that turns off further load-more and shows the "no
                                // item" snackbar.
                                if (list.size() > 0) {
                                    displayApiResult(list);
                                } else {
                                    onFailRequest(page_no);
                                }


                                if (mArcLoader != null) {
                                    if (mArcLoader.isShowing()) mArcLoader.dismiss();
                                }

                                showHideShimmer(false);

                                // Only a reply that includes "offset" updates curPage. Otherwise
                                // the previous value stays.
                                if (drivervalue.has("offset")) {
                                    curPage = drivervalue.get("offset").getAsInt();
                                }
                                // Hidden on every "true" reply, including one whose data array is
                                // empty.
                                linear_datanotfound_booking.setVisibility(View.GONE);


                            } else if (drivervalue.get("status").getAsString().equals("false")) {
                                // Any "false" reply shows the not-found layout and closes the
                                // loaders. onFailRequest then records the page for retry.
                                linear_datanotfound_booking.setVisibility(View.VISIBLE);

                                if (mArcLoader != null) {
                                    if (mArcLoader.isShowing()) mArcLoader.dismiss();
                                }

                                showHideShimmer(false);


                                onFailRequest(page_no);
                                // An error_code of "1" sends the user to the login screen. Any
                                // other error_code gets no further handling here.
                                if (drivervalue.has("error_code") && drivervalue.get("error_code").getAsString().equals("1")) {
                                    Intent intent1 = new Intent(getActivity(), ActivityLoginRegister.class);
                                    // CLEAR_TASK together with NEW_TASK clears the existing task,
                                    // so Back from the login screen cannot return to this list.
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent1);

                                } else if (drivervalue.has("error_code")) {
                                    String errorMsg = drivervalue.get("error_code").getAsString();
                                } else if (drivervalue.has("error_code")) {
                                    String errorMsg = drivervalue.get("error_code").getAsString();
                                }
                            } else if (drivervalue.get("status").getAsString().equals("failed")) {
                                if (mArcLoader != null) {
                                    if (mArcLoader.isShowing()) mArcLoader.dismiss();
                                }
                                showHideShimmer(false);
                                // Only the key spelled with a space is read. A code of "15" is
                                // treated like an empty page, and any other code is shown through
                                // showMkError. Without that key, only the loaders close.
                                if (drivervalue.has("error code")) {
                                    String error_code = drivervalue.get("error code").getAsString();
                                    if (error_code.equals("15")) {
                                        onFailRequest(page_no);
                                    } else {
                                        Utitlity.showMkError(getActivity(), drivervalue.get("error code").getAsString());
                                    }
                                }
                            }
                        }
                    } else {
                        // Only the status code in Constant.auth shows a dialog. Other unsuccessful
                        // HTTP responses end the loaders as a network failure does and show the
                        // connectivity notice.
                        if (response.code() == Constant.auth) {
                            if (mArcLoader != null) {
                                if (mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                            }
                            // This branch closes only the arc dialog before showing the
                            // authorization dialog. It does not touch the shimmer, footer or
                            // spinner.
                            dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                        } else {
                            // Closes every loader, because no rows will arrive for this request.
                            showHideShimmer(false);
                            adapter.setLoaded();
                            swipeProgress(false);
                            Utitlity.showInternetInfo(getActivity());
                        }
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (getActivity() == null) {
                        // the user has left this screen before the reply
                        return;
                    }

                    // Runs for network errors and for cancelled calls alike. The shimmer is hidden
                    // in both cases.
                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                    }

                    showHideShimmer(false);
                    // A cancelled call was replaced by a new request that now owns the footer and
                    // spinner, so clearing them here would hide the new request's progress.
                    if (!call.isCanceled()) {
                        adapter.setLoaded();
                        swipeProgress(false);
                    }

                    // Only a timeout shows a message. Other failures just close the loaders, and
                    // no retry view is shown.
                    if (t instanceof SocketTimeoutException) {
                        Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                    }
                }
            });

        }
    }

    /**
     * Visibility and animation are switched together, so a hidden shimmer does not keep animating.
     */
    public void showHideShimmer(boolean showhidemytripshimmer) {
        if (showhidemytripshimmer) {
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        } else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }
    }


    /**
     * Chooses the no-item layout from the adapter's current item count alone, without changing the
     * list's visibility.
     */
    private void upcomingEmpty() {
        if (adapter.getItemCount() == 0) {
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the page through insertData, then sets load-more from the adapter's item count after
     * the insert. For example, a first page of 7 rows gives 7, which is below 10, so scrolling for
     * more is switched off. A count of 10 or more keeps it on.
     */
    private void displayApiResult(final List<UpcomingModel> items) {
        adapter.insertData(items);
        if (adapter.getItemCount() < 10) {
            adapter.setScroll(false);
        } else {
            adapter.setScroll(true);
        }

        swipeProgress(false);
        if (items.size() == 0) showNoItemView(true);
    }

    /**
     * Hiding happens at once. Showing is posted to the view's message queue, so
     * setRefreshing(true) runs after the current layout pass, where the indicator can be drawn.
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
     * The list and the no-item layout are shown in turn, never both.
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
     * The message is set even when hiding. The retry listener is attached again on every call and
     * always retries failed_page, the page stored by the last onFailRequest.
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
            public void onClick(View v) {
                requestAction(failed_page);
            }
        });
    }

    /**
     * Stores the page for retry and stops the footer and spinner. When online, the failure means
     * no rows, so load-more is switched off and a short snackbar is shown. When offline, the
     * failed view with a retry button replaces the list.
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

    /**
     * Every screen opened from a row click uses code 101. Returning from one reloads page 0 when
     * online. When offline, nothing is reloaded and the current rows stay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (Utitlity.isNetworkAvailable(getActivity())) {
                // Cancelled for the same reason as in the swipe refresh: the old call's late reply
                // must not close the new request's loaders.
                if (callBooking != null && callBooking.isExecuted()) {
                    callBooking.cancel();
                }
                adapter.resetListData();
                // Turning the spinner on before requestAction makes it take the spinner branch for
                // page 0 instead of showing the shimmer.
                swipeRefreshLayout.setRefreshing(true);

                requestAction(0);
            }
        }
    }
}
