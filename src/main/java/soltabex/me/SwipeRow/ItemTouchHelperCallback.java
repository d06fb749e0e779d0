/*
 * Keeps the library's swipe behaviour but adds two hooks for ManagePaymentAdapter: a drag reorders
 * rows through the adapter's move, and the view that slides is the holder's mViewContent. Any
 * other adapter or holder falls back to the parent class.
 */
package soltabex.me.SwipeRow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import soltabex.me.Adapter.ManagePaymentAdapter;

/**
 * Swipe-to-reveal of the saved cards: the place picker's callback, sliding the card content and
 * moving rows through ManagePaymentAdapter.
 */
public class ItemTouchHelperCallback extends com.selmetra.placepicker.ItemTouchHelperCallback {

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true reports the move as done after the adapter has swapped positions.
        if (recyclerView.getAdapter() instanceof ManagePaymentAdapter) {
            ((ManagePaymentAdapter) recyclerView.getAdapter()).move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return super.onMove(recyclerView, viewHolder, target);
    }

    @Override
    protected View getContentView(RecyclerView.ViewHolder viewHolder) {
        // Only this holder type exposes mViewContent; others keep the parent's choice of view.
        if (viewHolder instanceof ManagePaymentAdapter.ItemBaseViewHolder) {
            return ((ManagePaymentAdapter.ItemBaseViewHolder) viewHolder).mViewContent;
        }
        return super.getContentView(viewHolder);
    }
}
