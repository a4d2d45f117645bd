package com.galrato.hidepicturesvideo.callback;

public interface RowListener {
	void onRowSelected(int position);

	void onRowDismissed(int position);
}
