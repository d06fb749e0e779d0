/*
 * Shows a paged list of the user's wallet transactions loaded from the server, with a shimmer
 * placeholder, pull-to-refresh, load-more and a retry view. onCreateView binds the views,
 * initComponent wires the adapter and listeners, and requestAction(0) loads the first page.
 * requestAction picks the loading indicator, then either calls requestListOrder or, when offline,
 * goes to onFailRequest. requestListOrder signs and sends the request, turns each transaction into
 * a WalletCreditModel, filters rows, assigns date group headers and passes the kept rows to
 * displayApiResult. State shared between calls: prevDate carries the last header date across
 * pages, callWalletAll holds the latest request so refresh and onDestroy can cancel it, and
 * failed_page tells the retry button which page to reload.
 */
package soltabex.me.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import soltabex.me.Adapter.WalletCreditAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.WalletCreditModel;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.shimmer.ShimmerFrameLayout;

/**
 * Supplies its layout id and context to BaseFragment through GetContentView and GetContext.
 */
public class WalletCreditFragment extends BaseFragment {

    @BindView(R.id.ll_wallet_all)
    LinearLayout ll_wallet_all;

    WalletCreditAdapter adapter;
    /**
     * Replaced by every requestListOrder call; the refresh listener and onDestroy cancel it.
     */
    Call<JsonObject> callWalletAll;

    // to maintain which failed page is called
    private int failed_page = 0;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initComponent and given to the adapter; refresh clears it together with the
     * adapter data.
     */
    List<WalletCreditModel> walletAllList;
    /**
     * Overwritten with the response's offset field after a status "true" reply that contains one.
     */
    int currentPage = 0;
    /**
     * Formatted date of the last kept row that had a create date; it persists across pages so a
     * page continuing the same day gets no repeated header, and refresh resets it to "".
     */
    String prevDate = "";

    @BindView(R.id.lyt_failed)
    View lyt_failed;

    @BindView(R.id.lyt_no_item)
    View lyt_no_item;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;

    /**
     * Set on every request from the shared filter, or to empty strings when no filter is applied.
     */
    String startdate,enddate;

    @Override
    public void onClick(View v) {

    }

    @Override
    int GetContentView() {
        return R.layout.wallet_all_fragment;
    }

    @Override
    Context GetContext() {
        return getActivity();
    }

