/*
 * Shows emoji images on the nine cells of a pattern lock, cell i showing asset a_<NUMBERS[i]>.png
 * from the static PrefsHelper.NUMBERS array that PasscodeKeyPadSimple also uses. init must run
 * before the other public methods: it lets the base class set up patternView, casts it to
 * PatternEmojiPhotoView and loads every cell. setEmojiValue remaps one cell, and resetCells
 * restores the identity mapping for cells 0..8. When a listener is set, the view enters stealth
 * mode and a one-cell pattern is reported as that cell's index.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.galrato.hidepicturesvideo.View.PatternEmojiPhotoView;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import locker.android.lockpattern.widget.LockPatternView;

/**
 * Pattern lock whose nine cells show emoji images.
 */
public class PatternEmojiController extends BasePatternView {

	private static final String TAG = PatternEmojiController.class.getSimpleName();
	private PatternEmojiPhotoView photoView;
	private PatternCellListener cellListener;

	public PatternEmojiController(View rootView, boolean stealth) {
		super(rootView, stealth);
	}

	public PatternEmojiController(View rootView) {
		super(rootView);
	}

	private String emojiUri(int val) {
		String uri;
		uri = Uri.parse("assets://pad/a_" + PrefsHelper.NUMBERS[val] + ".png").toString();
		return uri;
	}

	private void loadPatternCell(int val) {
		// Synchronous load at a 180x180 target; a null result from a failed load is passed on to
		// the view as is.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(emojiUri(val), new ImageSize(180, 180), AppUtils.createDefaultOptions());
		photoView.setCellBitmapDefault(bitmap, val);
	}

	private void resetAllCells() {
		// Only entries 0..8 are reset; entry 9 keeps its value.
		for (int i = 0; i < 9; i++) {
			PrefsHelper.NUMBERS[i] = i;
			loadPatternCell(i);
		}
	}

	private void loadAllCells() {
		for (int i = 0; i < 9; i++) {
			loadPatternCell(i);
		}
	}

	public void setCellListener(PatternCellListener cellListener) {
		// Stealth is switched on whenever a listener is attached and is not switched off here.
		photoView.setInStealthMode(true);
		this.cellListener = cellListener;
	}

	@Override
	public void init() {
		super.init();
		photoView = (PatternEmojiPhotoView) patternView;
		loadAllCells();
	}

	public void resetCells() {
		resetAllCells();
		photoView.invalidate();
	}

	@Override
	protected void setUpLayout() {
	}

	@Override
	protected void setUpHints() {
	}

	public void setEmojiValue(int index, int value) {
		PrefsHelper.NUMBERS[index] = value;
		loadPatternCell(index);
		// Lets the view refit the newly loaded bitmap in that cell.
		photoView.rescaleCell(index);
	}

	public interface PatternCellListener {
		abstract void onCellSelected(int val);
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		super.onPatternDetected(pattern);
		// Only a pattern of exactly one cell counts as a selection.
		if (pattern.size() == 1 && cellListener != null) {
			LockPatternView.Cell cell = pattern.get(0);
			// Row-major index: row 2, column 1 gives 2*3+1 = 7.
			int val = (cell.row) * 3 + cell.column;
			cellListener.onCellSelected(val);
		}
	}

}
