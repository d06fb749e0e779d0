/*
 * Shows reviews in a RecyclerView and asks for more as the user scrolls to the end. A pending page
 * is marked by a null entry that renders as a loading row. The constructor attaches a scroll
 * listener that calls onLoadMore with the current item count once the last row is visible. That
 * listener also sets the shared loading flag, so further scrolls do not repeat the request.
 * setLoading adds the footer, and insertData clears the flag and the footer before appending the
 * next page. setScroll(false) stops further requests, and resetListData starts over with an empty
 * list and requests enabled again.
 */
package soltabex.me.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.ReviewsData;
import soltabex.me.R;
import soltabex.me.customview.CircleTransform;

/**
 * Adapter for showing a list of reviews, loading more items on scroll.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null element stands for the loading footer. setItems and resetListData replace this list
     * rather than copying into it.
     */
    List<ReviewsData> listMyReview;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private Context ctx;
    /**
     * True from a load request until setLoaded. While it is true, the scroll listener sends no new
     * onLoadMore.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView recyclerView;
    private boolean showLoadingView = false;
    private SharedPreferences sharedPreferences;
    /**
     * True picks the driver image URL prefix for photos, false the user profile prefix.
     */
    private boolean driveroruser;
    /**
     * Cleared by setScroll(false) and set again by resetListData. While it is false, reaching the
     * end requests nothing.
     */
    private boolean isScrollEnabled = true;

    public ReviewsAdapter(Context ctx, SharedPreferences sharedPreferences, RecyclerView recyclerView, List<ReviewsData> listMyReview, boolean driveroruser) {
        this.ctx = ctx;
        this.sharedPreferences = sharedPreferences;
        this.listMyReview = listMyReview;
        this.driveroruser = driveroruser;

        this.recyclerView = recyclerView;

        // The RecyclerView needs its LinearLayoutManager before this runs. With any other layout
        // manager, or none, no scroll listener is attached and onLoadMore is never called.
        lastItemViewDetector(recyclerView);
    }

    /**
     * Method to return the view type: loading or data
     * @param : position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Null entries, added by setLoading, get the progress row, and every other entry gets a
        // review row.
        return listMyReview.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * creating view: loading or data view
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reviews_list_items, viewGroup, false);
            viewHolder = new OriginalViewHolder(v);
        } else {
            View progressView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            viewHolder = new ProgressViewHolder(progressView);
        }
        return viewHolder;
    }

    /**
     * populate data or creating view for loading
     * @param holder : View holder for different type of view
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("ReviewsAdapter", "onBindViewHolder");
        // Progress holders have nothing to bind, so only review rows are filled.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder viewHolder = (OriginalViewHolder) holder;
            final ReviewsData myReviewsData = listMyReview.get(position);

            viewHolder.tv_driver_name.setText(myReviewsData.driver_name);
            // user_time is shown as it is, followed by a space and the localized "ago" string.
            viewHolder.tv_driver_time.setText(myReviewsData.user_time + " " + ctx.getResources().getString(R.string.ago));

            viewHolder.tv_driver_user_comments.setText(myReviewsData.driver_comment);


            // Both branches read the photo name from driver_image, and only the URL prefix
            // differs. Spaces become %20 before the prefix is added, e.g. "a b.jpg" becomes
            // "a%20b.jpg".
            if (driveroruser) {// driver reviews

                String imgURl = Constant.sPref.getString("DRIVER_IMAGE_URL", "") + myReviewsData.driver_image.replaceAll(" ","%20");
                Uri imageUri = Uri.parse(imgURl);

                Picasso.with(ctx)
                        .load(imageUri)
                        .placeholder(R.drawable.loading_placeholder)
                        .transform(new CircleTransform())
                        .into(viewHolder.iv_driver_photo);


            } else { //user reviews
                String imgURl = Constant.sPref.getString("USER_PROFILE_IMAGE", "") + myReviewsData.driver_image.replaceAll(" ","%20");
                Uri imageUri = Uri.parse(imgURl);

                Picasso.with(ctx)
                        .load(imageUri)
                        .placeholder(R.drawable.loading_placeholder)
                        .transform(new CircleTransform())
                        .into(viewHolder.iv_driver_photo);

            }


            // A null or empty rating shows zero stars. Any other text must parse as a float, or
            // parseFloat throws NumberFormatException.
            if (myReviewsData.user_rate != null && !myReviewsData.user_rate.equals("")) {
             float reting=Float.parseFloat(myReviewsData.user_rate);
             
                setReating(reting, viewHolder);
            } else {
                setReating(0, viewHolder);
            }

        }
    }

    /**
     * Provide the total count of item
     * @return
     */
    @Override
    public int getItemCount() {
        // Counts the null footer while it is present. The scroll check and insertData both rely on
        // this count.
        return listMyReview.size();
    }

    /**
     * viewHolder for progress loading
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    /**
     * View Holder
     */
    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_driver_photo;
        private final TextView tv_driver_name;
        private final TextView tv_driver_user_comments;
        /**
         * The row layout that setReating searches for the five star images.
         */
        private final View row_layout_review;

        private final TextView tv_driver_time;

        public OriginalViewHolder(View view) {
            super(view);
            iv_driver_photo = (ImageView) view.findViewById(R.id.iv_driver_photo);
            tv_driver_name = (TextView) view.findViewById(R.id.tv_driver_name);
            tv_driver_user_comments = (TextView) view.findViewById(R.id.tv_driver_user_comments);

            row_layout_review = (View) view.findViewById(R.id.row_layout_review);
            tv_driver_time = (TextView) view.findViewById(R.id.tv_driver_time);


        }
    }

    /**
     * Method to add Null object to the list, so loading view can be shown
     */
    public void setLoading() {
        // An empty list gets no footer. The footer and its insert notice are posted so they come
        // after the current scroll or layout pass, during which RecyclerView rejects adapter
        // change notices.
        if (getItemCount() != 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the runnable runs. If setLoaded ran in between because
                    // the page already arrived, no footer is added.
                    if (loading && getItemCount() != 0) {
                        listMyReview.add(null);
                        notifyItemInserted(getItemCount() - 1);// to show loading view
                    }
                }
            });
            // Set right away, before the posted footer appears, so the scroll listener cannot
            // request another page in the meantime.
            loading = true;
        }
    }

    /**
     * Stop the loading and begin inserting items to the adapter
     */
    public void setLoaded() {
        // Clearing the flag lets the next scroll to the end request another page.
        loading = false;

        // to remove loading view
        for (int idx = 0; idx < getItemCount(); idx++) {
            if (listMyReview.get(idx) == null) {
                // Each null is removed and announced at its own index, so RecyclerView drops only
                // that row instead of rebinding the whole list.
                listMyReview.remove(idx);

                notifyItemRemoved(idx);
            }
        }
    }

    /**
     * Method to insert the list items
     * @param: list of items
     */
    public void insertData(List<ReviewsData> list) {
        // The footer is removed first so new items start right after the last real review. For
        // example, 10 reviews plus a footer become 10, then 5 new items are added and announced as
        // positions 10 to 14.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = list.size();
        listMyReview.addAll(list);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * call to reset List data
     */
    public void resetListData() {
        this.isScrollEnabled = true;
        // A new empty list, so the list passed in earlier is no longer changed by this adapter.
        // The loading flag keeps its value.
        this.listMyReview = new ArrayList<ReviewsData>();

        this.notifyDataSetChanged();
    }

    /**
     * set the listener
     * @param mOnLoadMoreListener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {

        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Replace the list items
     * @param listMyReview
     */
    public void setItems(List<ReviewsData> listMyReview) {
        // Adopts the caller's list itself, so later footers and inserts change that same list.
        this.listMyReview = listMyReview;
        notifyDataSetChanged();
    }

    /**
     * Enable or disable loading more items on scroll
     * @param: scroll
     */
    public void setScroll(boolean scroll) {
        this.isScrollEnabled = scroll;
    }

    /**
     * This method will attach to recyclerview for loading
     * @param recyclerView
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 20 reviews and row 19 visible, lastPos is 19, which equals
                    // getItemCount() - 1, so onLoadMore receives 20.
                    int lastPos = layoutManager.findLastVisibleItemPosition();

                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        if (isScrollEnabled) {// if true then can scroll means have more data.
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore(getItemCount());
                            }
                            // Set only when a request was sent. With scrolling disabled the flag
                            // stays false, and the check repeats on every scroll.
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so a review's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    /**
     * Receives getItemCount() at the moment the last row became visible.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int postion);
    }

    /**
     * Set reating is basically the visual star setup according to rating.
     * @param reting float
     * @param viewHolder : viewholder
     */
    private void setReating(float reting, OriginalViewHolder viewHolder) {
        // A star lights once the rating passes its lower bound. For example, 3.5 falls in (3, 4]
        // and lights four stars, 4.2 lights all five, 0.5 lights one, and exactly 0 lights none.
        ImageView img_star1, img_star2, img_star3, img_star4, img_star5;
        img_star1 = (ImageView) viewHolder.row_layout_review.findViewById(R.id.img_star1);
        img_star2 = (ImageView) viewHolder.row_layout_review.findViewById(R.id.img_star2);
        img_star3 = (ImageView) viewHolder.row_layout_review.findViewById(R.id.img_star3);
        img_star4 = (ImageView) viewHolder.row_layout_review.findViewById(R.id.img_star4);
        img_star5 = (ImageView) viewHolder.row_layout_review.findViewById(R.id.img_star5);

        // Each branch sets all five stars because holders are recycled and would otherwise keep
        // the previous row's stars. A value below zero matches no branch and leaves the stars as
        // they were.
        if (reting > 4.0) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_on);
            img_star3.setBackgroundResource(R.drawable.star_on);
            img_star4.setBackgroundResource(R.drawable.star_on);
            img_star5.setBackgroundResource(R.drawable.star_on);
        } else if (reting > 3.0 && reting <= 4.0) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_on);
            img_star3.setBackgroundResource(R.drawable.star_on);
            img_star4.setBackgroundResource(R.drawable.star_on);
            img_star5.setBackgroundResource(R.drawable.star_off);
        } else if (reting > 2.0 && reting <= 3.0) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_on);
            img_star3.setBackgroundResource(R.drawable.star_on);
            img_star4.setBackgroundResource(R.drawable.star_off);
            img_star5.setBackgroundResource(R.drawable.star_off);
        } else if (reting > 1.0 && reting <= 2.0) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_on);
            img_star3.setBackgroundResource(R.drawable.star_off);
            img_star4.setBackgroundResource(R.drawable.star_off);
            img_star5.setBackgroundResource(R.drawable.star_off);
        } else if (reting > 0.0 && reting <= 1.0) {
            img_star1.setBackgroundResource(R.drawable.star_on);
            img_star2.setBackgroundResource(R.drawable.star_off);
            img_star3.setBackgroundResource(R.drawable.star_off);
            img_star4.setBackgroundResource(R.drawable.star_off);
            img_star5.setBackgroundResource(R.drawable.star_off);
        } else if (reting == 0.0) {
            img_star1.setBackgroundResource(R.drawable.star_off);
            img_star2.setBackgroundResource(R.drawable.star_off);
            img_star3.setBackgroundResource(R.drawable.star_off);
            img_star4.setBackgroundResource(R.drawable.star_off);
            img_star5.setBackgroundResource(R.drawable.star_off);
        }

    }
}
