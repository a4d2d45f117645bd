/*
 * ItemTouchCallback calls onSelected when a gesture starts and onClearedFromDrag when it ends.
 */
package com.galrato.hidepicturesvideo.callback;

public interface SelectableHolder {
    void onSelected();

    void onClearedFromDrag();
}