    /**
     * initComponent must run before requestAction, because requestAction uses swipeRefreshLayout
     * and the adapter it creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_all_fragment, container, false);
        ButterKnife.bind(this,view);
        initComponent();
        // Page 0 with no refresh in progress shows the shimmer placeholder.
        requestAction(0);
        return view;
    }

    private void initComponent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        walletAllList = new ArrayList<>();
        adapter = new WalletCreditAdapter(Constant.mainActivity,Constant.sPref,recyclerView,walletAllList);
        recyclerView.setAdapter(adapter);

        // Load-more is ignored during a pull-to-refresh, so a later page is not requested while
        // page 0 is reloading.
        adapter.setOnLoadMoreListener(new WalletCreditAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    requestAction(current_page);
                }

            }
        });
        adapter.setOnItemClickListener(new WalletCreditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, WalletCreditModel obj, int pos) {
                // Parsing stores a missing booking id as "", so only rows with a real id send the
                // broadcast.
                if(obj.walletAll_booking_id != null){
                    if (!obj.walletAll_booking_id.equals("")){
                        // Broadcasts the action "NotifyBookingStatus" through the main activity
                        // with the booking id and the source screen "wallet".
                        Intent intent = new Intent("NotifyBookingStatus");
                        intent.putExtra("booking_id",obj.walletAll_booking_id);
                        intent.putExtra("which_screen","wallet");
                        Constant.mainActivity.sendBroadcast(intent);
                    }

                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old request is cancelled before the reset; onFailure returns early for
                // cancelled calls, so it does not touch the cleared list.
                if(callWalletAll != null){
                    if(callWalletAll.isExecuted()){
                        callWalletAll.cancel();
                    }
                }
                adapter.resetListData();
                walletAllList.clear();
                // Clearing prevDate lets the first row of the new page 0 get its date header
                // again.
                prevDate = "";
                requestAction(0);
            }
        });
    }

    /**
     * Page 0 shows the shimmer on a first load or the swipe spinner during a refresh; any later
     * page shows the adapter's loading state instead.
     */
    private void requestAction(final int current_page) {
        if(current_page == 0){
            if (!swipeRefreshLayout.isRefreshing()){
                showHideShimmer(true);
            }
            else{
                swipeProgress(true);
            }
        }
        else{
            adapter.setLoading();
        }

        // Without a network no request is sent; the info message and the failed view are shown.
        if(Utitlity.isNetworkAvailable(getActivity())){
            requestListOrder(current_page);
        }
        else{
            Utitlity.showInternetInfo(getActivity());
            showHideShimmer(false);
            // Offline failure handling is posted to the view's queue, so onFailRequest runs after
            // requestAction has returned.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    onFailRequest(current_page);
                }
            });
        }
    }

    public void showHideShimmer(boolean show){
        if(show){
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        }
        else{
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }
    }

    private void requestListOrder(final int current_page) {
        // Date range comes from the shared wallet filter; empty strings are sent when no filter is
        // applied.
        if(Constant.constant.wallerFilterDataitem.isFilterapply()){
            startdate = Constant.constant.wallerFilterDataitem.getStartdate();
            enddate = Constant.constant.wallerFilterDataitem.getEnddate();
        }else {
            startdate = "";
            enddate = "";
        }
        Log.e(Constant.TAG, "Userid:"+Constant.sPref.getString("id","")+"page no."+current_page);


        // The request hash is MD5 of SIGN_KEY, user id and a fresh random number, and the random
        // number is sent alongside it.
        String mRandomNumber = Tools.getRandomNumber();
        String mServiceName = Tools.createMD5(Constant.sPref.getString("SIGN_KEY","")+ Constant.sPref.getString("id","")+mRandomNumber);

        // Arguments in order: auth token, hash, random number, user id, page number as text, start
        // date, end date and a fixed "1".
        callWalletAll = RestAdapter.createAPI().getUserTranscations(
                Constant.sPref.getString("AuthToken",""),
                mServiceName,
                mRandomNumber,
                Constant.sPref.getString("id",""),
                "" + current_page,startdate,enddate,"1");
        callWalletAll.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    JsonObject result = response.body();
                    Log.e(Constant.TAG, "onResponse-Driver-Credit" + result);
                    if (result != null){
                        // Three status values are handled: "true" parses rows, while "false" and
                        // "failed" end in onFailRequest.
                        if(result.get("status").getAsString().equals("true")){
                            JsonArray transactions = result.get("transactions").getAsJsonArray();
                            // An empty transactions array is handled as a failure for this page.
                            if(transactions.size() > 0){
                                List<WalletCreditModel> datumList = new ArrayList<>();
                                for(int i = 0 ; i < transactions.size();i++){
                                    JsonObject object = transactions.get(i).getAsJsonObject();
                                    WalletCreditModel walletCreditModel = new WalletCreditModel();

                                    // Each field follows one rule: absent, JSON null or empty
                                    // becomes "", so later equals checks never meet null.
                                    if(object.has("utransactionId") && !object.get("utransactionId").isJsonNull() && !object.get("utransactionId").getAsString().equals(""))
                                        walletCreditModel.walletAll_id = object.get("utransactionId").getAsString();
                                    else
                                        walletCreditModel.walletAll_id = "";

                                    if(object.has("utransactionTransactionId") && !object.get("utransactionTransactionId").isJsonNull() && !object.get("utransactionTransactionId").getAsString().equals(""))
                                        walletCreditModel.walletAll_transaction_id = object.get("utransactionTransactionId").getAsString();
                                    else
                                        walletCreditModel.walletAll_transaction_id = "";

                                    if(object.has("utransactionBookingId") && !object.get("utransactionBookingId").isJsonNull() && !object.get("utransactionBookingId").getAsString().equals(""))
                                        walletCreditModel.walletAll_booking_id = object.get("utransactionBookingId").getAsString();
                                    else
                                        walletCreditModel.walletAll_booking_id = "";

                                    if(object.has("utransactionCurrentBalance") && !object.get("utransactionCurrentBalance").isJsonNull() && !object.get("utransactionCurrentBalance").getAsString().equals(""))
                                        walletCreditModel.walletAll_current_balance = object.get("utransactionCurrentBalance").getAsString();
                                    else
                                        walletCreditModel.walletAll_current_balance = "";

                                    if(object.has("utransactionAmount") && !object.get("utransactionAmount").isJsonNull() && !object.get("utransactionAmount").getAsString().equals(""))
                                        walletCreditModel.walletAll_amount = object.get("utransactionAmount").getAsString();
                                    else
                                        walletCreditModel.walletAll_amount = "";

                                    if(object.has("utransactionDescription") && !object.get("utransactionDescription").isJsonNull() && !object.get("utransactionDescription").getAsString().equals(""))
                                        walletCreditModel.walletAll_description = object.get("utransactionDescription").getAsString();
                                    else
                                        walletCreditModel.walletAll_description = "";

                                    if(object.has("utransactionComment") && !object.get("utransactionComment").isJsonNull() && !object.get("utransactionComment").getAsString().equals(""))
                                        walletCreditModel.walletAll_comment = object.get("utransactionComment").getAsString();
                                    else
                                        walletCreditModel.walletAll_comment = "";

                                    if(object.has("utransactionTransactionType") && !object.get("utransactionTransactionType").isJsonNull() && !object.get("utransactionTransactionType").getAsString().equals(""))
                                        walletCreditModel.walletAll_transaction_type = object.get("utransactionTransactionType").getAsString();
                                    else
                                        walletCreditModel.walletAll_transaction_type = "";

                                    if(object.has("utransactionPaymentMethod") && !object.get("utransactionPaymentMethod").isJsonNull() && !object.get("utransactionPaymentMethod").getAsString().equals(""))
                                        walletCreditModel.walletAll_payment_method = object.get("utransactionPaymentMethod").getAsString();
                                    else
                                        walletCreditModel.walletAll_payment_method = "";

                                    if(object.has("utransactionCreateDate") && !object.get("utransactionCreateDate").isJsonNull() && !object.get("utransactionCreateDate").getAsString().equals(""))
                                        walletCreditModel.walletAll_created_date = object.get("utransactionCreateDate").getAsString();
                                    else
                                        walletCreditModel.walletAll_created_date = "";

                                    if(object.has("utransactionUpdateDate") && !object.get("utransactionUpdateDate").isJsonNull() && !object.get("utransactionUpdateDate").getAsString().equals(""))
                                        walletCreditModel.walletAll_updated_date = object.get("utransactionUpdateDate").getAsString();
                                    else
                                        walletCreditModel.walletAll_updated_date = "";

                                    // Drops rows whose type is "0" or whose comment is "due
                                    // amount", and rows lacking either key; for example type "2"
                                    // with comment "due amount" is not kept.
                                    boolean keep = object.has("utransactionTransactionType") && !walletCreditModel.walletAll_transaction_type.equals("0")
                                            && object.has("utransactionComment") && !walletCreditModel.walletAll_comment.equals("due amount");

                                    // set group date
                                    if(keep && !walletCreditModel.walletAll_created_date.equals("")){
                                        String createdDate = Tools.convertDateFormateForWallet(walletCreditModel.walletAll_created_date,Constant.sPref.getString("dateFormate",""));
                                        if(prevDate.equals("")){
                                            walletCreditModel.walletAll_date = createdDate;
                                        }
                                        else{
                                            if(!prevDate.equals(createdDate)){
                                                walletCreditModel.walletAll_date = createdDate;
                                            }
                                            else{
                                                walletCreditModel.walletAll_date = "";
                                            }
                                        }
                                        prevDate = createdDate;
                                    }
                                    else{
                                        walletCreditModel.walletAll_date = "";
                                    }

                                    if(keep){
                                        datumList.add(walletCreditModel);
                                    }



                                    // Runs once after the last transaction, passing the kept rows
                                    // and the raw count; paging follows the raw count even when
                                    // filtering removed rows.
                                    if(i == transactions.size() -1){
                                        displayApiResult(datumList,transactions.size());
                                    }
                                }
                            }
                            else{
                                onFailRequest(current_page);
                            }

                            showHideShimmer(false);
                            if(result.has("offset")){
                                currentPage = result.get("offset").getAsInt();
                            }

                        }
                        else if(result.get("status").getAsString().equals("false")){
                            showHideShimmer(false);
                            onFailRequest(current_page);
                        }
                        else if(result.get("status").getAsString().equals("failed")){
                            // Each branch here, whatever the error code, ends in onFailRequest.
                            showHideShimmer(false);
                            if(result.has("error")){
                                if(result.get("error").getAsString().equals("15")){
                                    onFailRequest(current_page);
                                }
                                else{
                                    onFailRequest(current_page);
                                }
                            }
                            else{
                                onFailRequest(current_page);
                            }
                        }
                    }
                }
                else{
                    // Every non-2xx response ends the loading state; the auth code also opens the
                    // security dialog.
                    showHideShimmer(false);
                    onFailRequest(current_page);
                    // After the shared failure handling, the auth status code also opens the
                    // security dialog.
                    if(response.code() == Constant.constant.auth){
                        Constant.dialogUtils.OpenDialogSecurity(Constant.mainActivity,getString(R.string.authorization_fail));
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Cancelled calls return without any UI change, which lets refresh and onDestroy
                // cancel silently.
                if(call.isCanceled()){
                    return;
                }
                showHideShimmer(false);
                // Only timeouts produce a message; every transport error ends the loading state.
                if(t instanceof SocketTimeoutException){
                    Utitlity.ShowHttpErrorMessage(Constant.mainActivity,"Socket Time out. Please try again.");
                }
                onFailRequest(current_page);
            }
        });
    }

    private void orderListEmpty(){
        if(adapter.getItemCount() == 0){
            lyt_no_item.setVisibility(View.VISIBLE);
        }
        else{
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Fewer than 10 raw items means the last page, so load-more is turned off; for example 7 items
     * give setScroll(false) and 10 give setScroll(true).
     */
    private void displayApiResult(List<WalletCreditModel> list,int item_size) {
        adapter.insertData(list);
        if(item_size < 10){
            adapter.setScroll(false);
        }
        else{
            adapter.setScroll(true);
        }

        swipeProgress(false);
    }

    /**
     * Hiding applies at once, while showing is posted to the view's queue before
     * setRefreshing(true) runs.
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
     * Sets the message, swaps the list for the failed layout or back, and re-binds the retry
     * button on each call; retry hides the view and calls requestAction(failed_page).
     */
    private void showFailedView(boolean show, String message) {
        TextView textView = ((TextView) lyt_failed.findViewById(R.id.failed_message));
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
            public void onClick(View v) {
                showFailedView(false, "");
                requestAction(failed_page);
            }
        });
    }

    /**
     * Records the page, clears the adapter's loading state and the spinner; online it turns off
     * load-more and shows the no-item snackbar, offline it shows the failed view with the
     * no-internet text.
     */
    @SuppressLint("NewApi")
    private void onFailRequest(int page_no) {
        failed_page = page_no;
        adapter.setLoaded();
        swipeProgress(false);
        if (Utitlity.isNetworkAvailable(getActivity())) {
            adapter.setScroll(false);
            Snackbar.make(swipeRefreshLayout, R.string.no_item, Snackbar.LENGTH_SHORT).show();
        } else {
            showFailedView(true, getResources().getString(R.string.no_internet_text));
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here relies on the early return in onFailure, so no view is updated after
        // destroy.
        if (callWalletAll != null) {
            callWalletAll.cancel();
        }
        super.onDestroy();
    }
}
