/*
 * Callback interface with a single argument-free method, onReset.
 */
package com.galrato.hidepicturesvideo.callback;

public interface ResettableListener {
    void onReset();
}
