/*
 * Shows the signed-in user's profile (image, name and mobile read from shared preferences) above a
 * paged list of reviews loaded from a REST endpoint. onActivityCreated runs initComponent, which
 * wires the adapter and listeners, and then requestAction(0). requestAction picks a loading
 * indicator and either calls requestListOrder or, when offline, goes to onFailRequest.
 * requestListOrder sends a signed Retrofit call, turns the JSON rows into ReviewsData and, after a
 * one-second delay on the shared handler, passes them to displayApiResult, which appends them to
 * the adapter. Swipe-to-refresh cancels the in-flight call and pending delayed posts, empties the
 * list and starts again from page 0, and failed_page lets the retry button repeat the page that
 * failed.
 */
package soltabex.me.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.siyamed.shapeimageview.HexagonImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Adapter.ReviewsAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.ReviewsData;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class MyReviewFragment extends BaseFragment {

    @BindView(R.id.layoutEdit)
    RelativeLayout layoutEdit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rl_review)
    RelativeLayout rl_review;
    @BindView(R.id.rlMainView)
    RelativeLayout rlMainView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.linear_datanotfound)
    LinearLayout linear_datanotfound;
    @BindView(R.id.tv_driver_name)
    TextView tv_driver_name;
    @BindView(R.id.img_add_image)
    HexagonImageView img_add_image;
    @BindView(R.id.txt_rating)
    TextView txt_rating;
    @BindView(R.id.txtMobileNo)
    TextView txtMobileNo;
    @BindView(R.id.txt_sucessfull)
    TextView txt_sucessfull;
    @BindView(R.id.txt_cancelled)
    TextView txt_cancelled;

    @BindView(R.id.lyt_no_item)
    View lyt_no_item;
    @BindView(R.id.lyt_failed)
    View lyt_failed;
    @BindView(R.id.layout_review)
    View layout_review;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;

    /**
     * Read from shared preferences in initComponent and shown in the profile header.
     */
    private String userImage,userName,userMobile;
    private ReviewsAdapter adapter;
    /**
     * Holds the most recent review request so that refresh and onDestroy can cancel it.
     */
    Call<JsonObject> callReviewAll;
    /**
     * Runs the delayed display of parsed rows; its queue is cleared on refresh and destroy so a
     * stale page is not appended after the list is reset.
     */
    private final Handler handler = new Handler();
    /**
     * The same list instance is passed to the adapter, and refresh clears it together with
     * adapter.resetListData.
     */
    ArrayList<ReviewsData> reviewsArray = new ArrayList<>();
    /**
     * Page of the last failed request, which the retry button in the failed view asks for again.
     */
    private int failed_page = 0;

    int currentPage = 0;

    @Override
    int GetContentView() {
        // Layout whose view ids the @BindView fields refer to.
        return R.layout.fragment_myreviews;
    }

    @Override
    Context GetContext() {
        return getActivity();
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initComponent must run first, because the request path uses the adapter and
        // swipeRefreshLayout set up there.
        initComponent();
        requestAction(0);
    }

    private void initComponent() {
        // Spaces in the stored image name become %20 before it is appended to the stored base URL,
        // e.g. "my photo.jpg" becomes "my%20photo.jpg".
        userImage = Constant.sPref.getString("image", "");userImage=userImage.replaceAll(" ","%20");
        userName = Constant.sPref.getString("name", "");
        userMobile = Constant.sPref.getString("mobile", "");

        Uri uri = Uri.parse(Constant.sPref.getString("USER_PROFILE_IMAGE", "") + userImage);
        Picasso.with(getActivity()).load(uri).placeholder(R.drawable.loading_placeholder)
                .into(img_add_image);
        tv_driver_name.setText(userName);
        txtMobileNo.setText(userMobile);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter shares reviewsArray and receives the RecyclerView so it can trigger
        // onLoadMore.
        adapter = new ReviewsAdapter(getActivity(), Constant.sPref, recyclerView, reviewsArray, true);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new ReviewsAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Load-more is ignored while a refresh runs, since the refresh restarts from page
                // 0 and a later page would be appended to a list that is being reset.
                if (!swipeRefreshLayout.isRefreshing()) {
                    requestAction(current_page);
                }

            }

        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A cancelled call reaches onFailure, which returns early on isCanceled, so the
                // old request leaves the views alone.
                if (callReviewAll != null && callReviewAll.isExecuted())
                    callReviewAll.cancel();
                // Drops any pending delayed display so rows from before the refresh are not added
                // to the emptied list.
                handler.removeCallbacksAndMessages(null);
                adapter.resetListData();
                reviewsArray.clear();
                requestAction(0);
            }
        });

    }


    private void requestAction(final int page_no) {
        // For page 0 the shimmer is shown unless the swipe gesture already shows its spinner;
        // later pages show the adapter's loading row instead.
        if (page_no == 0) {
            if (!swipeRefreshLayout.isRefreshing()) {
                showHideShimmer(true);
            } else {
                swipeProgress(true);
            }
        } else {
            adapter.setLoading();
        }
        // When offline, the notice and the failed view are shown and no request is sent.
        if (Utitlity.isNetworkAvailable(getActivity())) {
            requestListOrder(page_no);
        } else {
            Utitlity.showInternetInfo(getActivity());
            showHideShimmer(false);
            // onFailRequest is posted to the view's message queue, so it runs on a later UI pass
            // rather than inside this call.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    onFailRequest(page_no);
                }
            });
        }
    }


    private void requestListOrder(final int page_no) {
        // The user id and page number are logged before each request.
        Log.e(Constant.TAG,"Userid:"+Constant.sPref.getString("id", "")+"page no."+page_no);
        // Request signature: MD5 of sign key, user id and a random number
        final String rand_no = Tools.getRandomNumber();
        final String sign = Tools.createMD5(Constant.sPref.getString("SIGN_KEY", "") + Constant.sPref.getString("id", "") + rand_no);
        // The page number is sent as a decimal string, e.g. page 2 becomes "2"; the call is stored
        // so it can be cancelled.
        callReviewAll = RestAdapter.createAPI().getMyReview(Constant.sPref.getString("AuthToken", ""), sign, rand_no, Constant.sPref.getString("id", ""),"" + page_no);
        callReviewAll.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The refresh spinner and the shimmer stop on the first successful response of
                    // a refresh.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        showHideShimmer(false);
                    }
                    if (response.body() != null) {
                        final ArrayList<ReviewsData> tempReviewsArray=new ArrayList<>();

                        JsonObject result = response.body();
                        if (result != null) {
                            // Only a status of "true" fills the summary counts and the list;
                            // "false" goes to the empty or failed handling below.
                            if (result.get("status").getAsString().equals("true")) {

                                String user_successful_trips=result.get("user_successful_trips").getAsString();
                                String user_cancelled_trips=result.get("user_cancelled_trips").getAsString();
                                String rating_avrage=result.get("rating_avrage").getAsString();

                                txt_sucessfull.setText(user_successful_trips);
                                txt_cancelled.setText(user_cancelled_trips);
                                // The displayed average is cut to three characters, e.g. "4.3333"
                                // shows as "4.3", while setReating receives the full value.
                                if (rating_avrage.length() > 3) {
                                    String n = rating_avrage.substring(0, 3);
                                    Log.i("String" , n);
                                    txt_rating.setText(n);
                                } else{
                                    txt_rating.setText(rating_avrage);
                                }
                                // An empty average is not parsed, so the stars keep their current
                                // state.
                                if (!rating_avrage.equals("")) {
                                    setReating(Float.parseFloat(rating_avrage.toString()));
                                }

                                JsonArray reviewsarray = result.get("user_rate_detail").getAsJsonArray();


                                // An empty user_rate_detail array goes to onFailRequest, which
                                // turns off load-more when the device is online.
                                if (reviewsarray.size() > 0) {
                                    showNoItemView(false);


                                    for (int i = 0; i < reviewsarray.size(); i++) {
                                        JsonObject reviewObject = reviewsarray.get(i).getAsJsonObject();

                                        ReviewsData reviewsData = new ReviewsData();
                                        // Each field follows the same rule: if it is missing, JSON
                                        // null or an empty string, it is stored as "".
                                        if (reviewObject.has("userRateId") && !reviewObject.get("userRateId").isJsonNull() && !reviewObject.get("userRateId").getAsString().equals("")) {
                                            reviewsData.user_rate_id = reviewObject.get("userRateId").getAsString();
                                        } else {
                                            reviewsData.user_rate_id = "";
                                        }

                                        if (reviewObject.has("userRateUserId") && !reviewObject.get("userRateUserId").isJsonNull() && !reviewObject.get("userRateUserId").getAsString().equals("")) {
                                            reviewsData.user_id = reviewObject.get("userRateUserId").getAsString();
                                        } else {
                                            reviewsData.user_id = "";
                                        }

                                        if (reviewObject.has("userRateDriverId") && !reviewObject.get("userRateDriverId").isJsonNull() && !reviewObject.get("userRateDriverId").getAsString().equals("")) {
                                            reviewsData.driver_id = reviewObject.get("userRateDriverId").getAsString();
                                        } else {
                                            reviewsData.driver_id = "";
                                        }

                                        if (reviewObject.has("driverName") && !reviewObject.get("driverName").isJsonNull() && !reviewObject.get("driverName").getAsString().equals("")) {
                                            reviewsData.driver_name = reviewObject.get("driverName").getAsString();
                                        } else {
                                            reviewsData.driver_name = "";
                                        }
                                        if (reviewObject.has("driverImage") && !reviewObject.get("driverImage").isJsonNull() && !reviewObject.get("driverImage").getAsString().equals("")) {
                                            reviewsData.driver_image = reviewObject.get("driverImage").getAsString();
                                        } else {
                                            reviewsData.driver_image = "";
                                        }
                                        if (reviewObject.has("userRateDriverComment") && !reviewObject.get("userRateDriverComment").isJsonNull() && !reviewObject.get("userRateDriverComment").getAsString().equals("")) {
                                            reviewsData.driver_comment = reviewObject.get("userRateDriverComment").getAsString();
                                        } else {
                                            reviewsData.driver_comment = "";
                                        }

                                        if (reviewObject.has("userRateRating") && !reviewObject.get("userRateRating").isJsonNull() && !reviewObject.get("userRateRating").getAsString().equals("")) {
                                            reviewsData.user_rate = reviewObject.get("userRateRating").getAsString();
                                        } else {
                                            reviewsData.user_rate = "";
                                        }
                                        if (reviewObject.has("time") && !reviewObject.get("time").isJsonNull() && !reviewObject.get("time").getAsString().equals("")) {
                                            reviewsData.user_time = reviewObject.get("time").getAsString();
                                        } else {
                                            reviewsData.user_time = "";
                                        }
                                        tempReviewsArray.add(reviewsData);
                                    }
                                    // Rows are appended after 1000 ms. Posting through the handler
                                    // lets refresh and onDestroy discard them.
                                    handler.postDelayed(new Runnable() {	@Override public void run() {
                                        showHideShimmer(false);
                                        displayApiResult(tempReviewsArray);
                                    } }, 1000);
                                } else {
                                    onFailRequest(page_no);
                                    showHideShimmer(false);
                                }

                                // The server's offset is stored in currentPage when the response
                                // has one.
                                if (result.has("offset")) {
                                    currentPage = result.get("offset").getAsInt();
                                }
                            } else if (result.get("status").getAsString().equals("false")) {
                                // With status "false", an empty list shows the no-data view;
                                // otherwise the current page is treated as failed.
                                showHideShimmer(false);
                                if (adapter.getItemCount() == 0) {
                                    showNoItemView(true);
                                } else {
                                    onFailRequest(page_no);
                                }
                            }
                        }
                    } else {
                        // A successful response without a body is handled like status "false".
                        showHideShimmer(false);
                        if (adapter.getItemCount() == 0) {
                            showNoItemView(true);
                        } else {
                            onFailRequest(page_no);
                        }
                    }
                } else {
                    // On a non-2xx response, the authorization-failure code also opens the
                    // security dialog before the empty or failed handling.
                    if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    }
                    showEmptyOrFailed(page_no);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Calls cancelled by refresh or onDestroy return here without touching the views.
                if (call.isCanceled()) {
                    return;
                }
                showEmptyOrFailed(page_no);
                // Timeouts also show a retry message on top of the normal failure handling.
                if (t instanceof SocketTimeoutException) {

                    Utitlity.ShowHttpErrorMessage(getActivity(),"Socket Time out. Please try again.");

                }

            }
        });

    }
    public void showHideShimmer(boolean flag){
        // true shows and animates the placeholder shimmer; false hides it and stops the animation.
        if (flag){
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        }else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }

    }
    private void displayApiResult(final List<ReviewsData> reviewsData) {
        Log.e(Constant.TAG,"ListSize"+reviewsData.size() +"Adapter"+adapter.getItemCount());

        // Rows are appended, not replaced; clearing happens only on refresh.
        adapter.insertData(reviewsData);
        // A page with fewer than 10 rows turns load-more off, e.g. 7 rows gives setScroll(false),
        // while exactly 10 keeps it on.
        if (reviewsData.size() < 10) {
            adapter.setScroll(false);
        } else {
            adapter.setScroll(true);
        }
        swipeProgress(false);
        if (reviewsData.size() == 0)
            Snackbar.make(rl_review, R.string.no_item, Snackbar.LENGTH_SHORT).show();
    }


    private void swipeProgress(final boolean show) {
        // Turning the spinner off takes effect at once. Turning it on is posted to the view's
        // message queue, so it happens on a later UI pass.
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


    private void showNoItemView(boolean show) {
        // The recycler view and the no-data layout swap visibility; only one of them is shown.
        if (show) {
            recyclerView.setVisibility(View.GONE);
            linear_datanotfound.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            linear_datanotfound.setVisibility(View.GONE);
        }
    }


    /**
     * The message is set on every call, even when hiding. The retry listener is set again each
     * time; it hides this view and re-requests failed_page.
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
                showFailedView(false, "");
                requestAction(failed_page);
            }
        });

    }


    /**
     * Ends the loading state of a page that brought no rows: the empty view when nothing is
     * listed, else a failed page.
     */
    private void showEmptyOrFailed(int page_no) {
        showHideShimmer(false);
        swipeProgress(false);
        if (adapter.getItemCount() == 0) {
            showNoItemView(true);
        } else {
            onFailRequest(page_no);
        }
    }

    private void onFailRequest(int page_no) {
        // Records the page for retry and clears the adapter's loading row before choosing the
        // feedback.
        failed_page = page_no;
        adapter.setLoaded();
        swipeProgress(false);
        // Online, a failed page means there is nothing more, so load-more stops and a snackbar is
        // shown; offline, the failed view with its retry button is shown.
        if (Utitlity.isNetworkAvailable(getActivity())) {
            adapter.setScroll(false);
            Snackbar.make(rl_review, R.string.no_item, Snackbar.LENGTH_SHORT).show();
        } else {
            showFailedView(true, getString(R.string.no_internet_text));
        }
    }


    @Override
    public void onDestroy() {
        // Cancelling the call and clearing the handler stops late callbacks and delayed displays
        // from touching views after destroy.
        if (callReviewAll != null) {
            callReviewAll.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sets the five star images from the average by rounding up to whole stars, e.g. 3.2 gives 4
     * stars, 4.0 gives 4, 0.5 gives 1 and 0 gives none. A negative value matches no branch and
     * leaves the stars as they were.
     */
    private void setReating(float rating) {

        ImageView imgStar1 = (ImageView) layout_review.findViewById(R.id.img_star1);
        ImageView imgStar2 = (ImageView) layout_review.findViewById(R.id.img_star2);
        ImageView imgStar3 = (ImageView) layout_review.findViewById(R.id.img_star3);
        ImageView imgStar4 = (ImageView) layout_review.findViewById(R.id.img_star4);
        ImageView imgStar5 = (ImageView) layout_review.findViewById(R.id.img_star5);

        // Each branch sets all five stars, so an earlier rating leaves no stale icons.
        if (rating > 4) {
            imgStar1.setBackgroundResource(R.drawable.star_on);
            imgStar2.setBackgroundResource(R.drawable.star_on);
            imgStar3.setBackgroundResource(R.drawable.star_on);
            imgStar4.setBackgroundResource(R.drawable.star_on);
            imgStar5.setBackgroundResource(R.drawable.star_on);
        } else if (rating > 3 && rating <= 4) {
            imgStar1.setBackgroundResource(R.drawable.star_on);
            imgStar2.setBackgroundResource(R.drawable.star_on);
            imgStar3.setBackgroundResource(R.drawable.star_on);
            imgStar4.setBackgroundResource(R.drawable.star_on);
            imgStar5.setBackgroundResource(R.drawable.star_off);
        } else if (rating > 2 && rating <= 3) {
            imgStar1.setBackgroundResource(R.drawable.star_on);
            imgStar2.setBackgroundResource(R.drawable.star_on);
            imgStar3.setBackgroundResource(R.drawable.star_on);
            imgStar4.setBackgroundResource(R.drawable.star_off);
            imgStar5.setBackgroundResource(R.drawable.star_off);
        } else if (rating > 1 && rating <= 2 ) {
            imgStar1.setBackgroundResource(R.drawable.star_on);
            imgStar2.setBackgroundResource(R.drawable.star_on);
            imgStar3.setBackgroundResource(R.drawable.star_off);
            imgStar4.setBackgroundResource(R.drawable.star_off);
            imgStar5.setBackgroundResource(R.drawable.star_off);
        }else if (rating > 0 && rating <= 1 ) {
            imgStar1.setBackgroundResource(R.drawable.star_on);
            imgStar2.setBackgroundResource(R.drawable.star_off);
            imgStar3.setBackgroundResource(R.drawable.star_off);
            imgStar4.setBackgroundResource(R.drawable.star_off);
            imgStar5.setBackgroundResource(R.drawable.star_off);
        }
        else if (rating == 0) {
            imgStar1.setBackgroundResource(R.drawable.star_off);
            imgStar2.setBackgroundResource(R.drawable.star_off);
            imgStar3.setBackgroundResource(R.drawable.star_off);
            imgStar4.setBackgroundResource(R.drawable.star_off);
            imgStar5.setBackgroundResource(R.drawable.star_off);
        }
    }
}
