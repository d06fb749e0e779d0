/*
 * Shows the signed-in user's wallet transactions as a paged list with pull-to-refresh.
 * onCreateView binds the views, sets up the adapter and its listeners, then requests page 0. Later
 * pages are requested when the adapter's load-more listener fires, unless a refresh is running.
 * requestListOrder signs each call with values from Constant.sPref, turns the JSON "transactions"
 * array into WalletAllModel rows and hands them to displayApiResult. Its error paths end in
 * onFailRequest, which also records the page for the retry button. prevDate carries over between
 * pages, so a date header appears only on the first kept row of each day; only a refresh resets
 * it.
 */
package soltabex.me.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import soltabex.me.Adapter.WalletAllAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.WalletAllModel;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class WalletAllFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_wallet_all)
    LinearLayout ll_wallet_all;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.lyt_no_item)
    View lyt_no_item;
    @BindView(R.id.lyt_failed)
    View lyt_failed;
    /**
     * Page that the retry button in the failed view requests again; onFailRequest sets it each
     * time a request fails.
     */
    private int failed_page = 0;
    WalletAllAdapter adapter;
    /**
     * The most recent request, kept so that a refresh and onDestroy can cancel it.
     */
    Call<JsonObject> callWalletAll;
    /**
     * The same list instance is handed to the adapter constructor, and a refresh clears it along
     * with the adapter's own data.
     */
    List<WalletAllModel> walletAllList;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;


    /**
     * Set from the response "offset" field when the server sends one.
     */
    int currentPage = 0;

    /**
     * Filter range sent with every request; both are empty strings when no wallet filter is
     * applied.
     */
    String startdate, enddate;

    /**
     * Display date of the last kept row, carried across pages; empty means no header has been
     * shown yet, so the next kept row always gets one.
     */
    String prevDate = "";

    /**
     * Layout id used by BaseFragment; onCreateView inflates the same layout itself.
     */
    @Override
    int GetContentView() {
        return R.layout.wallet_all_fragment;
    }

    @Override
    Context GetContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_all_fragment, container, false);
        // Binding must happen before initComponent, because the adapter and the listeners use the
        // bound recyclerView and swipeRefreshLayout.
        ButterKnife.bind(this, view);
        initComponent();
        // The first page loads as soon as the view is created, showing the shimmer placeholder.
        requestAction(0);
        return view;
    }

    private void initComponent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        //set data and list adapter
        walletAllList = new ArrayList<>();
        // The adapter receives the shared preferences, the recycler view and the list that refresh
        // clears.
        adapter = new WalletAllAdapter(getActivity(), Constant.sPref, recyclerView, walletAllList);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new WalletAllAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Load-more is ignored while a pull-to-refresh is running, so rows from a later
                // page don't mix into the list being rebuilt from page 0.
                if (!swipeRefreshLayout.isRefreshing()) {
                    requestAction(page);
                }
            }
        });

        // on item list clicked
        adapter.setOnItemClickListener(new WalletAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, WalletAllModel obj, int position) {
                // Rows without a booking id hold "" (the parser's fallback), so clicking them does
                // nothing. Other rows send a broadcast with the booking id and the "wallet" screen
                // tag.
                if (obj.walletAll_booking_id != null) {
                    if (!obj.walletAll_booking_id.equals("")) {
                        Intent i = new Intent("NotifyBookingStatus");
                        i.putExtra("booking_id", obj.walletAll_booking_id);
                        i.putExtra("which_screen", "wallet");
                        getActivity().sendBroadcast(i);
                    }
                }
            }
        });

        //Pull to refresh layout initialize
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The previous call is cancelled so its late response can't append rows after the
                // reset; its onFailure then returns early because the call reports isCanceled.
                if (callWalletAll != null && callWalletAll.isExecuted())
                    callWalletAll.cancel();
                adapter.resetListData();
                walletAllList.clear();
                // Clearing prevDate makes the first kept row of the new page 0 show its date
                // header again.
                prevDate = "";

                requestAction(0);
            }
        });
    }

    /**
     * For page 0 this shows the shimmer placeholder on a normal load, or the swipe spinner during
     * a pull-to-refresh; later pages show the adapter's loading row instead. Offline, the request
     * is skipped and the failure path runs.
     */
    private void requestAction(final int page) {
        if (page == 0) {
            if (!swipeRefreshLayout.isRefreshing())
                showHideShimmer(true);
            else
                swipeProgress(true);
        } else {
            adapter.setLoading();
        }

        if (Utitlity.isNetworkAvailable(getActivity())) {
            requestListOrder(page);
        } else {
            Utitlity.showInternetInfo(getActivity());
            showHideShimmer(false);
            // onFailRequest is posted to the refresh layout's queue, so it runs on a later
            // main-thread pass and not inside the current call.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    onFailRequest(page);
                }
            });
        }
    }

    /**
     * Hiding the placeholder also stops its animation, and showing it starts the animation.
     */
    public void showHideShimmer(boolean status) {
        if (status) {
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        } else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }
    }

    private void requestListOrder(final int page_no) {
        // The filter is read from the shared Constant.wallerFilterDataitem on every call, so a
        // changed filter takes effect on the next page or refresh.
        if (Constant.wallerFilterDataitem.isFilterapply()) {
            startdate = Constant.wallerFilterDataitem.getStartdate();
            enddate = Constant.wallerFilterDataitem.getEnddate();
        } else {
            startdate = "";
            enddate = "";
        }

        Log.e(Constant.TAG, "Userid:" + Constant.sPref.getString("id", "") + "page no." + page_no);

        String randomStr = Tools.getRandomNumber();
        // Signature string is SIGN_KEY + user id + a fresh random string, hashed by
        // Tools.createMD5. The random string is sent alongside the hash.
        String signature = Constant.sPref.getString("SIGN_KEY", "") + Constant.sPref.getString("id", "") + randomStr;
        String hash = Tools.createMD5(signature);

        // Arguments are auth token, hash, random string, user id, page number as a string, start
        // date, end date and a trailing empty string.
        callWalletAll = RestAdapter.createAPI().getUserTranscations(Constant.sPref.getString("AuthToken", ""),
                hash,
                randomStr,
                Constant.sPref.getString("id", ""),
                "" + page_no, startdate, enddate, "");


        callWalletAll.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject resultAry = response.body();
                    if (resultAry != null) {
                        // The status is compared as a string. Both "false" and "failed" end in
                        // onFailRequest, whatever the error code.
                        if (resultAry.get("status").getAsString().equals("true")) {
                            JsonArray walletArray = resultAry.get("transactions").getAsJsonArray();
                            // An empty transactions array counts as a failure, which stops further
                            // paging and shows the no-item snackbar.
                            if (walletArray.size() > 0) {
                                List<WalletAllModel> listData = new ArrayList<WalletAllModel>();
                                for (int pos = 0; pos < walletArray.size(); pos++) {

                                    JsonObject obj = walletArray.get(pos).getAsJsonObject();

                                    // Only the first row of page 0 updates the stored
                                    // current_balance, falling back to "0" when that field is
                                    // missing or empty. commit writes synchronously, before the
                                    // UpdateDrawer broadcast is sent, so receivers read the new
                                    // value.
                                    if (pos == 0 && page_no == 0) {
                                        if (obj.has("utransactionCurrentBalance") && !obj.get("utransactionCurrentBalance").isJsonNull() &&
                                                !obj.get("utransactionCurrentBalance").getAsString().equals("")) {
                                            String curnt_balnc = obj.get("utransactionCurrentBalance").getAsString();
                                            SharedPreferences.Editor editor = Constant.sPref.edit();
                                            editor.putString("current_balance", curnt_balnc);
                                            editor.commit();
                                        } else {
                                            SharedPreferences.Editor editor = Constant.sPref.edit();
                                            editor.putString("current_balance", "0");
                                            editor.commit();
                                        }
                                        Intent i = new Intent("com.selmetra.UpdateDrawer");
                                        getActivity().sendBroadcast(i);
                                    }
                                    // Each field below falls back to "" when the key is absent,
                                    // JSON null or empty.
                                    WalletAllModel wallet = new WalletAllModel();
                                    if (obj.has("utransactionId") && !obj.get("utransactionId").isJsonNull() && !obj.get("utransactionId").getAsString().equals("")) {
                                        wallet.walletAll_id = obj.get("utransactionId").getAsString();
                                    } else {
                                        wallet.walletAll_id = "";
                                    }
                                    if (obj.has("utransactionTransactionId") && !obj.get("utransactionTransactionId").isJsonNull() && !obj.get("utransactionTransactionId").getAsString().equals("")) {
                                        wallet.walletAll_transaction_id = obj.get("utransactionTransactionId").getAsString();
                                    } else {
                                        wallet.walletAll_transaction_id = "";
                                    }
                                    if (obj.has("utransactionBookingId") && !obj.get("utransactionBookingId").isJsonNull() && !obj.get("utransactionBookingId").getAsString().equals("")) {
                                        wallet.walletAll_booking_id = obj.get("utransactionBookingId").getAsString();
                                    } else {
                                        wallet.walletAll_booking_id = "";
                                    }
                                    if (obj.has("utransactionCurrentBalance") && !obj.get("utransactionCurrentBalance").isJsonNull() && !obj.get("utransactionCurrentBalance").getAsString().equals("")) {
                                        wallet.walletAll_current_balance = obj.get("utransactionCurrentBalance").getAsString();
                                    } else {
                                        wallet.walletAll_current_balance = "";
                                    }
                                    if (obj.has("utransactionAmount") && !obj.get("utransactionAmount").isJsonNull() && !obj.get("utransactionAmount").getAsString().equals("")) {
                                        String amount = obj.get("utransactionAmount").getAsString();

                                        if (!amount.equals("")) {
                                            // The displayed amount goes through
                                            // Tools.getAbsoluteAmount, so the stored string may
                                            // differ from the raw server value.
                                            wallet.walletAll_amount = Tools.getAbsoluteAmount(amount);
                                        } else {
                                            wallet.walletAll_amount = obj.get("utransactionAmount").getAsString();
                                        }
                                    } else {
                                        wallet.walletAll_amount = "";
                                    }

                                    if (obj.has("utransactionDescription") && !obj.get("utransactionDescription").isJsonNull() && !obj.get("utransactionDescription").getAsString().equals("")) {
                                        wallet.walletAll_description = obj.get("utransactionDescription").getAsString();
                                    } else {
                                        wallet.walletAll_description = "";
                                    }
                                    if (obj.has("utransactionComment") && !obj.get("utransactionComment").isJsonNull() && !obj.get("utransactionComment").getAsString().equals("")) {
                                        wallet.walletAll_comment = obj.get("utransactionComment").getAsString();
                                    } else {
                                        wallet.walletAll_comment = "";
                                    }
                                    if (obj.has("utransactionTransactionType") && !obj.get("utransactionTransactionType").isJsonNull() && !obj.get("utransactionTransactionType").getAsString().equals("")) {
                                        wallet.walletAll_transaction_type = obj.get("utransactionTransactionType").getAsString();
                                    } else {
                                        wallet.walletAll_transaction_type = "";
                                    }
                                    if (obj.has("utransactionPaymentMethod") && !obj.get("utransactionPaymentMethod").isJsonNull() && !obj.get("utransactionPaymentMethod").getAsString().equals("")) {
                                        wallet.walletAll_payment_method = obj.get("utransactionPaymentMethod").getAsString();
                                    } else {
                                        wallet.walletAll_payment_method = "";
                                    }
                                    if (obj.has("utransactionCreateDate") && !obj.get("utransactionCreateDate").isJsonNull() && !obj.get("utransactionCreateDate").getAsString().equals("")) {
                                        wallet.walletAll_created_date = obj.get("utransactionCreateDate").getAsString();
                                    } else {
                                        wallet.walletAll_created_date = "";
                                    }
                                    if (obj.has("utransactionUpdateDate") && !obj.get("utransactionUpdateDate").isJsonNull() && !obj.get("utransactionUpdateDate").getAsString().equals("")) {
                                        wallet.walletAll_updated_date = obj.get("utransactionUpdateDate").getAsString();
                                    } else {
                                        wallet.walletAll_updated_date = "";
                                    }
                                    // Rows whose type is "0" or whose comment is "due amount" are
                                    // dropped, and so are rows missing either key. For example,
                                    // type "1" with comment "" is kept, and type "0" with any
                                    // comment is dropped.
                                    boolean keepRow = obj.has("utransactionTransactionType") && !wallet.walletAll_transaction_type.equals("0")
                                            && obj.has("utransactionComment") && !wallet.walletAll_comment.equals("due amount");
                                    // show the date header only on the first entry of each day
                                    if (keepRow && !wallet.walletAll_created_date.equals("")) {
                                        // Worked example: kept rows created on days A, A and B get
                                        // the headers A, "", B. Dropped rows never touch prevDate,
                                        // so they can't hide a later header.
                                        String displayDate = Tools.convertDateFormateForWallet(wallet.walletAll_created_date, Constant.sPref.getString("dateFormate", ""));
                                        if (!prevDate.equals("")) {
                                            if (!prevDate.equals(displayDate)) {
                                                wallet.walletAll_date = displayDate;
                                            } else {
                                                wallet.walletAll_date = "";
                                            }
                                        } else {
                                            wallet.walletAll_date = displayDate;
                                        }
                                        prevDate = displayDate;
                                    } else {
                                        wallet.walletAll_date = "";
                                    }

                                    if (keepRow) {
                                        listData.add(wallet);
                                    }
                                    // displayApiResult runs once, on the last iteration, and gets
                                    // the raw array size, not the number of rows kept.
                                    if (pos == walletArray.size() - 1) {
                                        displayApiResult(listData, walletArray.size());
                                    }
                                }
                            } else {
                                onFailRequest(page_no);
                            }
                            // Reached after both the non-empty and the empty-array paths.
                            showHideShimmer(false);

                            if (resultAry.has("offset"))
                                currentPage = resultAry.get("offset").getAsInt();

                        } else if (resultAry.get("status").getAsString().equals("false")) {
                            showHideShimmer(false);
                            onFailRequest(page_no);
                        } else if (resultAry.get("status").getAsString().equals("failed")) {
                            showHideShimmer(false);
                            if (resultAry.has("error")) {
                                if (resultAry.get("error").getAsString().equals("15")) {
                                    onFailRequest(page_no);
                                } else {
                                    onFailRequest(page_no);
                                }
                            } else {
                                onFailRequest(page_no);
                            }
                        }
                    }
                } else {
                    // An auth-failure code opens the security dialog and leaves the shimmer and
                    // spinner as they are.
                    if (response.code() == Constant.auth)
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    else {
                        showHideShimmer(false);
                        onFailRequest(page_no);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Calls cancelled by a refresh or by onDestroy end here silently, so no failure UI
                // appears.
                if (call.isCanceled())
                    return;
                showHideShimmer(false);
                if (t instanceof SocketTimeoutException) {
                    // A timeout adds a message before the normal failure handling; other errors go
                    // straight to onFailRequest.
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
                onFailRequest(page_no);
            }
        });
    }

    /**
     * Fewer than 10 raw entries is taken as the last page, which turns off load-more. Example: the
     * server returns 10 rows and 3 are dropped, so 7 are inserted, size is 10 and scrolling stays
     * enabled.
     */
    private void displayApiResult(final List<WalletAllModel> listData, int size) {
        adapter.insertData(listData);
        if (size < 10)
            adapter.setScroll(false);
        else
            adapter.setScroll(true);

        swipeProgress(false);
        Log.e(Constant.TAG, "displayApiResult--->" + listData.size());
    }

    /**
     * Hiding the spinner happens at once. Showing it is posted to the layout's queue, so
     * setRefreshing runs on a later main-thread pass.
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
     * The message is set even when hiding. The retry listener is attached again on each call; it
     * hides this view and requests failed_page.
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
     * Online, a failure turns off load-more and shows a short no-item snackbar. Offline, the full
     * failed view with a retry button appears. Example: page 2 fails offline, so failed_page
     * becomes 2 and retry requests page 2.
     */
    private void onFailRequest(int page_no) {
        failed_page = page_no;
        adapter.setLoaded();
        swipeProgress(false);
        if (Utitlity.isNetworkAvailable(getActivity())) {
            adapter.setScroll(false);
            Snackbar.make(ll_wallet_all, R.string.no_item, Snackbar.LENGTH_SHORT).show();
        } else {
            showFailedView(true, getString(R.string.no_internet_text));
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Cancelling here stops a pending response from touching views after the fragment is
     * destroyed; the cancelled call's onFailure returns early.
     */
    @Override
    public void onDestroy() {
        if (callWalletAll != null)
            callWalletAll.cancel();
        super.onDestroy();
    }
}
