/*
 * Shows a searchable, paged list of fixed-price city packages fetched from a remote service, and
 * lets a swipe refresh or a new search replace that list. onCreateView binds the views, wires the
 * adapter and listeners, then asks for page 0. requestAction picks the loading indicator and
 * checks connectivity, and requestListOrder posts the search key, company id and page number with
 * the stored auth token. Each reply is turned into Citypackage rows, each given a car label and a
 * day or out-of-hours price, and the rows are appended through the adapter one second later on
 * pageHandler. reviewsArray, callReviewAll and pageHandler are shared state that refresh and
 * search reset before a new page 0, so a late reply or a delayed page cannot mix into the new
 * list. Failures end the shimmer and spinner, then show the no-data view, a snackbar, or a failed
 * view whose retry asks again for failed_page.
 */
package soltabex.me.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Adapter.CityPackageAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.CabDetails;
import soltabex.me.Model.Citypackage;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customview.EditTextView;
import soltabex.me.customview.TextView;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class CityPackageFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.linear_datanotfound)
    LinearLayout linear_datanotfound;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lyt_no_item)
    View lyt_no_item;
    @BindView(R.id.lyt_failed)
    View lyt_failed;
    @BindView(R.id.rl_review)
    RelativeLayout rl_review;
    @BindView(R.id.edit_location)
    EditTextView edit_location;
    @BindView(R.id.txt_Go)
    TextView txt_Go;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;

    /**
     * SetAdapter rebuilds this for each new search, and the load-more and item-click listeners are
     * attached to each new instance.
     */
    private CityPackageAdapter adapter;

    /**
     * Backing list handed to every adapter. Refresh and search clear it in place, so the adapter
     * sees the same object emptied rather than a new list.
     */
    ArrayList<Citypackage> reviewsArray = new ArrayList<>();

    /**
     * Most recent request, kept so that a refresh or a new search can cancel it before it starts
     * page 0.
     */
    Call<JsonObject> callReviewAll;
    /**
     * Runs the one-second delayed page display and is tied to the looper of the thread that
     * creates the fragment; removeCallbacksAndMessages(null) on it drops every pending page.
     */
    private final Handler pageHandler = new Handler();

    //Base onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_citypackage, container, false);
        // Views must be bound before initComponent, which reads the bound fields straight away.
        ButterKnife.bind(this, view);
        initComponent();
        // The first load is page 0 with the empty search key held in location.
        requestAction(0);
        return view;
    }

    /**
     * Page of the last failed request; the retry button on the failed view requests this page
     * again.
     */
    private int failed_page = 0;
    /**
     * Overwritten from the reply's "offset" value whenever the reply carries one.
     */
    int currentPage = 0;

    /**
     * Supplies the hosting activity as the context BaseFragment asks for.
     */
    @Override
    Context GetContext() {
        return getActivity();
    }

    /**
     * No clicks are routed here; the Go button, rows and retry button each have their own
     * listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Same layout that onCreateView inflates.
     */
    @Override
    int GetContentView() {
        return R.layout.fragment_citypackage;
    }

    /**
     * Search key sent as "searchKey" with every page. It stays empty until Go is pressed with
     * text, and a refresh does not clear it, so a refresh reloads the current search.
     */
    String location = "";

    private void initComponent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that item changes do not alter its own size, so inserting a page
        // need not relayout the whole view.
        recyclerView.setHasFixedSize(true);
        SetAdapter();


        txt_Go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit_location.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "please enter location", Toast.LENGTH_SHORT).show();
                } else {
                    location = edit_location.getText().toString().trim();
                    // As on refresh, the last search's call and its page still waiting to be
                    // shown are dropped, so they cannot land in the new search's list.
                    if (callReviewAll != null && callReviewAll.isExecuted()) {
                        callReviewAll.cancel();
                    }
                    pageHandler.removeCallbacksAndMessages(null);
                    // The last search's rows are dropped and a new adapter is built over
                    // reviewsArray before page 0 of the new search is requested.
                    reviewsArray.clear();
                    SetAdapter();
                    requestAction(0);
                }
            }
        });

        // on swipe list
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isExecuted is true once the call is enqueued; cancelling it and dropping a page
                // still waiting to be shown keeps a late page from mixing with the reloaded list.
                if (callReviewAll != null && callReviewAll.isExecuted()) {
                    callReviewAll.cancel();
                }
                pageHandler.removeCallbacksAndMessages(null);
                adapter.resetListData();
                reviewsArray.clear();
                requestAction(0);
            }
        });
    }

    /**
     * Builds an adapter over the shared reviewsArray and Constant.sPref and attaches it. The
     * initial setup and every new search call this, while a refresh only resets the existing
     * adapter.
     */
    private void SetAdapter() {
        adapter = new CityPackageAdapter(getActivity(), Constant.sPref, recyclerView, reviewsArray);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new CityPackageAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Load-more requests are ignored while a swipe refresh runs, so a later page
                // cannot be requested against a list that is being reloaded from page 0.
                if (!swipeRefreshLayout.isRefreshing()) {
                    requestAction(page);
                }
            }
        });

        adapter.setOnItemClickListener(new CityPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Citypackage obj, int position) {
                // Tapping any row runs the activity's back-press handling.
                getActivity().onBackPressed();
            }
        });
    }

    //request the fixed price list page
    private void requestAction(final int page_no) {
        // Page 0 shows the shimmer on a first load or a search, but the swipe spinner when a
        // refresh started it; later pages only put the adapter into its loading state.
        if (page_no == 0) {
            if (!swipeRefreshLayout.isRefreshing()) {
                showHideShimmer(true);
            } else {
                swipeProgress(true);
            }

        } else {
            adapter.setLoading();
        }
        // Without a network no request is sent; the connectivity notice and the failed view with
        // its retry are shown. onFailRequest is posted so that it also stops the spinner that a
        // refresh has just posted.
        if (Utitlity.isNetworkAvailable(getActivity())) {
            showFailedView(false, "");
            requestListOrder(page_no);
        } else {
            Utitlity.showInternetInfo(getActivity());
            showHideShimmer(false);
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    onFailRequest(page_no);
                }
            });
        }
    }

    /**
     * Sends one page request and handles its reply. Success builds rows, and errors and failures
     * end in showEmptyOrFailed, onFailRequest or the security dialog.
     */
    private void requestListOrder(int page_no) {

        // Request body: the search key, the stored company id, or an empty string if none is
        // stored, and the page number.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("searchKey", location);
        jsonObject.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        jsonObject.addProperty("page", page_no);

        // Stored before enqueue so that a refresh or a search arriving while this reply is pending
        // can cancel this call.
        callReviewAll = RestAdapter.createNodeAPIMicroService().getFixPriceList(Constant.sPref.getString("AuthToken", ""), jsonObject);

        callReviewAll.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) {
                    // the user has left this screen before the reply
                    return;
                }

                if (response.isSuccessful()) {
                    // When a refresh started this load, its spinner and the shimmer stop as soon
                    // as a successful reply arrives, before the body is read.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        showHideShimmer(false);
                    }
                    if (response.body() != null) {
                        final ArrayList<Citypackage> tempReviewsArray = new ArrayList<>();
                        JsonObject jsonObject = response.body();
                        if (jsonObject != null) {
                            // Only a status of "true" yields rows; "false" leads to the no-data or
                            // failure handling below.
                            if (jsonObject.get("status").getAsString().equals("true")) {
                                JsonArray jsondata = jsonObject.get("fixPriceData").getAsJsonArray();
                                if (jsondata.size() > 0) {
                                    // A non-empty page brings the list back in place of a no-data
                                    // view from an earlier empty result.
                                    showNoItemView(false);
                                    for (int i = 0; i < jsondata.size(); i++) {
                                        JsonObject obj = jsondata.get(i).getAsJsonObject();
                                        Citypackage citypackage = new Citypackage();

                                        // Every field below follows one rule: a key that is
                                        // missing, JSON null or an empty string is stored as "",
                                        // so these getters return "" rather than null.
                                        if (obj.has("id") && !obj.get("id").isJsonNull() && !obj.get("id").getAsString().equals("")) {
                                            citypackage.setId(obj.get("id").getAsString());
                                        } else {
                                            citypackage.setId("");
                                        }
                                        if (obj.has("fmId") && !obj.get("fmId").isJsonNull() && !obj.get("fmId").getAsString().equals("")) {
                                            citypackage.setFmId(obj.get("fmId").getAsString());
                                        } else {
                                            citypackage.setFmId("");
                                        }
                                        if (obj.has("fsPickup") && !obj.get("fsPickup").isJsonNull() && !obj.get("fsPickup").getAsString().equals("")) {
                                            citypackage.setFsPickup(obj.get("fsPickup").getAsString());
                                        } else {
                                            citypackage.setFsPickup("");
                                        }
                                        if (obj.has("fsPickupLat") && !obj.get("fsPickupLat").isJsonNull() && !obj.get("fsPickupLat").getAsString().equals("")) {
                                            citypackage.setFsPickupLat(obj.get("fsPickupLat").getAsString());
                                        } else {
                                            citypackage.setFsPickupLat("");
                                        }
                                        if (obj.has("fsPickupLng") && !obj.get("fsPickupLng").isJsonNull() && !obj.get("fsPickupLng").getAsString().equals("")) {
                                            citypackage.setFsPickupLng(obj.get("fsPickupLng").getAsString());
                                        } else {
                                            citypackage.setFsPickupLng("");
                                        }
                                        if (obj.has("fsPickupMiles") && !obj.get("fsPickupMiles").isJsonNull() && !obj.get("fsPickupMiles").getAsString().equals("")) {
                                            citypackage.setFsPickupMiles(obj.get("fsPickupMiles").getAsString());
                                        } else {
                                            citypackage.setFsPickupMiles("");
                                        }
                                        if (obj.has("fsDrop") && !obj.get("fsDrop").isJsonNull() && !obj.get("fsDrop").getAsString().equals("")) {
                                            citypackage.setFsDrop(obj.get("fsDrop").getAsString());
                                        } else {
                                            citypackage.setFsDrop("");
                                        }
                                        if (obj.has("fsDropLat") && !obj.get("fsDropLat").isJsonNull() && !obj.get("fsDropLat").getAsString().equals("")) {
                                            citypackage.setFsDropLat(obj.get("fsDropLat").getAsString());
                                        } else {
                                            citypackage.setFsDropLat("");
                                        }
                                        if (obj.has("fsDropLng") && !obj.get("fsDropLng").isJsonNull() && !obj.get("fsDropLng").getAsString().equals("")) {
                                            citypackage.setFsDropLng(obj.get("fsDropLng").getAsString());
                                        } else {
                                            citypackage.setFsDropLng("");
                                        }
                                        if (obj.has("fsDropMiles") && !obj.get("fsDropMiles").isJsonNull() && !obj.get("fsDropMiles").getAsString().equals("")) {
                                            citypackage.setFsDropMiles(obj.get("fsDropMiles").getAsString());
                                        } else {
                                            citypackage.setFsDropMiles("");
                                        }
                                        if (obj.has("fsDistance") && !obj.get("fsDistance").isJsonNull() && !obj.get("fsDistance").getAsString().equals("")) {
                                            citypackage.setFsDistance(obj.get("fsDistance").getAsString());
                                        } else {
                                            citypackage.setFsDistance("");
                                        }
                                        if (obj.has("fsMinutes") && !obj.get("fsMinutes").isJsonNull() && !obj.get("fsMinutes").getAsString().equals("")) {
                                            citypackage.setFsMinutes(obj.get("fsMinutes").getAsString());
                                        } else {
                                            citypackage.setFsMinutes("");
                                        }
                                        if (obj.has("fmCompanyId") && !obj.get("fmCompanyId").isJsonNull() && !obj.get("fmCompanyId").getAsString().equals("")) {
                                            citypackage.setFmCompanyId(obj.get("fmCompanyId").getAsString());
                                        } else {
                                            citypackage.setFmCompanyId("");
                                        }
                                        if (obj.has("fmPickup") && !obj.get("fmPickup").isJsonNull() && !obj.get("fmPickup").getAsString().equals("")) {
                                            citypackage.setFmPickup(obj.get("fmPickup").getAsString());
                                        } else {
                                            citypackage.setFmPickup("");
                                        }
                                        if (obj.has("fmDrop") && !obj.get("fmDrop").isJsonNull() && !obj.get("fmDrop").getAsString().equals("")) {
                                            citypackage.setFmDrop(obj.get("fmDrop").getAsString());
                                        } else {
                                            citypackage.setFmDrop("");
                                        }
                                        if (obj.has("fmStandard") && !obj.get("fmStandard").isJsonNull() && !obj.get("fmStandard").getAsString().equals("")) {
                                            citypackage.setFmStandard(obj.get("fmStandard").getAsString());
                                        } else {
                                            citypackage.setFmStandard("");
                                        }
                                        if (obj.has("fmOutOfHours") && !obj.get("fmOutOfHours").isJsonNull() && !obj.get("fmOutOfHours").getAsString().equals("")) {
                                            citypackage.setFmOutOfHours(obj.get("fmOutOfHours").getAsString());
                                        } else {
                                            citypackage.setFmOutOfHours("");
                                        }
                                        if (obj.has("fmVechiclePrice") && !obj.get("fmVechiclePrice").isJsonNull() && !obj.get("fmVechiclePrice").getAsString().equals("")) {
                                            citypackage.setFmVechiclePrice(obj.get("fmVechiclePrice").getAsString());
                                        } else {
                                            citypackage.setFmVechiclePrice("");
                                        }
                                        if (obj.has("fmVechicles") && !obj.get("fmVechicles").isJsonNull() && !obj.get("fmVechicles").getAsString().equals("")) {
                                            citypackage.setFmVechicles(obj.get("fmVechicles").getAsString());
                                        } else {
                                            citypackage.setFmVechicles("");
                                        }
                                        if (obj.has("fmBidirectional") && !obj.get("fmBidirectional").isJsonNull() && !obj.get("fmBidirectional").getAsString().equals("")) {
                                            citypackage.setFmBidirectional(obj.get("fmBidirectional").getAsString());
                                        } else {
                                            citypackage.setFmBidirectional("");
                                        }
                                        if (obj.has("fmIsActive") && !obj.get("fmIsActive").isJsonNull() && !obj.get("fmIsActive").getAsString().equals("")) {
                                            citypackage.setFmIsActive(obj.get("fmIsActive").getAsString());
                                        } else {
                                            citypackage.setFmIsActive("");
                                        }
                                        if (obj.has("fmCreateDate") && !obj.get("fmCreateDate").isJsonNull() && !obj.get("fmCreateDate").getAsString().equals("")) {
                                            citypackage.setFmCreateDate(obj.get("fmCreateDate").getAsString());
                                        } else {
                                            citypackage.setFmCreateDate("");
                                        }
                                        if (obj.has("fmUpdateDate") && !obj.get("fmUpdateDate").isJsonNull() && !obj.get("fmUpdateDate").getAsString().equals("")) {
                                            citypackage.setFmUpdateDate(obj.get("fmUpdateDate").getAsString());
                                        } else {
                                            citypackage.setFmUpdateDate("");
                                        }

                                        // fmVechicles holds comma-separated cab ids, which become
                                        // a comma-joined list of car types from
                                        // Constant.cabDetailsList. For example "3, 7" with cab 3
                                        // "Sedan" and cab 7 "Van" gives "Sedan,Van". An id with no
                                        // matching cab is left out, so "3, 9" gives "Sedan". With
                                        // no cab list, or with no vehicle ids, the label is the
                                        // AllCabs string.
                                        if (!citypackage.getFmVechicles().equals("")) {
                                            if (Constant.cabDetailsList != null && Constant.cabDetailsList.size() > 0) {
                                                String[] arrVechicleId = citypackage.getFmVechicles().split(",");
                                                String strCabType = "";
                                                for (int vIndex = 0; vIndex < arrVechicleId.length; vIndex++) {
                                                    // Trimmed because ids may follow a comma and a
                                                    // space, as in "3, 7".
                                                    String vId = arrVechicleId[vIndex].trim();
                                                    for (int cIndex = 0; cIndex < Constant.cabDetailsList.size(); cIndex++) {
                                                        CabDetails cabDetails = Constant.cabDetailsList.get(cIndex);
                                                        if (cabDetails.getCabId().equals(vId)) {
                                                            if (strCabType.length() > 0) {
                                                                strCabType = strCabType + "," + cabDetails.getCartype();
                                                            } else {
                                                                strCabType = cabDetails.getCartype();
                                                            }
                                                            // Only the first cab with a matching id adds a type
                                                            // for that id.
                                                            break;
                                                        }
                                                    }
                                                }
                                                citypackage.setFmCar(strCabType);
                                            } else {
                                                citypackage.setFmCar(getActivity().getString(R.string.AllCabs));
                                            }
                                        } else {
                                            citypackage.setFmCar(getActivity().getString(R.string.AllCabs));
                                        }


                                        // The stored "today" value is parsed with this pattern. If
                                        // it is missing or does not parse, date stays null and
                                        // that null is passed to OnlycheckDayOrNight.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = null;
                                        try {
                                            date = sdf.parse(Constant.sPref.getString("today", ""));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // "day" takes the standard price, and any other result
                                        // takes the out-of-hours price, both as the strings read
                                        // above.
                                        if (Utitlity.OnlycheckDayOrNight(Constant.sPref, date).equalsIgnoreCase("day")) {
                                            citypackage.setFmprice(citypackage.getFmStandard());
                                        } else {
                                            citypackage.setFmprice(citypackage.getFmOutOfHours());
                                        }

                                        tempReviewsArray.add(citypackage);
                                    }
                                    // Rows are appended after a one-second delay on pageHandler. A
                                    // refresh or a new search removes this pending runnable so it
                                    // cannot land in the new list.
                                    pageHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showHideShimmer(false);
                                            displayApiResult(tempReviewsArray);
                                        }
                                    }, 1000);

                                } else {
                                    // An empty page is handled as a failure for that page:
                                    // load-more stops or the failed view appears, and then the
                                    // shimmer is hidden.
                                    onFailRequest(page_no);
                                    showHideShimmer(false);
                                }
                                // "offset" is read whether or not the page held rows.
                                if (jsonObject.has("offset")) {
                                    currentPage = jsonObject.get("offset").getAsInt();
                                }
                            } else if (jsonObject.get("status").getAsString().equals("false")) {
                                // A "false" status shows the no-data view when nothing is listed
                                // yet; otherwise it is handled as a failure for this page, keeping
                                // the rows already shown.
                                showHideShimmer(false);
                                if (adapter.getItemCount() == 0) {
                                    showNoItemView(true);
                                } else {
                                    onFailRequest(page_no);
                                }
                            }
                        }
                    } else {
                        // A successful reply with no body is handled the same way as a "false"
                        // status.
                        showHideShimmer(false);
                        if (adapter.getItemCount() == 0) {
                            showNoItemView(true);
                        } else {
                            onFailRequest(page_no);
                        }
                    }
                } else {
                    // The auth status code opens the security dialog; other error codes end the
                    // loaders as a network failure does and show the connectivity notice.
                    if (response.code() == Constant.constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        showEmptyOrFailed(page_no);
                        Utitlity.showInternetInfo(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                if (getActivity() == null) {
                    // the user has left this screen before the reply
                    return;
                }
                // Also reached when the call is cancelled on refresh or by a new search.
                showEmptyOrFailed(page_no);
                // Only a timeout adds its own message; a cancelled call or any other error goes
                // through showEmptyOrFailed alone.
                if (e instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }

            }
        });
    }

    /**
     * Visibility and animation are switched together so that a hidden shimmer does not keep
     * animating.
     */
    public void showHideShimmer(boolean show) {
        if (show) {
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        } else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }
    }

    //display response
    private void displayApiResult(final List<Citypackage> reviews) {
        // The page is added through the adapter. A page shorter than 10 rows is taken as the last
        // one: 7 rows turn further load-more off, while 10 rows leave it on.
        adapter.insertData(reviews);
        if (reviews.size() < 10) {
            adapter.setScroll(false);
        } else {
            adapter.setScroll(true);
        }
        swipeProgress(false);
        if (reviews.size() == 0) {
            Snackbar.make(rl_review, R.string.no_item, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Hiding applies at once, while showing is posted to the view's message queue and so runs
     * after work already queued there. For that reason requestAction's offline path posts
     * onFailRequest, so that it ends a spinner posted just before.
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
     * Switches between the list and the no-data view; lyt_no_item is not changed here.
     */
    private void showNoItemView(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.GONE);
            linear_datanotfound.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            linear_datanotfound.setVisibility(View.GONE);
        }
    }

    /**
     * The message is set even when hiding, and the retry listener is attached again on each call.
     * requestAction calls this with false before every request, so a shown failed view is hidden
     * as soon as a retry goes out.
     */
    private void showFailedView(boolean show, String message) {
        TextView textView = (TextView) lyt_failed.findViewById(R.id.failed_message);
        textView.setText(message);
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
                // Reads failed_page at click time, not when the listener is attached, so it
                // retries the latest failed page.
                requestAction(failed_page);
            }
        });
    }

    /** Ends the shimmer and spinner; the no-data view replaces an empty list, else onFailRequest. */
    private void showEmptyOrFailed(int page_no) {
        showHideShimmer(false);
        swipeProgress(false);
        if (adapter.getItemCount() == 0) {
            showNoItemView(true);
        } else {
            onFailRequest(page_no);
        }
    }

    /**
     * Reached for an empty page, for a "false" status or a missing body when rows are already
     * shown, and for errors or cancellations through showEmptyOrFailed. setLoaded ends the loading
     * state that setLoading began. With a network, load-more is turned off and the no_item
     * snackbar appears; offline, the failed view with the no-internet text replaces the list, and
     * its retry asks for this page again.
     */
    private void onFailRequest(int page_no) {
        failed_page = page_no;
        adapter.setLoaded();
        swipeProgress(false);
        if (Utitlity.isNetworkAvailable(getActivity())) {
            adapter.setScroll(false);
            Snackbar.make(rl_review, R.string.no_item, Snackbar.LENGTH_SHORT).show();
        } else {
            showFailedView(true, getString(R.string.no_internet_text));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
