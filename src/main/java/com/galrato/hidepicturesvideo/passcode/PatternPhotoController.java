/*
 * Shows photos on the nine cells of a pattern lock: cell i uses a saved p<i>.jpg from the app
 * files dir or, failing that, asset a<i>.png, the same files PasscodeKeyPad uses for its keys.
 * init must run first, since it casts the base class's patternView to PatternPhotoView and loads
 * every cell. reloadCells, reloadCell and reloadStyle refresh the view after images or style
 * change. With a listener set, the view enters stealth mode and one-cell patterns are reported as
 * a cell index.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.galrato.hidepicturesvideo.custom.PatternPhotoView;
import com.galrato.hidepicturesvideo.util.AppUtils;

import java.io.File;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import locker.android.lockpattern.widget.LockPatternView;

/**
 * Pattern lock whose nine cells show photos.
 */
public class PatternPhotoController extends BasePatternView {

	private static final String TAG = PatternPhotoController.class.getSimpleName();
	private PatternPhotoView photoView;
	private PatternCellListener cellListener;
	private boolean stealth;

	public PatternPhotoController(View rootView, boolean stealth) {
		super(rootView, stealth);
		this.stealth = this.stealth;
	}

	public PatternPhotoController(View rootView) {
		super(rootView);
	}

	public PatternPhotoController(View rootView, boolean stealth, boolean noWallpaper) {
		super(rootView, stealth);
		this.stealth = this.stealth;
		// Drops the wallpaper image after the base constructor has run.
		wallpaper.setImageBitmap(null);
	}

	private String patternUri(int val) {
		// Uses photoView's context, so init must have run.
		File file = new File(photoView.getContext().getFilesDir(), "p" + val + ".jpg");
		String uri;
		if (file.exists()) {
			uri = Uri.fromFile(file).toString();
		} else {
			uri = Uri.parse("assets://pad/a" + val + ".png").toString();
		}
		return uri;
	}

	@Override
	protected void setUpHints() {
	}

	private void loadPatternCell(int val) {
		// Synchronous 180x180 load; a failed load passes null to setCellBitmap.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(patternUri(val), new ImageSize(180, 180), AppUtils.createDefaultOptions());
		photoView.setCellBitmap(bitmap, val);
	}

	private void loadAllCells() {
		for (int i = 0; i < 9; i++) {
			loadPatternCell(i);
		}
	}

	public void setCellListener(PatternCellListener cellListener) {
		photoView.setInStealthMode(true);
		this.cellListener = cellListener;
	}

	@Override
	public void init() {
		super.init();
		photoView = (PatternPhotoView) patternView;
		loadAllCells();
	}

	public void reloadCells() {
		loadAllCells();
		photoView.invalidate();
	}

	@Override
	protected void setUpLayout() {
	}

	public void reloadStyle() {
		// Style change applies to the whole view, so all of it is redrawn.
		photoView.reloadStyle();
		photoView.invalidate();
	}

	public void reloadCell(int val) {
		loadPatternCell(val);
		// Redraws only the changed cell.
		photoView.invalidateCell(val);
	}

	public interface PatternCellListener {
		abstract void onCellSelected(int val);
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		super.onPatternDetected(pattern);
		// Selection fires only for single-cell patterns with a listener attached.
		if (pattern.size() == 1 && cellListener != null) {
			LockPatternView.Cell cell = pattern.get(0);
			// Row-major index: row 1, column 0 gives 3.
			int val = (cell.row) * 3 + cell.column;
			cellListener.onCellSelected(val);
		}
	}

}
