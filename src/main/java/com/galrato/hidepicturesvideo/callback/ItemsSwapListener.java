/*
 * Callback receiving a position and a target mode as two ints.
 */
package com.galrato.hidepicturesvideo.callback;

public interface ItemsSwapListener {
    void onItemsSwapped(int position, int toMode);
}
