/*
 * Shows a paged list of earned referrals for the current user in a RecyclerView. onCreateView
 * inflates and binds the layout, then init resets the paging state, wires a scroll listener and an
 * adapter, and requests page 0 through apiCall. The scroll listener requests the next page when
 * the last row comes into view. apiCall posts the user, company, time zone, page number and
 * referralFlag "1" with the stored auth token, and its callback passes the body to getList, which
 * appends the parsed rows and refreshes the adapter. pageNumber, isLoading and isLastPage are
 * shared by these steps; they keep the listener from sending a request while one is outstanding or
 * after the last page.
 */
package soltabex.me.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Adapter.AdapterReferCoupon;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.ModelReferCoupon;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class FragmentEarned extends Fragment {

    private static final String TAG = "FragmentEarned";
    Context context;
    AdapterReferCoupon adapter;
    LinearLayoutManager manager;
    API api;

    /**
     * Auth token read once in init from Constant.sPref. It is an empty string when none is stored,
     * and it is sent unchanged as the header on every page request.
     */
    String authHeader;

    View view;
    @BindView(R.id.rv_refer_coupon)
    RecyclerView rvEarned;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerView;
    @BindView(R.id.placeholder)
    LinearLayout llPlaceHolder;
    /**
     * Not bound by annotation. init assigns it with findViewById, so it is null until init has
     * run.
     */
    FrameLayout progress_bar;

    /**
     * Backing list shared with the adapter. getList only appends to it, so pages accumulate in the
     * order their responses arrive.
     */
    ArrayList<ModelReferCoupon> earnedReferrals;

    // manage pagination
    int pageNumber = 0;
    /**
     * pageNumber is the zero-based page sent with each request. isLoading blocks new
     * scroll-triggered requests while one is in flight, and isLastPage stops them for good.
     */
    boolean isLastPage = false, isLoading = false;

    public FragmentEarned() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        view = inflater.inflate(R.layout.frangment_earned, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound rvEarned and shimmerView. It resets
     * the paging fields, so a recreated view starts again from page 0 with an empty list.
     */
    private void init() {

        progress_bar = view.findViewById(R.id.progress_bar);
        shimmerView.setVisibility(View.VISIBLE);
        shimmerView.startShimmer();
        earnedReferrals = new ArrayList<>();
        pageNumber = 0;
        isLastPage = false;
        isLoading = false;
        manager = new LinearLayoutManager(context);
        authHeader = Constant.sPref.getString("AuthToken", "");

        // The listener reads the manager field each time it fires. It therefore uses the manager
        // attached to the RecyclerView below, not the one created just above.
        rvEarned.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                if (!isLoading && !isLastPage) {
                    // Fires when the last adapter row is on screen. With 5 visible rows starting
                    // at position 15 and 20 items in total, 5 + 15 = 20 >= 20, so pageNumber rises
                    // by one and the next page is requested. Position -1 means no row is laid out
                    // yet, so nothing is requested.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        pageNumber++;
                        apiCall();
                    }
                }
            }
        });

        adapter = new AdapterReferCoupon(context, earnedReferrals, true);
        manager = new LinearLayoutManager(context);
        rvEarned.setLayoutManager(manager);
        rvEarned.setAdapter(adapter);
        apiCall();
    }

    /**
     * Sets isLoading before sending, so scroll events during the request cannot send a duplicate.
     * The response arrives later on the callback, and only the callback's branches clear the flag.
     */
    private void apiCall() {

        progress_bar.setVisibility(View.VISIBLE);
        isLoading = true;
        api = RestAdapter.createNodeAPIMicroService();
        JsonObject inputs = new JsonObject();
        inputs.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        inputs.addProperty("page", pageNumber);
        // This value, and the adapter flag true in init, are what differ from FragmentPending,
        // which sends "0" to the same getEarnedList call.
        inputs.addProperty("referralFlag", "1");
        inputs.addProperty("timeZone", Constant.sPref.getString("timeZone", ""));
        inputs.addProperty("userId", Constant.sPref.getString("id", ""));
        api.getEarnedList(authHeader, inputs).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress_bar.setVisibility(View.GONE);
                JsonObject object = response.body();
                getList(object);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // On a network failure, the increment made by the scroll listener is undone, so
                // the next scroll asks for the same page again; page 0 stays 0. The shimmer is
                // stopped and the placeholder is shown whatever was already listed.
                Toast.makeText(context, "Please Try Again After Sometime", Toast.LENGTH_SHORT).show();
                if (pageNumber > 0) {
                    pageNumber--;
                }
                isLoading = false;
                progress_bar.setVisibility(View.GONE);
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
                llPlaceHolder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Receives the response body, which Retrofit gives as null for a non-success HTTP status. A
     * true status with rows appends them and clears isLoading. A true status with an empty array
     * leaves isLoading set, so scrolling requests no further page. A false status or a null body
     * sets isLastPage. The placeholder appears only when the empty or failed result was page 0.
     */
    private void getList(JsonObject object) {
        Log.e(TAG, "getList: Response: " + object);
        if(object != null) {
            if(object.get("status").getAsBoolean()) {
                JsonArray earned_referral = object.get("earnedReferral").getAsJsonArray();
                if(earned_referral.size() > 0) {
                    for (int i = 0; i < earned_referral.size(); i++) {

                        // Each array element is cast straight to JsonObject, so the server must
                        // send objects, not primitives, in earnedReferral.
                        JsonObject jsonObject = (JsonObject) earned_referral.get(i);

                        ModelReferCoupon modelReferCoupon = new ModelReferCoupon();

                        // Each of the four fields falls back to an empty string when it is missing
                        // or JSON null, so the model is given a string in every case.
                        if(jsonObject.has("userName") && !jsonObject.get("userName").isJsonNull()) {
                            modelReferCoupon.setUserName(jsonObject.get("userName").getAsString());
                        } else {
                            modelReferCoupon.setUserName("");
                        }

                        if(jsonObject.has("userMobile") && !jsonObject.get("userMobile").isJsonNull()) {
                            modelReferCoupon.setUserMobile(jsonObject.get("userMobile").getAsString());
                        } else {
                            modelReferCoupon.setUserMobile("");
                        }

                        if(jsonObject.has("userCreateDate") && !jsonObject.get("userCreateDate").isJsonNull()) {
                            modelReferCoupon.setUserDate(jsonObject.get("userCreateDate").getAsString());
                        } else {
                            modelReferCoupon.setUserDate("");
                        }

                        // isReferralCredited is kept in its string form through setReferedAmount.
                        if(jsonObject.has("isReferralCredited") && !jsonObject.get("isReferralCredited").isJsonNull()) {
                            modelReferCoupon.setReferedAmount(jsonObject.get("isReferralCredited").getAsString());
                        } else {
                            modelReferCoupon.setReferedAmount("");
                        }

                        earnedReferrals.add(modelReferCoupon);
                    }
                    // Refreshes the whole list after the page's rows are appended, rather than
                    // notifying only the inserted range.
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                } else {
                    if(pageNumber == 0) {
                        llPlaceHolder.setVisibility(View.VISIBLE);
                    }
                }

                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
            } else {
                isLastPage = true;
                isLoading = false;
                if(pageNumber == 0) {
                    llPlaceHolder.setVisibility(View.VISIBLE);
                }
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
            }
        } else {
            // With a null body, isLoading is not cleared; together with isLastPage this ends
            // paging. The shimmer is hidden only when no page had loaded.
            isLastPage = true;
            if(pageNumber == 0) {
                llPlaceHolder.setVisibility(View.VISIBLE);
                shimmerView.setVisibility(View.GONE);
                shimmerView.stopShimmer();
            }
        }

    }
}
