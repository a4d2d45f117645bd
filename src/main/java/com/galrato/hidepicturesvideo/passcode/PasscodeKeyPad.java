/*
 * Drives a numeric passcode keypad whose keys show images clipped to a chosen shape. setUpInput
 * wires the ten digit keys (0 by its own id, 1..9 through rows row0..row2) and the delete key,
 * tagging each with its value so onClick can read it; each key face is a saved p<n>.jpg from app
 * files or an asset fallback, drawn through ClipPathDrawable with the PatternStyle picked by the
 * mask-type preference. Presses grow the input buffer and the indicator, and once the buffer
 * reaches the configured maximum length a submit is posted 300 ms later. Until run() has handed
 * the code to the listener and handleInput, further presses only reach the listener, and reset
 * clears indicator and buffer.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.custom.KeyPadView;
import com.galrato.hidepicturesvideo.custom.style.PatternStyles;
import com.galrato.hidepicturesvideo.custom.style.PatternStyles.PatternStyle;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Keep track of user input passcode.
 */
public class PasscodeKeyPad extends BaseAuthView implements Runnable, View.OnClickListener {

	/**
	 * Milliseconds between the buffer reaching full length and run() being called.
	 */
	private static final long DELAY_MS = 300;

	/**
	 * One character per typed digit; reset swaps in a new builder rather than clearing this one.
	 */
	protected StringBuilder input = new StringBuilder();

	private Handler handler;
	/**
	 * Set by scheduleSubmit and cleared at the end of run(); while true, onClick still notifies
	 * the listener but the key does not change the input.
	 */
	private boolean submitPending = false;
	// all the number buttons
	private KeyPadView[] keyPads;
	// delete button
	private View deleteButton;
	// passcode indicator for input passcode
	private PasscodeIndicator indicator;
	/**
	 * Shape that key images are clipped to; stays null or keeps its old value if
	 * PatternStyles.create throws.
	 */
	PatternStyle keyStyle = null;

	public PasscodeKeyPad(View rootView, boolean forChange) {
		super(rootView, forChange);
	}

	public PasscodeKeyPad(View rootView) {
		super(rootView);
	}

	/**
	 * When digit is pressed submit delay.
	 *
	 * @param password current user inpute password
	 */
	private void scheduleSubmit(String password) {
		// Created on first submit, so it posts to the looper of the thread that first fills the
		// passcode.
		if (handler == null) {
			handler = new Handler();
		}
		submitPending = true;
		// Posts this object, so run() is what performs the submission.
		handler.postDelayed(this, DELAY_MS);
	}

	/**
	 * Move the visibility of the delete button to invisible modus.
	 */
	private void hideDeleteButton() {

		// A delete key set to GONE in the layout is left GONE; otherwise only INVISIBLE and
		// VISIBLE are toggled, which keeps its space in the row.
		if (deleteButton.getVisibility() != View.GONE) {
			deleteButton
					.setVisibility(View.INVISIBLE);
		}

	}

