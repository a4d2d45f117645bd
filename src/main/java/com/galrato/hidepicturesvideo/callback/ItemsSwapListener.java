package com.galrato.hidepicturesvideo.callback;

public interface ItemsSwapListener {
    void onItemsSwapped(int position0, int position1);
}
