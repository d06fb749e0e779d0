/*
 * Shows a paged list of pending referrals using the same layout, adapter class and endpoint as
 * FragmentEarned. It differs in three ways: it sends referralFlag "0", builds the adapter with
 * false, and binds progress_bar by annotation. onCreateView binds the views and calls init, which
 * resets paging, attaches a scroll listener and adapter, and requests page 0. Each response goes
 * to getList, which appends rows to the list shared with the adapter. isLoading, isLastPage and
 * pageNumber control when the scroll listener may request the next page.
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

public class FragmentPending extends Fragment {

    private static final String TAG = "FragmentPending";
    Context context;
    AdapterReferCoupon adapter;
    LinearLayoutManager manager;
    API api;
    /**
     * Token read once in init from Constant.sPref; an empty string is sent when none is stored.
     */
    String authHeader;

    View view;

    @BindView(R.id.rv_refer_coupon)
    RecyclerView rvEarned;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerView;
    @BindView(R.id.placeholder)
    LinearLayout llPlaceHolder;
    @BindView(R.id.progress_bar)
    FrameLayout progress_bar;

    ArrayList<ModelReferCoupon> earnedReferrals;

    // manage pagination
    int pageNumber = 0;
    /**
     * The listener sends a new request only while both flags are false; isLoading is set in
     * apiCall and cleared only by particular response branches.
     */
    boolean isLastPage = false, isLoading = false;

    public FragmentPending() {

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
     * Runs after ButterKnife.bind and starts every fresh view from page 0 with an empty list, so
     * returning to the fragment reloads from the start.
     */
    private void init() {
        earnedReferrals = new ArrayList<>();
        pageNumber = 0;
        isLastPage = false;
        isLoading = false;
        shimmerView.setVisibility(View.VISIBLE);
        shimmerView.startShimmer();

        authHeader = Constant.sPref.getString("AuthToken", "");
        manager = new LinearLayoutManager(context);

        // The listener reads the manager field when it fires, so it uses the manager assigned to
        // the RecyclerView below.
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
                    // Loads the next page once the last row is visible. With 4 rows visible from
                    // position 6 and 10 items, 4 + 6 = 10 >= 10 triggers it; a first position of
                    // -1, before layout, does not.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        pageNumber++;
                        apiCall();
                    }
                }
            }
        });

        adapter = new AdapterReferCoupon(context, earnedReferrals, false);
        manager = new LinearLayoutManager(context);
        rvEarned.setLayoutManager(manager);
        rvEarned.setAdapter(adapter);
        apiCall();
    }

    private void apiCall() {
        progress_bar.setVisibility(View.VISIBLE);
        isLoading = true;
        api = RestAdapter.createNodeAPIMicroService();
        JsonObject inputs = new JsonObject();
        inputs.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        inputs.addProperty("page", pageNumber);
        // Only this flag separates the pending request from the earned one on the same
        // getEarnedList call.
        inputs.addProperty("referralFlag", "0");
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

                // Undoes the scroll listener's page increment so the same page is retried on the
                // next scroll; page 0 is left at 0. The placeholder is shown even if earlier pages
                // are displayed.
                Toast.makeText(context, "Please Try Again After Sometime", Toast.LENGTH_SHORT).show();
                isLoading = false;
                if (pageNumber > 0) {
                    pageNumber--;
                }
                progress_bar.setVisibility(View.GONE);
                shimmerView.setVisibility(View.GONE);
                shimmerView.stopShimmer();
                llPlaceHolder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Null-body and row handling match FragmentEarned. A false status here does not set isLastPage
     * and does not clear isLoading, so scroll loading stops. The shimmer and placeholder change
     * only when that response was for page 0.
     */
    private void getList(JsonObject object) {
        Log.e(TAG, "getList: Response : " + object);
        if(object != null) {
            if(object.get("status").getAsBoolean()) {
                JsonArray earned_referral = object.get("earnedReferral").getAsJsonArray();
                if(earned_referral.size() > 0) {
                    for (int i = 0; i < earned_referral.size(); i++) {

                        // Elements are cast directly to JsonObject, so each entry in
                        // earnedReferral must be a JSON object.
                        JsonObject jsonObject = (JsonObject) earned_referral.get(i);

                        ModelReferCoupon modelReferCoupon = new ModelReferCoupon();

                        // Missing or JSON-null fields become empty strings, so the adapter
                        // receives a string for each of the four values.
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

                        if(jsonObject.has("isReferralCredited") && !jsonObject.get("isReferralCredited").isJsonNull()) {
                            modelReferCoupon.setReferedAmount(jsonObject.get("isReferralCredited").getAsString());
                        } else {
                            modelReferCoupon.setReferedAmount("");
                        }

                        earnedReferrals.add(modelReferCoupon);
                    }
                    adapter.notifyDataSetChanged();
                    // Cleared only after a non-empty page. An empty true-status page leaves
                    // isLoading set, so no further scroll request is sent.
                    isLoading = false;
                } else {
                    if(pageNumber == 0) {
                        llPlaceHolder.setVisibility(View.VISIBLE);
                    }
                }

                shimmerView.setVisibility(View.GONE);
                shimmerView.stopShimmer();
            } else if(pageNumber == 0) {
                shimmerView.setVisibility(View.GONE);
                shimmerView.stopShimmer();
                llPlaceHolder.setVisibility(View.VISIBLE);
            }
        } else {
            // A null body marks the list as finished while leaving isLoading set; the loading
            // indicators change only when this was page 0.
            isLastPage = true;
            if(pageNumber == 0) {
                shimmerView.setVisibility(View.GONE);
                shimmerView.stopShimmer();
                llPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
    }
}
