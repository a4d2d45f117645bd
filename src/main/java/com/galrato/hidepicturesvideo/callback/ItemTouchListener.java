/*
 * ItemTouchCallback reports each accepted drag step here as from and to adapter positions.
 */
package com.galrato.hidepicturesvideo.callback;

public interface ItemTouchListener {
    boolean onItemMoved(int fromPosition, int toPosition);

    void onItemDismissed(int position);
}
