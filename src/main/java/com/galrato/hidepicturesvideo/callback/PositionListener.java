/*
 * Callback interface with one method that receives an int position.
 */
package com.galrato.hidepicturesvideo.callback;

public interface PositionListener {
    void onPositionChanged(int position);
}
