/*
 * Shows a paged list of debit wallet transactions. onCreateView binds the views, initComponent
 * wires the adapter, load-more, item-click and pull-to-refresh listeners, and then the first page
 * is requested. requestAction sets the progress UI and checks the network. requestListOrder then
 * sends a signed Retrofit call whose callback turns each JSON transaction into a WalletDebitModel,
 * drops some rows and assigns day headers. Kept rows go to the adapter through displayApiResult.
 * Every failure path ends in onFailRequest, which remembers the page for the retry button.
 * prevDate and the shared list persist across pages until a refresh resets them.
 */
package soltabex.me.Fragment;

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

import soltabex.me.Adapter.WalletDebitAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.WalletDebitModel;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.shimmer.ShimmerFrameLayout;

/**
 * Gives BaseFragment its context and layout through GetContext and GetContentView, and also
 * inflates that same layout itself in onCreateView.
 */
public class WalletDebitFragment extends BaseFragment {

    @BindView(R.id.ll_wallet_all)
    LinearLayout ll_wallet_all;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lyt_no_item)
    View lyt_no_item;
    @BindView(R.id.lyt_failed)
    View lyt_failed;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, and the refresh handler clears both
     * together.
     */
    List<WalletDebitModel> walletAllList;
    WalletDebitAdapter adapter;

    /**
     * Page number of the most recent failed request; the retry button re-requests it, and it
     * starts at 0 so an early retry reloads the first page.
     */
    private int failed_page = 0;
    /**
     * Overwritten with the response's offset value after each successful response that carries
     * one.
     */
    int currentPage = 0;
    /**
     * Only prevDate gets an initial value ("") because the header logic calls equals on it.
     * prevDate holds the formatted date of the last kept dated row, so a day that spans two pages
     * gets only one header; startdate and enddate stay null until requestListOrder sets them.
     */
    String startdate,enddate,prevDate= "";
    /**
     * The latest request is kept so that the refresh handler and onDestroy can cancel it.
     */
    Call<JsonObject> callWalletAll;

    @Override
    Context GetContext() {
        return getActivity();
    }

    @Override
    int GetContentView() {
        return R.layout.wallet_all_fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wallet_all_fragment, container, false);
        // Binding must happen before initComponent, because the listeners and the adapter setup
        // use the bound views.
        ButterKnife.bind(this,rootView);
        initComponent();

        requestAction(0);
        return rootView;
    }

    private void initComponent() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        walletAllList = new ArrayList<>();
        adapter = new WalletDebitAdapter(Constant.mainActivity, Constant.sPref, recyclerView, walletAllList);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new WalletDebitAdapter.OnLoadMoreListener() {
            public void onLoadMore(int page) {
                // Load-more is ignored while a refresh is running, so a page request cannot mix
                // with the page-0 reload.
                if (!swipeRefreshLayout.isRefreshing()) {
                    requestAction(page);
                }
            }

        });

        adapter.setOnItemClickListener(new WalletDebitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, WalletDebitModel walletAllModel, int position) {
                // The parser stores "" for a missing booking id, so only rows tied to a booking
                // send the NotifyBookingStatus broadcast, with the booking id and "wallet" as the
                // source screen.
                if(walletAllModel.walletAll_booking_id != null && !walletAllModel.walletAll_booking_id.equals("")) {
                    Intent mIntent = new Intent("NotifyBookingStatus");
                    mIntent.putExtra("booking_id", walletAllModel.walletAll_booking_id);
                    mIntent.putExtra("which_screen", "wallet");
                    Constant.mainActivity.sendBroadcast(mIntent);
                }

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An enqueued call reports isExecuted, and onFailure returns early for cancelled
                // calls, so cancelling here triggers no failure handling.
                if (callWalletAll != null && callWalletAll.isExecuted()) {
                    callWalletAll.cancel();
                }
                adapter.resetListData();
                walletAllList.clear();
                // Clearing prevDate lets the first row of the reloaded list get its date header
                // again.
                prevDate = "";
                requestAction(0);
            }
        });

    }

    public void showHideShimmer(boolean isshow) {
        if(isshow){
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        }else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }

    }

    /**
     * Page 0 shows the shimmer on a first load, or the refresh spinner when the user pulled to
     * refresh; later pages only put the adapter into its loading state.
     */
    private void requestAction(final int page_no) {
        if(page_no==0) {
            if(!swipeRefreshLayout.isRefreshing()){
                showHideShimmer(true);
            }else {
                swipeProgress(true);
            }

        }else {
            adapter.setLoading();
        }

        if (Utitlity.isNetworkAvailable(getActivity())) {
            // Hiding the failed view first makes the list visible again when a retry succeeds.
            showFailedView(false, "");
            requestListOrder(page_no);
        } else {
            Utitlity.showInternetInfo(getActivity());
            showHideShimmer(false);
            // When offline, the shimmer is hidden and onFailRequest is posted to the UI message
            // queue, so it runs after this method returns instead of inside it.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    onFailRequest(page_no);
                }
            });
        }
    }

    private void requestListOrder(int page_no) {

        // Date limits come from the shared wallet filter only when a filter is applied; otherwise
        // empty strings are sent, meaning no date range.
        if(Constant.constant.wallerFilterDataitem.isFilterapply()){
            startdate=Constant.constant.wallerFilterDataitem.getStartdate();
            enddate=Constant.constant.wallerFilterDataitem.getEnddate();
        }else {
            startdate="";
            enddate="";
        }


        Log.e(Constant.TAG, "Userid:" +Constant.sPref.getString("id","")+ "page no."+page_no);
        // Each request carries a fresh random number together with the MD5 of the stored SIGN_KEY,
        // the user id and that number, so the hash changes on every call.
        String random_no = Tools.getRandomNumber();
        String hashKey = Tools.createMD5(Constant.sPref.getString("SIGN_KEY", "") +Constant.sPref.getString("id","")+ random_no);
        // Sends the token, hash, random number, user id, page as text, the two dates and the fixed
        // value "2".
        callWalletAll = RestAdapter.createAPI().getUserTranscations(Constant.sPref.getString("AuthToken", ""), hashKey, random_no,Constant.sPref.getString("id",""),page_no+"",startdate,enddate,"2");
        callWalletAll.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonElement = response.body();
                    Log.e(Constant.TAG, "onResponse-Driver-Debit" + jsonElement);
                    if (jsonElement != null) {
                        // The status field is read as a string and three values are handled:
                        // "true" parses the rows, while "false" and "failed" go to onFailRequest.
                        if (jsonElement.get("status").getAsString().equals("true")) {
                            JsonArray result = jsonElement.get("transactions").getAsJsonArray();
                            // A successful response with an empty transactions array is handled
                            // like a failure, which ends paging while online.
                            if(result.size()>0) {
                                List<WalletDebitModel> items = new ArrayList<>();
                                for (int i = 0; i < result.size(); i++) {
                                    JsonObject temp = result.get(i).getAsJsonObject();
                                    WalletDebitModel itemLists = new WalletDebitModel();

                                    // Every field below uses the same rule: a key that is present,
                                    // not JSON null and not empty is copied as a string, and
                                    // anything else becomes "". No field is ever left null.
                                    if (temp.has("utransactionId") && !temp.get("utransactionId").isJsonNull() && !temp.get("utransactionId").getAsString().equals("")) {
                                        itemLists.walletAll_id = temp.get("utransactionId").getAsString();
                                    } else {
                                        itemLists.walletAll_id = "";
                                    }

                                    if (temp.has("utransactionTransactionId") && !temp.get("utransactionTransactionId").isJsonNull() && !temp.get("utransactionTransactionId").getAsString().equals("")) {
                                        itemLists.walletAll_transaction_id = temp.get("utransactionTransactionId").getAsString();
                                    } else {
                                        itemLists.walletAll_transaction_id = "";
                                    }

                                    if (temp.has("utransactionBookingId") && !temp.get("utransactionBookingId").isJsonNull() && !temp.get("utransactionBookingId").getAsString().equals("")) {
                                        itemLists.walletAll_booking_id = temp.get("utransactionBookingId").getAsString();
                                    } else {
                                        itemLists.walletAll_booking_id = "";
                                    }

                                    if (temp.has("utransactionCurrentBalance") && !temp.get("utransactionCurrentBalance").isJsonNull() && !temp.get("utransactionCurrentBalance").getAsString().equals("")) {
                                        itemLists.walletAll_current_balance = temp.get("utransactionCurrentBalance").getAsString();
                                    } else {
                                        itemLists.walletAll_current_balance = "";
                                    }


                                    // The amount is passed through Tools.getAbsoluteAmount before
                                    // it is stored.
                                    if (temp.has("utransactionAmount") && !temp.get("utransactionAmount").isJsonNull() && !temp.get("utransactionAmount").getAsString().equals("")) {
                                        String amt=temp.get("utransactionAmount").getAsString();
                                        if(!amt.equals(""))
                                            itemLists.walletAll_amount = Tools.getAbsoluteAmount(amt);
                                        else
                                            itemLists.walletAll_amount = temp.get("utransactionAmount").getAsString();
                                    } else {
                                        itemLists.walletAll_amount = "";
                                    }


                                    if (temp.has("utransactionDescription") && !temp.get("utransactionDescription").isJsonNull() && !temp.get("utransactionDescription").getAsString().equals("")) {
                                        itemLists.walletAll_description = temp.get("utransactionDescription").getAsString();
                                    } else {
                                        itemLists.walletAll_description = "";
                                    }


                                    if (temp.has("utransactionComment") && !temp.get("utransactionComment").isJsonNull() && !temp.get("utransactionComment").getAsString().equals("")) {
                                        itemLists.walletAll_comment = temp.get("utransactionComment").getAsString();
                                    } else {
                                        itemLists.walletAll_comment = "";
                                    }


                                    if (temp.has("utransactionTransactionType") && !temp.get("utransactionTransactionType").isJsonNull() && !temp.get("utransactionTransactionType").getAsString().equals("")) {
                                        itemLists.walletAll_transaction_type = temp.get("utransactionTransactionType").getAsString();
                                    } else {
                                        itemLists.walletAll_transaction_type = "";
                                    }

                                    if (temp.has("utransactionPaymentMethod") && !temp.get("utransactionPaymentMethod").isJsonNull() && !temp.get("utransactionPaymentMethod").getAsString().equals("")) {
                                        itemLists.walletAll_payment_method = temp.get("utransactionPaymentMethod").getAsString();
                                    } else {
                                        itemLists.walletAll_payment_method = "";
                                    }



                                    if (temp.has("utransactionCreateDate") && !temp.get("utransactionCreateDate").isJsonNull() && !temp.get("utransactionCreateDate").getAsString().equals("")) {
                                        itemLists.walletAll_created_date = temp.get("utransactionCreateDate").getAsString();
                                    } else {
                                        itemLists.walletAll_created_date = "";
                                    }



                                    if (temp.has("utransactionUpdateDate") && !temp.get("utransactionUpdateDate").isJsonNull() && !temp.get("utransactionUpdateDate").getAsString().equals("")) {
                                        itemLists.walletAll_updated_date = temp.get("utransactionUpdateDate").getAsString();
                                    } else {
                                        itemLists.walletAll_updated_date = "";
                                    }


                                    // Rows are kept only when both keys exist, the type is not "0"
                                    // and the comment is not "due amount". A row without a type
                                    // key is dropped even though its stored type "" is not "0".
                                    boolean keepRow = temp.has("utransactionTransactionType") && !itemLists.walletAll_transaction_type.equals("0")
                                            && temp.has("utransactionComment") && !itemLists.walletAll_comment.equals("due amount");
                                    // Show the date header only on the first entry of each day
                                    if (keepRow && !itemLists.walletAll_created_date.equals("")) {
                                        // Turns the raw create date into the user's stored
                                        // dateFormate. Kept rows for Mon, Mon and Tue get the
                                        // headers "Mon", "" and "Tue", and prevDate ends as "Tue"
                                        // for the next page.
                                        String createdDate = Tools.convertDateFormateForWallet(itemLists.walletAll_created_date, Constant.sPref.getString("dateFormate", ""));
                                        if (prevDate.equals("")) {
                                            itemLists.walletAll_date = createdDate;
                                        } else {
                                            if (!prevDate.equals(createdDate)) {
                                                itemLists.walletAll_date = createdDate;
                                            } else {
                                                itemLists.walletAll_date = "";
                                            }
                                        }
                                        prevDate=createdDate;

                                    } else {
                                        // Dropped rows and rows with no create date get no header
                                        // and leave prevDate unchanged.
                                        itemLists.walletAll_date = "";
                                    }

                                    if (keepRow) {
                                        items.add(itemLists);
                                    }

                                    // Runs once, after the last element, with the raw array size
                                    // rather than the kept count. If 10 rows arrive and 3 are
                                    // dropped, 7 are inserted but scrolling stays on.
                                    if (i == result.size() - 1) {
                                        displayApiResult(items, result.size());
                                    }
                                }

                            }else {
                                onFailRequest(page_no);
                            }

                            // Runs in both branches, including the empty-array case.
                            showHideShimmer(false);

                            // The offset is optional in the response, and currentPage keeps its
                            // old value when it is absent.
                            if(jsonElement.has("offset")){
                                currentPage=jsonElement.get("offset").getAsInt();
                            }
                        } else if (jsonElement.get("status").getAsString().equals("false")) {
                            onFailRequest(page_no);
                            showHideShimmer(false);
                        }else if (jsonElement.get("status").getAsString().equals("failed")){
                            showHideShimmer(false);
                            if (jsonElement.has("error")){
                                if(jsonElement.get("error").getAsString().equals("15")){
                                    onFailRequest(page_no);
                                }else {
                                    onFailRequest(page_no);
                                }
                            }
                            else {
                                onFailRequest(page_no);
                            }
                        }
                    }
                } else if (response.code() == Constant.auth) {
                    // An authorization-code response only opens the security dialog with the
                    // authorization-failure text.
                    Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                } else {
                    // Any other HTTP error hides the shimmer and goes to the shared failure
                    // handling.
                    showHideShimmer(false);
                    onFailRequest(page_no);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Cancelled calls come from refresh or onDestroy, so the UI is left untouched for
                // them.
                if (call.isCanceled()) {
                    return;
                }
                showHideShimmer(false);
                onFailRequest(page_no);
                // A timeout also shows a socket-timeout message on top of the usual failure
                // handling.
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(Constant.mainActivity, "Socket Time out. Please try again.");
                }
            }
        });
    }

    private void orderListEmpty() {
        // Decides visibility from the adapter's item count, not from walletAllList.
        if (adapter.getItemCount() == 0) {
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * A page with fewer than 10 raw rows is taken as the last one: 7 rows turns scrolling off,
     * while 10 keeps load-more on.
     */
    private void displayApiResult(final List<WalletDebitModel> items, int resultSize) {
        adapter.insertData(items);
        if (resultSize < 10) {
            adapter.setScroll(false);
        } else {
            adapter.setScroll(true);
        }
        swipeProgress(false);

    }

    /**
     * Hiding takes effect immediately, while showing is posted to the layout's message queue and
     * applied later.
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
     * The retry listener is set again on every call and reads failed_page only when clicked, so it
     * always retries the latest failed page.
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
     * Records the page for retry, clears the adapter's loading state and stops the spinner.
     * Online, it disables further load-more and shows the no_item snackbar, so paging stays off
     * until a refresh; offline, it shows the failed view with the no-internet text.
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
    public void onDestroy() {
        // Cancelling here stops the callback from running after the fragment is destroyed.
        if (callWalletAll != null) {
            callWalletAll.cancel();
        }
        super.onDestroy();
    }

}
