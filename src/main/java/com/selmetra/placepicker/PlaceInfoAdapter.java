/*
 * Backs a RecyclerView with a shared list of PlaceInfo rows. Taps on a row's search area go to
 * OnSearchPlaceClickListener. The swipe-revealed delete action opens a confirmation dialog, and
 * confirming calls OnDeleteClickListener and then removes the row from the same list. updateList
 * only swaps the data, so updateAdapter must follow it for the view to refresh. move and the
 * delete path both change mSuggestedPlaces in place, which needs a mutable list.
 */
package com.selmetra.placepicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopeer.itemtouchhelperextension.Extension;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    private boolean showLoadingView = false;

    private int mIcon;
    private LayoutInflater mInflater;
    private List<PlaceInfo> mSuggestedPlaces;
    private OnSearchPlaceClickListener onSearchPlaceClickListener;
    private OnDeleteClickListener onDeleteClickListener;
    Activity activity;
    private android.widget.TextView mTextViewOk, mTextViewCancel;
    private android.widget.TextView mTextdescription;
    private ItemTouchHelperExtension mItemTouchHelperExtension;
    private OnItemTouchListenerDragItem touchListener;

    PlaceInfoAdapter(Activity context, int icon) {
        this.mInflater = LayoutInflater.from(context);
        // Starts as an immutable empty list, so move or a delete before updateList supplies a list
        // would throw.
        this.mSuggestedPlaces = Collections.emptyList();
        this.mIcon = icon;
        this.activity = context;
    }

    /**
     * Every view type gets the same row layout and a swipe holder. The first holder only serves to
     * attach this adapter as click listener to the row's rl_search view.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.listview_row_main, parent, false);
        SearchViewHolder holder = new SearchViewHolder(view);
        holder.rl_search.setOnClickListener(this);
        return new ItemSwipeWithActionWidthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a SearchViewHolder subclass;
        // loader rows bind nothing.
        final SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindCarTypeFeedItem(position, searchViewHolder);
        } else if (getItemViewType(position) == VIEW_TYPE_LOADER) {

        }
    }

    private void bindCarTypeFeedItem(final int position, final SearchViewHolder holder) {
        PlaceInfo current = mSuggestedPlaces.get(position);
        holder.name.setText(current.nameOrtype);

        // Link rows get only their name; icon, description and tag are set for place rows.
        if (!current.isLink) {
            holder.icon.setImageResource(mIcon);
            holder.description.setText(current.address);
            holder.name.setTag(current);
        }
        // Favourites named exactly "Home", "Work" or "Other" swap in their own drawable; other
        // favourite names keep mIcon.
        if (current.isFavouriteOption && current.nameOrtype.equals("Home")) {
            holder.icon.setImageResource(R.drawable.home);
            holder.name.setTag(current);
        } else if (current.isFavouriteOption && current.nameOrtype.equals("Work")) {
            holder.icon.setImageResource(R.drawable.work);
            holder.name.setTag(current);
        } else if (current.isFavouriteOption && current.nameOrtype.equals("Other")) {
            holder.icon.setImageResource(R.drawable.logo_icon);
            holder.name.setTag(current);
        }

        // onClick reads this tag to find the holder and so the row position.
        holder.rl_search.setTag(holder);
        if (holder instanceof ItemSwipeWithActionWidthViewHolder) {
            ((ItemSwipeWithActionWidthViewHolder) holder).mActionViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time, not the bound position, so the right item
                    // is deleted after earlier moves or removals.
                    PlaceInfo current = mSuggestedPlaces.get(holder.getAdapterPosition());
                    doDelete(holder.getAdapterPosition(), current);
                }
            });
        }
    }

    public void move(int fromPosition, int toPosition) {
        // Needs a mutable list; with the initial empty list or an immutable list passed to
        // updateList, remove throws.
        PlaceInfo fromPath = mSuggestedPlaces.remove(fromPosition);
        // Inserting at toPosition after the removal leaves the item at toPosition, as
        // notifyItemMoved reports. For example, moving from 1 to 4 inserts at index 4.
        int toPath = toPosition;
        mSuggestedPlaces.add(toPath, fromPath);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void doDelete(int adapterPosition, PlaceInfo current) {
        openItemDelete(adapterPosition, current);

    }

    @Override
    public int getItemCount() {
        return mSuggestedPlaces.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a loader row only while showLoadingView is true; every other position
        // binds as a normal row.
        if ((showLoadingView) && (position == 0)) {
            return VIEW_TYPE_LOADER;
        } else
            return VIEW_TYPE_DEFAULT;
    }

    @Override
    public void onClick(View view) {
        // The tag is the holder set in bindCarTypeFeedItem; with no listener registered, a tap
        // does nothing.
        SearchViewHolder holder = (SearchViewHolder) view.getTag();
        if (view.getId() == R.id.rl_search && onSearchPlaceClickListener != null) {
            PlaceInfo current = mSuggestedPlaces.get(holder.getPosition());

            onSearchPlaceClickListener.SelectSearchPlace(holder.getPosition(), current);
        }
    }

    /**
     * With permission, a new list is built with location entries first, e.g. 2 location rows and 3
     * data rows give 5 rows with location at 0 and 1. Without it, the caller's list itself is
     * adopted, so moves and deletes change that list too.
     */
    public void updateList(List<PlaceInfo> data, boolean locationPermission, List<PlaceInfo> locationData) {
        if (locationPermission) {
            mSuggestedPlaces = new ArrayList<>();
            List<PlaceInfo> list = locationData.subList(0, locationData.size());
            mSuggestedPlaces.addAll(list);
            mSuggestedPlaces.addAll(data);
        } else {
            mSuggestedPlaces = data;
        }
    }

    public void updateAdapter() {

        // Must be called after updateList, which does not notify the view.
        notifyDataSetChanged();
    }


    class ItemSwipeWithActionWidthViewHolder extends SearchViewHolder implements Extension {
        RelativeLayout mActionViewDelete, mActionViewCopy, mActionViewEdit;

        public ItemSwipeWithActionWidthViewHolder(View v) {
            super(v);
            mActionViewDelete = (RelativeLayout) v.findViewById(R.id.raw_playlist_list_rl_delete);
        }

        /**
         * Each call notifies touchListener before returning the width of the action container,
         * which sets how far the row slides open.
         */
        @Override
        public float getActionWidth() {
            if (touchListener != null) {
                touchListener.onItemTouch();
            }
            return mActionContainer.getWidth();
        }

    }


    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public android.widget.TextView name;
        public android.widget.TextView description;
        public ImageView icon;
        RelativeLayout rl_search;
        public View mActionContainer;


        public SearchViewHolder(View itemView) {
            super(itemView);
            rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (android.widget.TextView) itemView.findViewById(R.id.name);
            description = (android.widget.TextView) itemView.findViewById(R.id.description);
            mActionContainer = itemView.findViewById(R.id.view_list_repo_action_container);
        }

    }

    public interface OnSearchPlaceClickListener {
        void SelectSearchPlace(int position, PlaceInfo placeInfoDetail);
    }

    public interface OnDeleteClickListener {
        void DeletePlace(int position, PlaceInfo placeInfoDetail);
    }


    public void setOnSearchPlaceItemClickListener(OnSearchPlaceClickListener clickListener) {
        this.onSearchPlaceClickListener = clickListener;
    }

    public void setOnDeleteItemClickListener(OnDeleteClickListener clickListener) {
        this.onDeleteClickListener = clickListener;
    }

    public void setItemTouchDragItemListener(OnItemTouchListenerDragItem onTouchListener) {
        this.touchListener = onTouchListener;
    }

    public void setItemTouchHelperExtension(ItemTouchHelperExtension itemTouchHelperExtension) {
        this.mItemTouchHelperExtension = itemTouchHelperExtension;
    }

    /**
     * adapterPosition and placeInfoDetail are fixed when the dialog opens and used unchanged on
     * confirm.
     */
    void openItemDelete(final int adapterPosition, final PlaceInfo placeInfoDetail) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_delete);
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.windowAnimations = R.style.DialogLevelCompleted;

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(activity.getResources().getColor(R.color.color_transparent)));

        mTextViewOk = (android.widget.TextView) dialog.findViewById(R.id.popup_yes);
        mTextViewCancel = (android.widget.TextView) dialog.findViewById(R.id.popup_no);
        mTextdescription = (android.widget.TextView) dialog.findViewById(R.id.txt_description);
        // The message is the row name, a space, then the delete_fav_place2 string.
        mTextdescription.setText(placeInfoDetail.nameOrtype + " " + activity.getResources().getString(R.string.delete_fav_place2));

        mTextViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed only when a delete listener is registered; without one,
                // confirming just closes the dialog and the list is unchanged. The listener is
                // called before the removal.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.DeletePlace(adapterPosition, placeInfoDetail);
                    mSuggestedPlaces.remove(adapterPosition);
                    notifyDataSetChanged();
                    // Closes the swiped-open row, since the full refresh above does not reset the
                    // swipe state.
                    if (mItemTouchHelperExtension != null)
                        mItemTouchHelperExtension.closeOpened();
                }

                dialog.dismiss();
            }
        });
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also closes the swiped row so it does not stay open behind the dismissed
                // dialog.
                if (mItemTouchHelperExtension != null)
                    mItemTouchHelperExtension.closeOpened();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public interface OnItemTouchListenerDragItem {
        void onItemTouch();
    }

}
