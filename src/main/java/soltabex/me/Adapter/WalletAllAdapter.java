/*
 * Shows wallet transactions in a RecyclerView and loads them page by page, with a null entry in
 * the list standing for a loading row at its end. A scroll listener set up in the constructor
 * calls onLoadMore when the last row comes into view. The caller may then call setLoading to
 * append that footer, and insertData removes it again before appending the next page. The loading
 * flag, shared by the scroll listener, setLoading and setLoaded, keeps a second request from
 * starting while one is open, and setScroll can stop requests altogether. Each row's text comes
 * from the model's transaction type code plus the currency and date format kept in
 * SharedPreferences.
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

import soltabex.me.Model.WalletAllModel;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.TextView;

public class WalletAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list received from the caller by reference; the adapter adds and removes the null
     * footer in this same object, so it has to accept add and remove, and replacing it through
     * setItems or resetListData changes which list later inserts go into.
     */
    List<WalletAllModel> listWalletAll;
    /**
     * View type for a real transaction row; getItemViewType picks VIEW_PROG for a null entry
     * instead.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private OnItemClickListener mOnItemClickListener;
    private SharedPreferences mSharedPref;
    private Activity mContext;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a page is requested until setLoaded runs; while it is true the scroll
     * listener requests nothing more.
     */
    private boolean loading;
    private RecyclerView recyclerView;
    /**
     * When false, reaching the end of the list no longer triggers onLoadMore; resetListData sets
     * it back to true.
     */
    private boolean isScrollEnabled = true;

    /**
     * The RecyclerView must already have its layout manager here, because lastItemViewDetector
     * attaches the scroll listener only when it finds a LinearLayoutManager at this moment.
     */
    public WalletAllAdapter(Activity mContext, SharedPreferences mSharedPref,
                            RecyclerView recyclerView, List<WalletAllModel> allTripAdapters) {

        this.mSharedPref = mSharedPref;
        this.listWalletAll = allTripAdapters;
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        lastItemViewDetector(recyclerView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        // viewType comes from getItemViewType, so only a null entry gets the loading layout.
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

    @Override
    public void onBindViewHolder(@SuppressLint("RecyclerView") RecyclerView.ViewHolder holder, final int position) {

        // Loading rows are left exactly as inflated; only real transaction rows are bound.
        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder viewHolder = (OriginalViewHolder) holder;
            final WalletAllModel walletAllModel = listWalletAll.get(position);

            // A non-empty walletAll_date shows a date header above the row and an empty one hides
            // it; both branches are needed because rows are recycled.
            if (walletAllModel.walletAll_date.equals("")) {
                viewHolder.layout_date.setVisibility(View.GONE);
            }
            else {
                viewHolder.layout_date.setVisibility(View.VISIBLE);
                viewHolder.txt_date.setText(walletAllModel.walletAll_date);
            }

            // The currency falls back to an empty string when no "currency" preference is stored,
            // so an amount of 25 then reads "25 " with a trailing space.
            viewHolder.txtCurrency.setText(mSharedPref.getString("currency", ""));
            // Amount and currency are joined and passed to Tools.getColoredSpanned with a fixed
            // color string, and the result is parsed by Html.fromHtml, so the helper's output is
            // treated as markup.
            String amount = Tools.getColoredSpanned(walletAllModel.walletAll_amount + " " +mSharedPref.getString("currency", ""), "#a1a1a3");
            viewHolder.txtAmount.setText(Html.fromHtml(amount));

            String newbalance = Tools.getColoredSpanned(walletAllModel.walletAll_current_balance + " " +mSharedPref.getString("currency", ""), "#a1a1a3");
            viewHolder.tv_new_balance.setText(Html.fromHtml(newbalance));

            // Type code "1" is shown as an added amount, "2" as a paid amount and "22" as a tip;
            // any other code leaves the icon, caption and text views empty.
            viewHolder.imgInOut.setImageDrawable(null);
            // Resetting first matters because rows are recycled: without it a row with an unknown
            // type code would keep the icon and text of the transaction it showed before.
            viewHolder.caption_added_amount.setText("");
            viewHolder.txtLocation.setText("");
            viewHolder.txtOrder.setText("");
            if (walletAllModel.walletAll_transaction_type.equals("1")) {

                viewHolder.imgInOut.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_transaction));
                viewHolder.caption_added_amount.setText(mContext.getResources().getString(R.string.added_amount));
                viewHolder.txtLocation.setText(mContext.getResources().getString(R.string.added_to_wallet));
                viewHolder.txtOrder.setText(mContext.getResources().getString(R.string.txn_id)+walletAllModel.walletAll_transaction_id);
            }
            else if (walletAllModel.walletAll_transaction_type.equals("2")){

                // For code "2" the detail text depends on comment and description: a comment of
                // "cash" in any letter case wins, then the exact descriptions "deduction from
                // wallet" and "paid by card"; if none match, the location and order text stay
                // empty from the reset above.
                viewHolder.caption_added_amount.setText(mContext.getResources().getString(R.string.paid_amount));

                viewHolder.imgInOut.setImageDrawable(mContext.getResources().getDrawable(R.drawable.out_transaction));

                viewHolder.caption_added_amount.setText(mContext.getResources().getString(R.string.paid_amount));

                if (walletAllModel.walletAll_comment.equalsIgnoreCase("cash")){

                    viewHolder.txtLocation.setText(mContext.getResources().getString(R.string.paid_by_cash));
                    viewHolder.txtOrder.setText(mContext.getResources().getString(R.string.booking_id)+walletAllModel.walletAll_booking_id);

                }
                else if (walletAllModel.walletAll_description.equals("deduction from wallet")) {
                    viewHolder.txtLocation.setText(mContext.getResources().getString(R.string.deduct_from_wallet));
                    viewHolder.txtOrder.setText(mContext.getResources().getString(R.string.booking_id)+walletAllModel.walletAll_booking_id);
                }
                else if (walletAllModel.walletAll_description.equals("paid by card")) {
                    viewHolder.txtLocation.setText(mContext.getResources().getString(R.string.paid_by_card));
                    // Card payments show both the booking id and the transaction id, separated by
                    // a blank line.
                    viewHolder.txtOrder.setText(mContext.getResources().getString(R.string.booking_id)+walletAllModel.walletAll_booking_id+"\n\n"+mContext.getResources().getString(R.string.txn_id)+walletAllModel.walletAll_transaction_id);
                }

            }
            else if (walletAllModel.walletAll_transaction_type.equals("22")){

                // Code "22" uses the same outgoing icon and caption as code "2" but always shows
                // the transaction id.
                viewHolder.caption_added_amount.setText(mContext.getResources().getString(R.string.paid_amount));

                viewHolder.imgInOut.setImageDrawable(mContext.getResources().getDrawable(R.drawable.out_transaction));
                viewHolder.txtLocation.setText(mContext.getResources().getString(R.string.tip_paid));
                viewHolder.txtOrder.setText(mContext.getResources().getString(R.string.txn_id)+walletAllModel.walletAll_transaction_id);

            }

            // With no created date, the transaction date text is cleared for this row.
            if (!walletAllModel.walletAll_created_date.equals("")) {

                // The stored "dateFormate" preference, an empty string when unset, is handed to
                // Tools.convertDateFormate as the output pattern.
                String date = Tools.convertDateFormate(walletAllModel.walletAll_created_date, mSharedPref.getString("dateFormate", ""));

                viewHolder.tv_trans_date.setText(date);
            }
            else {
                viewHolder.tv_trans_date.setText("");
            }

            // The row's view id is set to its adapter position and its tag to the model, so the
            // click handler can read both from the clicked view; the position is the one from bind
            // time and stays stale if rows move without a rebind.
            viewHolder.layout_allwallet.setId(position);
            viewHolder.layout_allwallet.setTag(walletAllModel);
            viewHolder.layout_allwallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks before setOnItemClickListener is called, or after it is set to null,
                    // do nothing.
                    if (mOnItemClickListener != null) {
                        WalletAllModel modelAllWallet = (WalletAllModel) view.getTag();
                        mOnItemClickListener.onItemClick(view, modelAllWallet, view.getId());
                    }
                }

            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading footer appended by setLoading.
        return listWalletAll.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // The count includes the footer while it is present, which the scroll listener and
        // setLoading both rely on.
        return listWalletAll.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoading(){

        // With an empty list no footer is queued and the loading flag is left as it was.
        if (getItemCount() != 0) {
            // The footer insert and its notification are posted rather than done at once because
            // this can run from onLoadMore inside onScrolled, and RecyclerView rejects adapter
            // changes during a scroll or layout pass.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the runnable finally runs: if setLoaded or insertData ran
                    // in the meantime, loading is false and no footer is added; an emptied list
                    // also gets none.
                    if (loading && getItemCount() != 0) {
                        // a null entry is shown as the loading row
                        listWalletAll.add(null);
                        // The footer is the last element, so 20 rows become 21 and position 20 is
                        // reported as inserted.
                        notifyItemInserted(getItemCount() - 1);
                    }
                }
            });
            // Set at once rather than inside the runnable, so the scroll listener stops asking for
            // pages even before the footer appears.
            loading = true;
        }

    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so a list handed in earlier keeps
     * its contents, and end-of-list loading is enabled again.
     */
    public void resetListData() {
        this.isScrollEnabled = true;
        this.listWalletAll = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The given list becomes the backing list itself, so later footers and inserted pages are
     * added to it.
     */
    public void setItems(List<WalletAllModel> items) {
        this.listWalletAll = items;
        notifyDataSetChanged();
    }

    public void insertData(List<WalletAllModel> items) {

        // Removing the footer first lets the new items start where it was: 20 rows plus footer
        // become 20, and 5 new items are then reported at positions 20 to 24.
        setLoaded();

        int positionStart = getItemCount();
        int itemCount = items.size();
        listWalletAll.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void setLoaded() {

        // Clearing the flag lets the next end-of-list scroll request another page.
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            // Each null entry found is removed from the list and reported at its index.
            if (listWalletAll.get(i)  == null) {

                listWalletAll.remove(i);
                notifyItemRemoved(i);
            }
        }

    }

    public interface OnItemClickListener {
        /**
         * pos is the adapter position stored as the row's view id when it was bound.
         */
        void onItemClick(View view, WalletAllModel walletAllModel, int pos);
    }

    public interface OnLoadMoreListener {
        /**
         * The value passed is the row count at the time of the request, not a page number.
         */
        void onLoadMore(int current_page);
    }

    // requests more items once the last row becomes visible
    private void lastItemViewDetector(RecyclerView recyclerView) {

        // Any other layout manager gets no scroll listener, so onLoadMore is then never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    // This is the last row with any part on screen, not only a fully shown one.
                    int lastPos = layoutManager.findLastVisibleItemPosition();

                    // Fires only when no request is open, the last visible position is the final
                    // index and a listener is set; with 20 rows it fires once position 19 shows.
                    // Since onScrolled runs on every scroll step, the loading flag is what keeps
                    // this from firing again and again.
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {

                        if (isScrollEnabled) {

                            if (onLoadMoreListener != null) {
                                int current_page = getItemCount();
                                onLoadMoreListener.onLoadMore(current_page);
                            }

                            // Raised even if the listener never calls setLoading, so requests stay
                            // blocked until setLoaded or insertData runs.
                            loading = true;

                        }

                    }

                }

            });

        }

    }

    /**
     * Passing false stops further load requests until setScroll(true) or resetListData.
     */
    public void setScroll(boolean scroll) {
        this.isScrollEnabled = scroll;
    }

    /**
     * Holds the row's views, looked up once for each inflated layout.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        public TextView txtLocation, txtOrder, txtAmount,txt_date;
        public ImageView imgInOut;
        public TextView tv_trans_date, tv_new_balance, caption_added_amount, txtCurrency;
        public LinearLayout layout_allwallet;
        public RelativeLayout layout_date;

        public OriginalViewHolder(View itemView) {
            super(itemView);

            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            txtOrder = (TextView) itemView.findViewById(R.id.txtOrder);
            txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            imgInOut = (ImageView) itemView.findViewById(R.id.imgInOut);
            tv_trans_date = (TextView) itemView.findViewById(R.id.tv_trans_date);
            tv_new_balance = (TextView) itemView.findViewById(R.id.tv_new_balance);
            caption_added_amount = (TextView) itemView.findViewById(R.id.caption_added_amount);
            txtCurrency = (TextView) itemView.findViewById(R.id.txtCurrency);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);

            layout_date = (RelativeLayout) itemView.findViewById(R.id.layout_date);
            layout_allwallet = (LinearLayout) itemView.findViewById(R.id.layout_allwallet);
        }

    }

    /**
     * Holds the loading row's animated loader; onBindViewHolder never touches it.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public SimpleArcLoader arc_loader;

        public ProgressViewHolder(View v) {
            super(v);
            arc_loader = (SimpleArcLoader) v.findViewById(R.id.arc_loader);
        }

    }

}
