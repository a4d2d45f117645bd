/*
 * Two click callbacks for a folder row, each given the row position.
 */
package com.galrato.hidepicturesvideo.callback;

public interface RowListener {
	void onFolderOptionClick(int position);

	void onFolderClick(int position);
}
