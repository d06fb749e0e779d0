// Stand-in for the ItemTouchHelperExtension library (not served), built on recyclerview-v7's
// ItemTouchHelper: swiping a row whose holder is an Extension past half of its action width
// completes the swipe, which leaves the actions open; closeOpened() closes that row again.
package com.loopeer.itemtouchhelperextension;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperExtension extends ItemTouchHelper {

    private final Callback callback;
    private RecyclerView recyclerView;

    public ItemTouchHelperExtension(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /** Puts the last swiped row back in place. */
    public void closeOpened() {
        RecyclerView.ViewHolder opened = callback.opened;
        callback.opened = null;
        if (opened == null || recyclerView == null) {
            return;
        }
        callback.clearView(recyclerView, opened);
        int position = opened.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {

        RecyclerView.ViewHolder opened;

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                opened = viewHolder;
            }
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            int width = viewHolder.itemView.getWidth();
            if (viewHolder instanceof Extension && width > 0) {
                return ((Extension) viewHolder).getActionWidth() / 2 / width;
            }
            return super.getSwipeThreshold(viewHolder);
        }
    }
}
