package com.selmetra.placepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.loopeer.itemtouchhelperextension.Extension;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

/**
 * Swipe-to-reveal for list rows: a row whose holder is an Extension slides left as far as its
 * action width, uncovering the actions behind it. Rows move up and down by drag through the
 * adapter's move.
 */
public class ItemTouchHelperCallback extends ItemTouchHelperExtension.Callback {

    public ItemTouchHelperCallback() {
    }

    public ItemTouchHelperCallback(Context context) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = viewHolder instanceof Extension ? ItemTouchHelper.START : 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof PlaceInfoAdapter) {
            ((PlaceInfoAdapter) adapter).move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (dY != 0 && dX == 0) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        if (viewHolder instanceof Extension) {
            float actionWidth = ((Extension) viewHolder).getActionWidth();
            if (dX < -actionWidth) {
                dX = -actionWidth;
            }
        }
        getContentView(viewHolder).setTranslationX(dX);
    }

    /**
     * Puts the row's content back over its actions.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        getContentView(viewHolder).setTranslationX(0);
    }

    /**
     * The part of the row that slides away from the actions.
     */
    protected View getContentView(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof PlaceInfoAdapter.SearchViewHolder) {
            return ((PlaceInfoAdapter.SearchViewHolder) viewHolder).rl_search;
        }
        return viewHolder.itemView;
    }
}
