package com.galrato.hidepicturesvideo.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m;

import com.galrato.hidepicturesvideo.callback.ItemTouchListener;
import com.galrato.hidepicturesvideo.callback.SelectableHolder;

public class ItemTouchCallback extends m.f_2 {

    public final static float FULL_ALPHA = 1f;
    private final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.d0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        if (viewHolder.h() != target.h()) {
            return false;
        }

        listener.onItemMoved(viewHolder.f(), target.f());
        return true;
    }

    @Override
    public void b(RecyclerView.d0 viewHolder, int direction) {
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        // grid: drag in all four directions; list: drag up/down, swipe start/end
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return m.f_2.d(15, 0);
        } else {
            return m.f_2.d(3, 48);
        }
    }

    @Override
    public void a(RecyclerView.d0 viewHolder, int actionState) {
        // 0 is the idle action state
        if (actionState != 0 && viewHolder instanceof SelectableHolder) {
            ((SelectableHolder) viewHolder).onSelected();
        }
        super.a(viewHolder, actionState);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        super.a(recyclerView, viewHolder);

        viewHolder.a_30.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof SelectableHolder) {
            ((SelectableHolder) viewHolder).onClearedFromDrag();
        }
    }
}
