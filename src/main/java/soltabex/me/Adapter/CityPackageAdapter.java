/*
 * Feeds a RecyclerView of city packages with paged loading. Each non-null Citypackage becomes a
 * row showing the car, a currency-prefixed price, the pickup and drop places and a book button;
 * null entries become loading rows. The loading flag is set when the scroll listener requests a
 * page or when setLoading runs, and insertData or setLoaded clears it. Both of those strip the
 * null placeholder before new rows are appended. setLoading defers the placeholder insertion to
 * the RecyclerView's message queue.
 */
package soltabex.me.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import soltabex.me.Model.Citypackage;
import soltabex.me.R;

public class CityPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private SharedPreferences sharedPreferences;
    List<Citypackage> listMyReview;
    /**
     * Kept so that setLoading can post the placeholder insertion to it.
     */
    private RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private CityPackageAdapter.OnItemClickListener onItemClickListener;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private boolean isScrollEnabled = true;
    /**
     * Blocks further onLoadMore calls. The scroll listener and setLoading set it, and setLoaded
     * and insertData clear it.
     */
    private boolean loading;

    public CityPackageAdapter(Context ctx, SharedPreferences sharedPreferences, RecyclerView view, List<Citypackage> listMyReview) {
        this.ctx = ctx;
        this.sharedPreferences = sharedPreferences;
        this.listMyReview = listMyReview;
        recyclerView = view;
        lastItemViewDetector(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_citypackage, parent, false);
            vh = new CityPackageAdapter.OriginalViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            vh = new CityPackageAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("ReviewsAdapter", "onBindViewHolder");
        // Loading rows need no binding, so only package rows are filled in.
        if (holder instanceof CityPackageAdapter.OriginalViewHolder) {

            final CityPackageAdapter.OriginalViewHolder view = (CityPackageAdapter.OriginalViewHolder) holder;
            final Citypackage cpackage = listMyReview.get(position);

            view.tv_carname.setText(cpackage.getFmCar());
            // The price is prefixed by the currency preference and a space, so currency "$" and
            // price 250 read "$ 250".
            view.tv_price.setText(sharedPreferences.getString("currency","") +" "+cpackage.getFmprice());
            view.txtPic_location.setText(cpackage.getFsPickup());
            view.txtDestination_location.setText(cpackage.getFsDrop());
            view.txt_bookcab.setTag(position);
            // The button's view id is overwritten with the position, and the click listener
            // reports v.getId() as the position; the tag holds the same value.
            view.txt_bookcab.setId(position);
            view.txt_bookcab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, cpackage,v.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listMyReview.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the loading placeholder rows.
        return listMyReview.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void insertData(List<Citypackage> items) {
        // Strips the placeholder first; for example, 8 packages plus a placeholder become 8, then
        // 4 new items are appended and rows 8 to 11 are reported as inserted.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        listMyReview.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void setLoaded() {
        this.loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (listMyReview.get(i) == null) {
                listMyReview.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setLoading() {
        if (getItemCount() != 0) {
            // The null and its notification are posted because RecyclerView rejects adapter change
            // notifications made during a scroll or layout pass, and setLoading may run from one.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checks again because insertData or setLoaded may have run before this posted
                    // task; in that case loading is false and no placeholder is added.
                    if (loading && getItemCount() != 0) {
                        listMyReview.add(null);
                        notifyItemInserted(getItemCount() - 1);
                    }
                }
            });

            // Set at once rather than in the posted task, so the scroll listener stops requesting
            // pages straight away.
            loading = true;
        }
    }

    public void resetListData() {
        this.isScrollEnabled = true;
        // Swaps in a fresh empty list rather than clearing the old one, so a list passed in
        // earlier keeps its contents.
        this.listMyReview = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setItems(List<Citypackage> data) {
        this.listMyReview = data;
        notifyDataSetChanged();
    }

    public void setScroll(boolean isScroll) {
        this.isScrollEnabled = isScroll;
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        // Only a LinearLayoutManager gets the load-more listener, so the layout manager must be
        // set before this adapter is built.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // With 15 rows, showing position 14 calls onLoadMore(15) once; loading then
                    // stays true until insertData or setLoaded runs.
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null && isScrollEnabled) {

                        if (onLoadMoreListener != null) {
                            int current_page = getItemCount();
                            onLoadMoreListener.onLoadMore(current_page);
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(final CityPackageAdapter.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so a row's id changes whenever rows shift.
        return position;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Citypackage obj, int position);
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    //ViewHolder
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_carname;
        private final CardView card_view;
        private final TextView tv_price;
        private final TextView txt_bookcab;
        private final TextView txtPic_location;
        private final TextView txtDestination_location;

        /**
         * Finds the row_citypackage views once for each inflated row.
         */
        public OriginalViewHolder(View v) {
            super(v);

            card_view = v.findViewById(R.id.card_view);
            tv_carname = v.findViewById(R.id.tv_carname);
            tv_price = v.findViewById(R.id.tv_price);
            txt_bookcab = v.findViewById(R.id.txt_bookcab);
            txtPic_location = v.findViewById(R.id.txtPic_location);
            txtDestination_location = v.findViewById(R.id.txtDestination_location);
        }
    }

}
