/*
 * Callback interface with one method that receives an int index.
 */
package com.galrato.hidepicturesvideo.callback;

public interface IndexListener {
    void onIndexChanged(int index);
}
