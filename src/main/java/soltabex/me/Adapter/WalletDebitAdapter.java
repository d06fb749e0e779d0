/*
 * Shows wallet debit transactions in a RecyclerView and pages more in as the user scrolls. The
 * constructor attaches a scroll listener that calls the load-more listener and sets the loading
 * flag when the last row becomes visible and no page is pending. The caller feeds the next page
 * through insertData, which first drops the null footer rows that setLoading adds, so positions
 * stay in step with the list. The list passed to the constructor is held by reference until
 * resetListData swaps in a new one. setScroll(false) stops further requests.
 */
package soltabex.me.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import soltabex.me.Model.WalletDebitModel;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.TextView;

/**
 * Paged list of wallet debit transactions; a null entry in the list is rendered as the loading
 * row.
 */
public class WalletDebitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller until resetListData. Null entries stand for the loading footer and
     * are counted by getItemCount.
     */
    List<WalletDebitModel> listWalletAll;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder. Any type other
     * than VIEW_ITEM gets the loading layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private OnItemClickListener onItemClickListener;

    private SharedPreferences sharedPreferences;
    private Activity ctx;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * True from a load-more request or setLoading until setLoaded runs. While it is set, the
     * scroll listener sends no further request.
     */
    private boolean loading;
    private RecyclerView recyclerView;
    /**
     * When false, reaching the last row sends no request. resetListData turns it back on.
     */
    private boolean isScrollEnabled = true;

    public WalletDebitAdapter(Activity ctx, SharedPreferences sharedPreferences,
                              RecyclerView recyclerView, List<WalletDebitModel> addTipModels) {
        this.ctx = ctx;
        this.sharedPreferences = sharedPreferences;
        this.listWalletAll = addTipModels;
        this.recyclerView = recyclerView;
        // Registers the scroll listener once per adapter. The layout manager must already be set
        // on the RecyclerView, or paging never starts.
        lastItemViewDetector(recyclerView);

    }

    /**
     * Takes the type from getItemViewType. A non-null entry gets a transaction row, and a null
     * entry gets the loading row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_all_adapter, parent, false);
            vh = new OriginalViewHolder(v);

        }
        else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            vh = new ProgressViewHolder(v);

        }

        return vh;

    }

    /**
     * Only transaction rows are bound, because the loading row shows no data. The currency is read
     * from the "currency" preference and is empty when that preference is unset.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@SuppressLint("RecyclerView") RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder originalViewHolder = (OriginalViewHolder) holder;
            final WalletDebitModel model = listWalletAll.get(position);

            originalViewHolder.txtCurrency.setText(sharedPreferences.getString("currency", ""));

            // An empty date hides the section header for this row.
            if (model.walletAll_date.equals("")) {
                originalViewHolder.layout_date.setVisibility(View.GONE);
            }
            else {

                originalViewHolder.layout_date.setVisibility(View.VISIBLE);
                originalViewHolder.txt_date.setText(model.walletAll_date);
            }

            // Tools.getColoredSpanned returns markup that Html.fromHtml turns into styled text.
            // For an amount of 25.00 with currency USD, the row shows "25.00 USD" in the given
            // colour.
            String amount = Tools.getColoredSpanned(model.walletAll_amount + " " +sharedPreferences.getString("currency", ""), "#a1a1a3");
            originalViewHolder.txtAmount.setText(Html.fromHtml(amount));

            String newbalance = Tools.getColoredSpanned(model.walletAll_current_balance + " " +sharedPreferences.getString("currency", ""), "#a1a1a3");
            originalViewHolder.tv_new_balance.setText(Html.fromHtml(newbalance));

            // Codes "1" (added amount), "2" (paid amount) and "22" (tip) are handled; any other code
            // leaves the icon, caption and text views empty.
            originalViewHolder.imgInOut.setImageDrawable(null);
            originalViewHolder.caption_added_amount.setText("");
            originalViewHolder.txtLocation.setText("");
            originalViewHolder.txtOrder.setText("");
            if (model.walletAll_transaction_type.equals("1")) {

                originalViewHolder.imgInOut.setImageDrawable(ctx.getResources().getDrawable(R.drawable.in_transaction));
                originalViewHolder.caption_added_amount.setText(ctx.getResources().getString(R.string.added_amount));
                originalViewHolder.txtLocation.setText(ctx.getResources().getString(R.string.added_to_wallet));
                originalViewHolder.txtOrder.setText(ctx.getResources().getString(R.string.txn_id)+model.walletAll_transaction_id);

            }
            else if (model.walletAll_transaction_type.equals("2")){

                originalViewHolder.caption_added_amount.setText(ctx.getResources().getString(R.string.paid_amount));

                originalViewHolder.imgInOut.setImageDrawable(ctx.getResources().getDrawable(R.drawable.out_transaction));

                originalViewHolder.caption_added_amount.setText(ctx.getResources().getString(R.string.paid_amount));

                // The transaction id is written first as a default; the cash, wallet-deduction and
                // card branches below replace it with the booking id, and when none match it
                // stays.
                originalViewHolder.txtOrder.setText(ctx.getResources().getString(R.string.txn_id)+model.walletAll_transaction_id);

                // Cash is checked first and ignoring case; the description matches below are
                // exact.
                if (model.walletAll_comment.equalsIgnoreCase("cash")){

                    originalViewHolder.txtLocation.setText(ctx.getResources().getString(R.string.paid_by_cash));

                    originalViewHolder.txtOrder.setText(ctx.getResources().getString(R.string.booking_id)+model.walletAll_booking_id);
                }
                else if (model.walletAll_description.equals("deduction from wallet")) {

                    originalViewHolder.txtLocation.setText(ctx.getResources().getString(R.string.deduct_from_wallet));

                    originalViewHolder.txtOrder.setText(ctx.getResources().getString(R.string.booking_id)+model.walletAll_booking_id);
                }
                else if (model.walletAll_description.equals("paid by card")) {

                    originalViewHolder.txtLocation.setText(ctx.getResources().getString(R.string.paid_by_card));
                    // Card payments show both ids, the booking id first and then the transaction
                    // id, separated by a blank line.
                    originalViewHolder.txtOrder.setText(ctx.getResources().getString(R.string.booking_id)+model.walletAll_booking_id+"\n\n"+ ctx.getResources().getString(R.string.txn_id)+model.walletAll_transaction_id);

                }

            }
            else if (model.walletAll_transaction_type.equals("22")){

                originalViewHolder.caption_added_amount.setText(ctx.getResources().getString(R.string.paid_amount));

                originalViewHolder.imgInOut.setImageDrawable(ctx.getResources().getDrawable(R.drawable.out_transaction));
                originalViewHolder.txtLocation.setText(ctx.getResources().getString(R.string.tip_paid));
                originalViewHolder.txtOrder.setText(ctx.getResources().getString(R.string.txn_id)+model.walletAll_transaction_id);

            }

            // The created date is reformatted with the "dateFormate" preference. An empty date
            // blanks the field, so a recycled row does not keep the previous row's date.
            if (!model.walletAll_created_date.equals("")) {

                String d = Tools.convertDateFormate(model.walletAll_created_date, sharedPreferences.getString("dateFormate", ""));
                originalViewHolder.tv_trans_date.setText(d);

            }
            else {
                originalViewHolder.tv_trans_date.setText("");
            }

            // The id holds the bound position and the tag the model, and both are handed to the
            // click listener.
            originalViewHolder.layout_allwallet.setId(position);
            originalViewHolder.layout_allwallet.setTag(model);
            originalViewHolder.layout_allwallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing until setOnItemClickListener has been called.
                    if (onItemClickListener != null) {
                        // The model is read from the tag at click time, so it matches the row this
                        // view last showed.
                        WalletDebitModel o = (WalletDebitModel) view.getTag();
                        onItemClickListener.onItemClick(view, o, view.getId());
                    }
                }

            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading footer. With 10 models followed by a null, positions 0 to 9
        // get type 1 and position 10 gets type 0.
        return listWalletAll.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // Includes any footer row, so the scroll check and insertData's start position both count
        // it.
        return listWalletAll.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    /**
     * Without a listener, the scroll check fails and loading is never set from scrolling.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Sets loading and adds the footer only when rows already exist; on an empty list nothing
     * changes.
     */
    public void setLoading(){

        if (getItemCount() != 0) {
            // Posting delays the footer insert and its notification past the current scroll or
            // layout pass, since setLoading can be reached from onScrolled through onLoadMore.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the Runnable runs. If setLoaded ran in between, loading
                    // is false and no footer is added.
                    if (loading && getItemCount() != 0) {
                        // a null entry is shown as the loading row
                        listWalletAll.add(null);
                        notifyItemInserted(getItemCount() - 1);
                    }
                }
            });
            // Set at once, before the posted Runnable runs, so the check inside it sees true.
            loading = true;
        }
    }

    public void resetListData() {
        this.isScrollEnabled = true;
        // A fresh list replaces the shared one and re-enables paging; the caller's list is left as
        // it was.
        this.listWalletAll = new ArrayList<>();
        // Full refresh, since every row disappears at once.
        notifyDataSetChanged();
    }

    public void insertData(List<WalletDebitModel> items) {
        // The footer must be gone before positionStart is read: 8 rows plus footer become 8, and 4
        // new rows are reported at positions 8 to 11.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        listWalletAll.addAll(items);
        // A range notification animates only the new rows. An empty page reports a count of zero.
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void setLoaded() {

        // Clearing the flag lets the scroll listener ask for the next page again.
        loading = false;
        // Each null footer entry is removed and announced at its index. The size is read again on
        // each pass as rows are removed.
        for (int i = 0; i < getItemCount(); i++) {
            if (listWalletAll.get(i)  == null) {
                listWalletAll.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * pos is the adapter position at bind time, read back from the view id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, WalletDebitModel walletAllModel, int pos);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    // requests more items once the last row becomes visible
    private void lastItemViewDetector(RecyclerView recyclerView) {

        // Load-more works only with a LinearLayoutManager already set when the constructor runs.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Position of the last row that is at least partly visible. With 20 rows it
                    // equals getItemCount() - 1, that is 19, when the end is reached.
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // loading blocks repeat requests while a page is pending; only setLoaded or
                    // insertData clear it.
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        if (isScrollEnabled) {
                            if (onLoadMoreListener != null) {
                                // Passes the row count, not a page number: with 30 rows shown the
                                // listener receives 30.
                                int current_page = getItemCount();
                                onLoadMoreListener.onLoadMore(current_page);
                            }
                            // Set only while paging is enabled. With isScrollEnabled false, every
                            // later scroll to the end stays silent.
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * False stops load-more requests at the end of the list. resetListData sets it back to true.
     */
    public void setScroll(boolean scroll) {
        this.isScrollEnabled = scroll;
    }

    /**
     * Non-static inner class holding the views of one transaction row. Each view is looked up once
     * here and reused on every bind.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        public TextView txtLocation, txtOrder, txtAmount;
        public ImageView imgInOut;
        public TextView tv_trans_date, tv_new_balance, caption_added_amount, txtCurrency, txt_date;
        public LinearLayout layout_allwallet;
        public RelativeLayout layout_date;

        public OriginalViewHolder(View v) {
            super(v);
            txtLocation = (TextView) v.findViewById(R.id.txtLocation);
            txtOrder = (TextView) v.findViewById(R.id.txtOrder);
            txtAmount = (TextView) v.findViewById(R.id.txtAmount);
            imgInOut = (ImageView) v.findViewById(R.id.imgInOut);
            tv_trans_date = (TextView) v.findViewById(R.id.tv_trans_date);
            tv_new_balance = (TextView) v.findViewById(R.id.tv_new_balance);
            caption_added_amount = (TextView) v.findViewById(R.id.caption_added_amount);
            txtCurrency = (TextView) v.findViewById(R.id.txtCurrency);
            txt_date = (TextView) v.findViewById(R.id.txt_date);
            layout_date = (RelativeLayout) v.findViewById(R.id.layout_date);
            layout_allwallet = (LinearLayout) v.findViewById(R.id.layout_allwallet);
        }

    }

    /**
     * Holds the loading row's spinner view. onBindViewHolder never binds this holder.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public SimpleArcLoader arc_loader;

        public ProgressViewHolder(View v) {
            super(v);
            arc_loader = (SimpleArcLoader) v.findViewById(R.id.arc_loader);
        }
    }

}
