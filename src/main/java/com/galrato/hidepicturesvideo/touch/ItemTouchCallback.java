/*
 * Drag-and-drop and swipe rules for a RecyclerView attached through ItemTouchHelper. A long press
 * starts a drag. Grids may drag in four directions with no swipe; other layouts drag vertically
 * and swipe horizontally. Each accepted move between items of the same type goes to the
 * ItemTouchListener as adapter positions. Holders that implement SelectableHolder are told when a
 * gesture starts and when it is cleared, and the view's alpha is reset to full at the end.
 */
package com.galrato.hidepicturesvideo.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.galrato.hidepicturesvideo.callback.ItemTouchListener;
import com.galrato.hidepicturesvideo.callback.SelectableHolder;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final static float FULL_ALPHA = 1f;
    private final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Items only swap with others of the same view type; returning false leaves both in place
        // and skips the listener.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // These are the positions before the swap. ItemTouchHelper only shows the move once the
        // adapter is notified, and that is left to the listener.
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // grid: drag in all four directions; list: drag up/down, swipe start/end
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a starting drag or swipe (a non-idle state) notifies the holder. In the idle state
        // the holder is null, which instanceof also rules out.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SelectableHolder) {
            ((SelectableHolder) viewHolder).onSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores full opacity after the gesture ends, before the holder is told it was released.
        viewHolder.itemView.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof SelectableHolder) {
            ((SelectableHolder) viewHolder).onClearedFromDrag();
        }
    }
}
