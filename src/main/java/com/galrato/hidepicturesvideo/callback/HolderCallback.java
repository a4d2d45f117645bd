package com.galrato.hidepicturesvideo.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface HolderCallback {
	void onHolderBound(RecyclerView.ViewHolder holder);
}
