/*
 * Callback that receives a RecyclerView view holder to start dragging.
 */
package com.galrato.hidepicturesvideo.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface HolderCallback {
	void onStartDrag(RecyclerView.ViewHolder holder);
}
