/*
 * Shows one driver's header (photo, name and phone taken from intent extras), their trip counts
 * and average rating, and a paged list of reviews loaded from the driver API. onCreate registers a
 * connectivity receiver and calls initComponent, which sets up the toolbar, the header, the list
 * adapter with its load-more hook, and swipe-to-refresh. Every load goes through requestAction,
 * which picks a loading indicator and either calls requestListOrder or fails at once.
 * requestListOrder signs and queues a Retrofit call, parses the reply, updates the counters and
 * stars, and passes the rows to displayApiResult after a one-second delay. Failures all end in
 * onFailRequest, which stores the page in failed_page so the Retry button can request it again.
 */
package soltabex.me.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customview.DialogUtils;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class ActivityDriverReview extends BaseActivity {
    DialogUtils dialogUtils;
    SimpleArcDialog mArcLoader;
    String driverId;
    @BindView(R.id.img_add_image)
    HexagonImageView img_add_image;
    @BindView(R.id.layoutEdit)
    RelativeLayout layoutEdit;
    @BindView(R.id.layout_review)
    View layout_review;
    @BindView(R.id.lyt_no_item)
    View lyt_no_item;
    @BindView(R.id.rl_no_reviews)
    RelativeLayout rl_no_reviews;
    @BindView(R.id.lyt_failed)
    View lyt_failed;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_sucessfull)
    TextView txt_sucessfull;
    @BindView(R.id.txt_cancelled)
    TextView txt_cancelled;
    @BindView(R.id.txt_rating)
    TextView txt_rating;
    @BindView(R.id.tv_driver_name)
    soltabex.me.customview.TextView tv_driver_name;
    @BindView(R.id.txtMobileNo)
    TextView txtMobileNo;
    @BindView(R.id.rlMainView)
    RelativeLayout rlMainView;
    @BindView(R.id.rl_review)
    RelativeLayout rl_review;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    private ActionBar actionBar;
    private ReviewsAdapter adapter;
    /**
     * Page number of the most recent failed request. onFailRequest sets it, and the Retry button
     * in showFailedView requests it again.
     */
    private int failed_page = 0;
    /**
     * Set from the "offset" value of a successful reply.
     */
    int currentPage = 0;
    /**
     * The request currently running. reloadReviews keeps a handle to it so it can cancel it before
     * starting again from page 0.
     */
    Call<JsonObject> callReviewAll;
    /**
     * The list handed to the adapter's constructor. reloadReviews clears it; parsed pages are
     * added to the adapter through insertData instead.
     */
    ArrayList<ReviewsData> reviewsArray = new ArrayList<ReviewsData>();

    /**
     * These default to empty strings, so a missing intent extra shows an empty name and no phone
     * line instead of null.
     */
    private String userImage = "";
    private String userName = "";
    private String userMobile = "";
    private String strDriverId= "";


    @Override
    int GetContentView() {
        return R.layout.activity_driver_reviews;
    }

    @Override
    Context GetContext() {
        return ActivityDriverReview.this;
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * The receiver is registered before initComponent runs. Its callback comes later on the main
     * thread, after onCreate has returned, so the adapter that reloadReviews uses already exists
     * by then.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogUtils = new DialogUtils(this);
        // initComponent starts no request of its own. The first load comes from this receiver's
        // online branch, which calls reloadReviews.
        registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initComponent();
    }


    private void initComponent() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.caption_driver_review);
        // Goes through the toolbar's children. Every TextView it passes gets black text, and the
        // loop stops at the first one whose text matches the toolbar title, after giving it the
        // font and a size of 22.
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View child = toolbar.getChildAt(i);

            // style the toolbar's title text view
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                tv.setGravity(2);
                tv.setTextColor(Color.BLACK);
                // The font file name is read from a string resource and looked for under the
                // assets "fonts/" folder.
                Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + getResources().getString(R.string.karla_regular));
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(face);
                    tv.setTextSize(22);
                    break;
                }
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each extra is read only when present, so the field keeps its empty default when the
        // caller leaves it out.
        if (getIntent().hasExtra("driverImage")) {
            userImage = getIntent().getStringExtra("driverImage");
        }
        if (getIntent().hasExtra("driverName")) {
            userName = getIntent().getStringExtra("driverName");
        }
        if (getIntent().hasExtra("driverPhone")) {
            userMobile = getIntent().getStringExtra("driverPhone");
        }
        if (getIntent().hasExtra("driverId")) {
            strDriverId = getIntent().getStringExtra("driverId");
        }

        // An absent image extra leaves userImage empty, and that empty string is what gets parsed
        // and passed to Picasso along with the placeholder.
        Uri imUri = Uri.parse(userImage);
        Picasso.with(this)
                .load(imUri)
                .placeholder(R.drawable.loading_placeholder)
                .into(img_add_image);
        tv_driver_name.setText(userName);
        // A phone number without "+" gets one in front, so "12345" is shown as "+12345". A number
        // with "+" anywhere in it is shown unchanged, and an empty one leaves the field as the
        // layout set it.
        if (!userMobile.equals("")) {
            if (userMobile.contains("+")) {
                txtMobileNo.setText(userMobile);
            } else {
                txtMobileNo.setText("+" + userMobile);
            }

        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter gets the shared preferences, the RecyclerView and the reviewsArray field.
        // The adapter calls back through OnLoadMoreListener with the next page number.
        adapter = new ReviewsAdapter(ActivityDriverReview.this, Constant.sPref, recyclerView, reviewsArray, false);

        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new ReviewsAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page_no) {
                // Load-more is ignored while a swipe refresh is running, so a request for a later
                // page cannot overlap the reload of page 0.
                if (!swipeRefreshLayout.isRefreshing()) {
                    requestAction(page_no);
                }
            }
        });

        // on swipe list
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadReviews();
            }
        });


    }

    /** Loads the reviews again from page 0, dropping a request still on its way. */
    private void reloadReviews() {
        // A call is cancelled only if it was started. Its onFailure then sees isCanceled() and
        // skips onFailRequest, so a reload shows no failure message for the request it dropped.
        if (callReviewAll != null && callReviewAll.isExecuted())
            callReviewAll.cancel();
        // Both the adapter's data and the field list are cleared before page 0 is requested, so
        // the new rows are not added after the old ones.
        adapter.resetListData();
        reviewsArray.clear();
        requestAction(0);
    }

    private void requestAction(final int page_no) {
        // page 0 shows the shimmer (or the swipe progress), later pages the adapter's loading row
        if (page_no == 0) {
            // On page 0 the shimmer placeholder is shown only when the user did not start the load
            // by swiping; a swipe-started load keeps the swipe spinner instead.
            if (!swipeRefreshLayout.isRefreshing()) {
                showHideShimmer(true);
            } else {
                swipeProgress(true);
            }
        } else {
            adapter.setLoading();
        }
        // When offline no request is sent. The info message is shown, the shimmer hidden, and
        // onFailRequest records the page so Retry can request it later.
        if (Utitlity.isNetworkAvailable(this)) {
            requestListOrder(page_no);
        } else {
            Utitlity.showInternetInfo(ActivityDriverReview.this);
            showHideShimmer(false);
            onFailRequest(page_no);
        }
    }

    private void requestListOrder(final int page_no) {
        // The signature is the MD5 of the stored SIGN_KEY, the driver id and a fresh random
        // number, in that order. The same random number is sent as the last argument, and the page
        // number is sent as a string, e.g. 2 becomes "2".
        String sign_random_id = Tools.getRandomNumber();
        String signatureData = Constant.sPref.getString("SIGN_KEY", "") + strDriverId + sign_random_id;
        String signature = Tools.createMD5(signatureData);
        callReviewAll = RestAdapter.createDriverAPI().getDriverReview(Constant.sPref.getString("AuthToken", ""),
                strDriverId, page_no + "", signature, sign_random_id);
        callReviewAll.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // A new local list, which hides the field of the same name, collects only this
                    // page's rows. It is what displayApiResult receives.
                    ArrayList<ReviewsData> reviewsArray = new ArrayList<>();
                    JsonObject resultApi = response.body();
                    Log.e("", "onResponse-Review" + resultApi);
                    if (resultApi != null) {

                        // Any status other than "success" ends in the return below. "false"
                        // updates whichever counters the reply has and then fails the page.
                        // "failed" shows either the empty view or an error. Any other status
                        // changes nothing.
                        if (!resultApi.get("status").getAsString().equals("success") == true) {
                            if (resultApi.get("status").getAsString().equals("false") == true) {

                                if (null != mArcLoader && mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                                showHideShimmer(false);
                                if (resultApi.has("driver_successful_trips")) {
                                    String driver_successful_trips = resultApi.get("driver_successful_trips").getAsString();
                                    txt_sucessfull.setText(driver_successful_trips+"");
                                }
                                if (resultApi.has("driver_cancelled_trips")) {
                                    String driver_cancelled_trips = resultApi.get("driver_cancelled_trips").getAsString();
                                    txt_cancelled.setText(driver_cancelled_trips + "");

                                }
                                if (resultApi.has("rating_average")) {
                                    String driver_rating_avg = resultApi.get("rating_average").getAsString();

                                    // The shown rating is cut to its first three characters, e.g.
                                    // "4.666" shows "4.6". The stars are set from the full parsed
                                    // value, 4.666, which gives five stars.
                                    if(driver_rating_avg.length()>3){
                                        String substring = driver_rating_avg.substring(0, 3);
                                        Log.i("String", substring);
                                        txt_rating.setText(substring + "");
                                    }else{
                                        txt_rating.setText(driver_rating_avg + "");
                                    }

                                    if(!driver_rating_avg.equals("")){
                                        // Float.parseFloat throws NumberFormatException for text
                                        // that is not a number, so any non-empty rating must be
                                        // numeric.
                                        setReating(Float.parseFloat(driver_rating_avg.toString()));
                                    }


                                }
                                onFailRequest(page_no);

                            } else if (resultApi.get("status").getAsString().equals("failed") == true) {
                                if (null != mArcLoader && mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }

                                showHideShimmer(false);
                                if (resultApi.has("error")) {
                                    // This branch tells apart an error code meaning no data on a
                                    // list that is still empty, which shows the no-reviews panel,
                                    // from the same code after rows are already shown, which goes
                                    // through onFailRequest. Any other code is shown as an error
                                    // message.
                                    if (resultApi.get("error").getAsString().equals("16")) {
                                        if (adapter.getItemCount() == 0) {
                                            // data is empty
                                            swipeProgress(false);
                                            showNoItemView(true);
                                        } else {
                                            onFailRequest(page_no);
                                        }
                                    } else {
                                        Utitlity.showMkError(ActivityDriverReview.this, resultApi.get("error").getAsString());
                                    }
                                } else {
                                    onFailRequest(page_no);
                                }
                            }


                            return;
                        }

                        // Unlike the "false" branch, these three keys are read without has()
                        // checks, so a success reply has to contain all of them.
                        String driver_successful_trips = resultApi.get("driver_successful_trips").getAsString();
                        String driver_cancelled_trips = resultApi.get("driver_cancelled_trips").getAsString();
                        String rating_average = resultApi.get("rating_average").getAsString();

                        txt_sucessfull.setText(driver_successful_trips+"");
                        txt_cancelled.setText(driver_cancelled_trips + "");
                        // Same three-character cut as in the "false" branch, e.g. "3.25" is shown
                        // as "3.2" while setReating gets 3.25.
                        if(rating_average.length()>3){
                            String substring = rating_average.substring(0, 3);
                            Log.i("String", substring);

                            txt_rating.setText(substring + "");
                        }else{
                            txt_rating.setText(rating_average + "");
                        }

                        if(!rating_average.equals("") ){
                            setReating(Float.parseFloat(rating_average.toString()));
                        }


                        // "driver_rate_detail" has to be a JSON array. An empty array means no
                        // more rows and goes to the else branch below.
                        JsonArray driver_rate_detail = resultApi.get("driver_rate_detail").getAsJsonArray();
                        if (driver_rate_detail.size() > 0) {
                            for (int i=0; i<driver_rate_detail.size();i++) {
                                JsonObject reviewsObject = driver_rate_detail.get(i).getAsJsonObject();
                                ReviewsData reviewsData = new ReviewsData();
                                // Every field follows the same rule: if the key is missing, JSON
                                // null or an empty string, the field is set to "". The keys do not
                                // match the field names one to one, e.g. "userName" fills
                                // driver_name and "userImage" fills driver_image.
                                if (reviewsObject.has("driverRateId") && !reviewsObject.get("driverRateId").isJsonNull() && !reviewsObject.get("driverRateId").getAsString().equals("")) {
                                    reviewsData.user_rate_id = reviewsObject.get("driverRateId").getAsString();
                                } else {
                                    reviewsData.user_rate_id = "";
                                }
                                if (reviewsObject.has("driverRateDriverId") && !reviewsObject.get("driverRateDriverId").isJsonNull() && !reviewsObject.get("driverRateDriverId").getAsString().equals("")) {
                                    reviewsData.driver_id = reviewsObject.get("driverRateDriverId").getAsString();
                                } else {
                                    reviewsData.driver_id = "";
                                }

                                if (reviewsObject.has("driverRateUserId") && !reviewsObject.get("driverRateUserId").isJsonNull() && !reviewsObject.get("driverRateUserId").getAsString().equals("")) {
                                    reviewsData.user_id = reviewsObject.get("driverRateUserId").getAsString();
                                } else {
                                    reviewsData.user_id = "";
                                }
                                if (reviewsObject.has("userName") && !reviewsObject.get("userName").isJsonNull() && !reviewsObject.get("userName").getAsString().equals("")) {
                                    reviewsData.driver_name = reviewsObject.get("userName").getAsString();
                                } else {
                                    reviewsData.driver_name = "";
                                }
                                if (reviewsObject.has("userImage") && !reviewsObject.get("userImage").isJsonNull() && !reviewsObject.get("userImage").getAsString().equals("")) {
                                    reviewsData.driver_image = reviewsObject.get("userImage").getAsString();
                                } else {
                                    reviewsData.driver_image = "";
                                }
                                if (reviewsObject.has("driverRateUserComment") && !reviewsObject.get("driverRateUserComment").isJsonNull() && !reviewsObject.get("driverRateUserComment").getAsString().equals("")) {
                                    reviewsData.driver_comment = reviewsObject.get("driverRateUserComment").getAsString();
                                } else {
                                    reviewsData.driver_comment = "";
                                }
                                if (reviewsObject.has("driverRateRating") && !reviewsObject.get("driverRateRating").isJsonNull() && !reviewsObject.get("driverRateRating").getAsString().equals("")) {
                                    reviewsData.user_rate = reviewsObject.get("driverRateRating").getAsString();
                                } else {
                                    reviewsData.user_rate = "";
                                }

                                if (reviewsObject.has("time") && !reviewsObject.get("time").isJsonNull() && !reviewsObject.get("time").getAsString().equals("")) {
                                    reviewsData.user_time = reviewsObject.get("time").getAsString();
                                } else {
                                    reviewsData.user_time = "";
                                }

                                reviewsArray.add(reviewsData);

                            }
                            // The shimmer is hidden and the rows are added only after a one-second
                            // delay. The Handler is created in this main-thread callback, so the
                            // Runnable also runs on the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showHideShimmer(false);
                                    displayApiResult(reviewsArray);
                                }
                            }, 1000);

                        } else {
                            // An empty page goes through onFailRequest. When the device is online
                            // that turns paging off, which ends load-more at the last page.
                            onFailRequest(page_no);
                            showHideShimmer(false);
                        }
                        if (null != mArcLoader && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }


                        // Read only on the success path. The "false" and "failed" branches return
                        // before this point.
                        if (resultApi.has("offset")) {
                            currentPage = resultApi.get("offset").getAsInt();

                        }
                    }
                } else if (response.code() == Constant.auth) {
                    if (null != mArcLoader && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    dialogUtils.OpenDialogSecurity(ActivityDriverReview.this, getString(R.string.authorization_fail));
                } else {
                    if (null != mArcLoader && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    showHideShimmer(false);
                    onFailRequest(page_no);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (null != mArcLoader && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                showHideShimmer(false);

                // A timeout gets its own message, and then the normal failure handling runs like
                // any other error.
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(ActivityDriverReview.this, "Socket Time out. Please try again.");
                }
                // Failure handling is skipped for calls cancelled by reloadReviews, because a new
                // page 0 request has already replaced them.
                if (!call.isCanceled()) {
                    onFailRequest(page_no);
                }


            }
        });

    }


    //display data to ui (load data from jsonArray to list)
    private void displayApiResult(final List<ReviewsData> rows) {
        // Rows are added to the adapter's data, not swapped in, so pages build up until
        // reloadReviews resets it.
        adapter.insertData(rows);
        showNoItemView(false);
        // A page with fewer than ten rows is taken as the last one, so 7 rows turn further loading
        // off and 10 rows leave it on.
        if (rows.size() < 10) adapter.setScroll(false);
        else adapter.setScroll(true);
        swipeProgress(false);
        if (rows.size() == 0) {
            Snackbar snackbar = Snackbar.make(rl_review, R.string.no_item, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    /**
     * Turning the spinner off happens at once. Turning it on is posted to the view's queue, so
     * setRefreshing runs after the work already waiting there, such as a pending layout.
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
     * Switches between the list and the no-reviews panel; exactly one of the two is visible after
     * the call.
     */
    private void showNoItemView(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.GONE);
            rl_no_reviews.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rl_no_reviews.setVisibility(View.GONE);
        }
    }

    /**
     * The message text is set even when show is false. The Retry listener is attached again on
     * every call, and it hides the failure panel and requests failed_page.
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
                recyclerView.setVisibility(View.VISIBLE);
                lyt_failed.setVisibility(View.GONE);
                requestAction(failed_page);
            }
        });
    }

    /**
     * Records the page for Retry and clears the adapter's loading row. When online it turns paging
     * off and shows a short "no item" snackbar. When offline it shows the failure panel with the
     * no-internet text instead.
     */
    private void onFailRequest(int page_no) {
        failed_page = page_no;
        adapter.setLoaded();
        swipeProgress(false);
        if (Utitlity.isNetworkAvailable(ActivityDriverReview.this)) {
            adapter.setScroll(false);
            Snackbar snackbar = Snackbar.make(rl_review, R.string.no_item, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            showFailedView(true, getString(R.string.no_internet_text));
        }
    }

    /**
     * Visibility and animation are switched together, so a hidden shimmer does not keep animating.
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

    /**
     * Runs on every connectivity broadcast. Each time the device reports a connection, the list is
     * reloaded from page 0. Going offline only stops the swipe spinner and leaves the rows already
     * loaded on screen.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // online
                {
                    MyApplication.isOnline();
                    reloadReviews();
                }
            } else {

                MyApplication.isOffline();
                {
                    swipeProgress(false);
                }
                //offline
            }
        }
    };

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in onCreate, so the receiver stops getting broadcasts
        // once the activity is destroyed.
        if (mConnReceiver != null) unregisterReceiver(mConnReceiver);
        super.onDestroy();
    }

    /**
     * Looks up the five star views in the review header each time and sets each star on or off by
     * whole-number bands. Above 4 lights all five, above 3 up to 4 lights four, and so on. For
     * example 3.5 gives four stars, 4.0 gives four and 4.1 gives five. Exactly 0 turns all five
     * off, and a negative value matches no branch, so the stars keep their previous backgrounds.
     */
    private void setReating(float driver_rating_avg) {
        ImageView img_star1, img_star2, img_star3, img_star4, img_star5;
        img_star1 = (ImageView) layout_review.findViewById(R.id.img_star1);
        img_star2 = (ImageView) layout_review.findViewById(R.id.img_star2);
        img_star3 = (ImageView) layout_review.findViewById(R.id.img_star3);
        img_star4 = (ImageView) layout_review.findViewById(R.id.img_star4);
        img_star5 = (ImageView) layout_review.findViewById(R.id.img_star5);

        if (driver_rating_avg > 4) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_on);
            img_star3.setBackgroundResource(R.drawable.star_on);
            img_star4.setBackgroundResource(R.drawable.star_on);
            img_star5.setBackgroundResource(R.drawable.star_on);

        } else if (driver_rating_avg > 3 && driver_rating_avg <= 4) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_on);
            img_star3.setBackgroundResource(R.drawable.star_on);
            img_star4.setBackgroundResource(R.drawable.star_on);
            img_star5.setBackgroundResource(R.drawable.star_off);
        } else if (driver_rating_avg > 2 && driver_rating_avg <= 3) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_on);
            img_star3.setBackgroundResource(R.drawable.star_on);
            img_star4.setBackgroundResource(R.drawable.star_off);
            img_star5.setBackgroundResource(R.drawable.star_off);
        } else if (driver_rating_avg > 1 && driver_rating_avg <= 2) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_on);
            img_star3.setBackgroundResource(R.drawable.star_off);
            img_star4.setBackgroundResource(R.drawable.star_off);
            img_star5.setBackgroundResource(R.drawable.star_off);
        } else if (driver_rating_avg > 0 && driver_rating_avg <= 1) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_off);
            img_star3.setBackgroundResource(R.drawable.star_off);
            img_star4.setBackgroundResource(R.drawable.star_off);
            img_star5.setBackgroundResource(R.drawable.star_off);

        } else if (driver_rating_avg == 0) {
            img_star1.setBackgroundResource(R.drawable.star_off);
            img_star2.setBackgroundResource(R.drawable.star_off);
            img_star3.setBackgroundResource(R.drawable.star_off);
            img_star4.setBackgroundResource(R.drawable.star_off);
            img_star5.setBackgroundResource(R.drawable.star_off);

        }
    }

}