	private void loadKeyStyle() {
		// The preference value indexes PatternStyles.STYLES; an out-of-range index or a creation
		// failure is caught and printed, leaving keyStyle unchanged.
		int maskType = PrefsHelper.getMaskType(rootView.getContext());
		try {
			keyStyle = PatternStyles.create(rootView.getResources(), PatternStyles.STYLES[maskType]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Move the visibility of the delete button to visible modus.
	 */
	private void showDeleteButton() {

		if (deleteButton.getVisibility() != View.GONE) {
			deleteButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Show the number on every key pad.
	 */
	private void showKeyNumbers() {
		// Runs on every digit press and walks all ten slots, so every slot of keyPads must be
		// filled by setUpInput before the first press.
		for (KeyPadView pad : this.keyPads) {
			pad.setShowNumber(true);
		}
	}

	@Override
	protected void setUpExtras() {

	}

	/**
	 * Setup all the buttons for each row
	 *
	 * @param rowIndex
	 */
	protected void setupRow(int rowIndex) {
		// Row containers are found by resource name at run time, so the layout must define ids
		// row0, row1 and row2.
		int id = rootView.getContext().getResources().getIdentifier("row" + rowIndex, "id",
				rootView.getContext().getPackageName());

		ViewGroup row = (ViewGroup) rootView.findViewById(id);

		for (int i = 0; i < row.getChildCount(); i++) {
			View view = row.getChildAt(i);

			if (view instanceof KeyPadView) {
				KeyPadView button = (KeyPadView) view;

				// Digit from row and child position: row 0 child 0 gives 1, row 1 child 2 gives
				// 1*3+2+1 = 6, row 2 child 2 gives 9. Children that are not KeyPadView still
				// advance i, shifting the values of later keys.
				int val = rowIndex * 3 + i + 1;

				// load the image shown on the key
				loadKeyImage(button, val);

				button.setTag(val);
				button.setOnClickListener(this);
				keyPads[val] = button;
			}
		}
	}

	/**
	 * When each passcode number is pressed
	 *
	 * @param val
	 */
	protected void onDigitPressed(int val) {
		// Negative values come from the delete key, tagged -1. On an empty buffer deleteCharAt
		// throws; the catch prints it and hides the delete key.
		if (val < 0) {
			try {
				indicator.removeDigit();
				input.deleteCharAt(input.length() - 1);
				if (input.length() == 0) {
					hideDeleteButton();
				}
			} catch (Exception e) {
				e.printStackTrace();
				hideDeleteButton();
			}
		} else {
			// Digit presses are dropped only once the buffer is longer than
			// R.integer.max_passcode_length.
			if (input.length() > rootView.getContext().getResources().getInteger(R.integer.max_passcode_length)) {
				return;
			}

			// Any digit reveals the numbers on every key and shows the delete key.
			showKeyNumbers();
			showDeleteButton();
			indicator.addDigit();

			input.append(val);
		}
		// Checked after both branches, so reaching exactly the maximum by adding or by deleting
		// schedules a submit.
		if (input.length() == rootView.getContext().getResources().getInteger(R.integer.max_passcode_length)) {
			scheduleSubmit(input.toString());
		}

	}

	/**
	 * Clears the old image first, then rebuilds it so a newly saved p<val>.jpg or style appears;
	 * val must be 0..9.
	 */
	public void refreshKey(int val) {
		keyPads[val].setImageBitmap(null);
		loadKeyImage(keyPads[val], val);
	}

	protected void loadKeyImage(final KeyPadView button, int val) {
		File file = new File(button.getContext().getFilesDir(), "p" + val + ".jpg");
		Uri uri;
		if (file.exists()) {
			uri = Uri.fromFile(file);
		} else {
			uri = Uri.parse("assets://pad/a" + val + ".png");
		}
		// Layout params give the load size and the placeholder size, so keys need fixed pixel
		// sizes; MATCH_PARENT and WRAP_CONTENT are negative values that createBitmap rejects.
		int width = button.getLayoutParams().width;
		int height = button.getLayoutParams().height;
		// Synchronous load on the calling thread, done once for each key during setup.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri.toString(), new ImageSize(width, height), AppUtils.createDefaultOptions());
		// Fallback when setUpInput could not create the style; keyStyle must be non-null by the
		// ClipPathDrawable call below.
		if (keyStyle == null) {
			loadKeyStyle();
		}
		// A failed load is replaced by a gray bitmap of the key size, so every key still gets a
		// face.
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GRAY);
		}
		// White 4 px outline; the style path is given in its own width by height space and is
		// scaled to the key bounds by the drawable.
		ClipPathDrawable drawable = new ClipPathDrawable(bitmap, Color.WHITE, 4.0f, keyStyle.path, keyStyle.width, keyStyle.height);

		button.setImageDrawable(null);
		button.setImageDrawable(drawable);
		button.setScaleType(ImageView.ScaleType.CENTER_CROP);

	}

	@Override
	protected void setUpIndicator() {
		indicator = new PasscodeIndicator(rootView.findViewById(R.id.idicator));
	}

	@Override
	protected void setUpInput() {
		int maskType = PrefsHelper.getMaskType(rootView.getContext());
		try {
			// Style must exist before the first loadKeyImage call below.
			keyStyle = PatternStyles.create(rootView.getResources(), PatternStyles.STYLES[maskType]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Indexed by digit, 0..9.
		keyPads = new KeyPadView[10];

		// set the '0' button
		KeyPadView button = (KeyPadView) rootView.findViewById(R.id.keypad0);

		// load the image of the '0' button
		loadKeyImage(button, 0);

		button.setTag(0);
		button.setOnClickListener(this);
		keyPads[0] = button;

		// set the other buttons 1..9
		for (int i = 0; i < 3; i++) {
			setupRow(i);
		}

		// set the delete button and make it invisible because password is
		// emtpy!
		deleteButton = rootView.findViewById(R.id.del_btn);
		// Starts hidden because the buffer is empty.
		if (deleteButton.getVisibility() != View.GONE) {
			deleteButton.setVisibility(View.INVISIBLE);
		}

		// -1 is how onDigitPressed tells delete from a digit.
		deleteButton.setTag(-1);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void reset() {
		// Null when reset is called before setUpIndicator has run.
		if (indicator != null) {
			indicator.reset();
		}
		// Does not clear submitPending or cancel a posted run().
		input = new StringBuilder();

	}

	/**
	 * Reloads the style first so a changed mask preference applies to all ten keys.
	 */
	public void refreshKeys() {
		loadKeyStyle();
		for (int i = 0; i < 10; i++) {
			refreshKey(i);
		}
	}

	@Override
	public void onClick(View v) {
		// Every view with this listener has an Integer tag; the listener hears every press,
		// including delete (-1) and presses made while a submit is pending.
		int val = (Integer) v.getTag();

		if (listener != null) {
			listener.onKeyPressed(val);
		}

		if (submitPending) {
			return;
		}
		onDigitPressed(val);
	}

	@Override
	public void run() {
		// Order: listener first, then handleInput, then the flag is cleared; the buffer itself is
		// left for reset to clear.
		if (listener != null) {
			listener.onComplete(input.toString());
		}
		handleInput(input.toString());
		submitPending = false;
	}

	/**
	 * Paints a bitmap as a disc centered in its bounds, with an optional ring drawn by a second
	 * paint when a stroke color is given.
	 */
	public static class CircleBitmapDrawable extends Drawable {
		protected final Paint strokePaint;
		protected final Paint fillPaint;

		protected final RectF bitmapRect;
		protected final RectF drawBounds = new RectF();
		protected final BitmapShader shader;

		protected float radius;
		protected float strokeRadius;
		protected final float strokeWidth;

		public CircleBitmapDrawable(Bitmap bitmap, Integer strokeColor, float strokeWidth) {
			// Integer division: a 101x80 bitmap gives 80 / 2 = 40.
			radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;
			// CLAMP stretches edge pixels where the shape extends past the scaled bitmap.
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setShader(shader);
			fillPaint.setFilterBitmap(true);
			fillPaint.setDither(true);

			if (strokeColor == null) {
				strokePaint = null;
			} else {
				strokePaint = new Paint();
				strokePaint.setStyle(Paint.Style.STROKE);
				strokePaint.setColor(strokeColor);
				strokePaint.setStrokeWidth(strokeWidth);
				strokePaint.setAntiAlias(true);
			}

			this.strokeWidth = strokeWidth;
			// The stroke straddles its circle, so insetting by half the width keeps it inside:
			// radius 40, width 4 gives 38.
			strokeRadius = radius - strokeWidth / 2;
		}

		@Override
		public void draw(@NonNull Canvas canvas) {
			canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), radius, fillPaint);

			if (strokePaint != null) {
				canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), strokeRadius, strokePaint);
			}
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);

			drawBounds.set(bounds);
			// Bounds replace the bitmap size as the source of the radius once the drawable is laid
			// out.
			radius = Math.min(bounds.width(), bounds.height()) / 2;
			strokeRadius = radius - (strokeWidth / 2);

			final Matrix matrix = new Matrix();
			// CENTER scales uniformly to fit and centers: a 200x100 bitmap in 100x100 bounds is
			// scaled by 0.5 to 100x50 and moved down 25.
			matrix.setRectToRect(bitmapRect, drawBounds, Matrix.ScaleToFit.CENTER);
			shader.setLocalMatrix(matrix);
		}

		@Override
		public void setAlpha(int alpha) {
			fillPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			fillPaint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Pixels outside the disc or path stay transparent.
			return PixelFormat.TRANSLUCENT;
		}

	}

	/**
	 * Fills a style path with the bitmap shader in place of the circle; radius values from the
	 * parent are computed but not used for drawing.
	 */
	public static class ClipPathDrawable extends CircleBitmapDrawable {
		private Path clipPath;
		private Path sourcePath;
		private RectF sourceRect;

		public ClipPathDrawable(Bitmap bitmap, Integer strokeColor, float strokeWidth, Path path, float width, float height) {
			super(bitmap, strokeColor, strokeWidth);
			// Both copies leave the caller's path untouched.
			this.clipPath = new Path(path);
			this.sourcePath = new Path(path);
			sourceRect = new RectF(0, 0, width, height);
		}

		@Override
		public void draw(@NonNull Canvas canvas) {
			canvas.drawPath(clipPath, fillPaint);
			if (strokePaint != null) {
				canvas.drawPath(clipPath, strokePaint);
			}
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);

			Matrix matrix = new Matrix();
			// Same CENTER mapping as the shader, from path space to the drawn bounds, so the shape
			// and image are scaled separately.
			matrix.setRectToRect(sourceRect, drawBounds, Matrix.ScaleToFit.CENTER);
			// Writes into clipPath from the untouched sourcePath, so repeated bounds changes do
			// not compound scaling.
			this.sourcePath.transform(matrix, clipPath);
			clipPath.close();
		}
	}
}
