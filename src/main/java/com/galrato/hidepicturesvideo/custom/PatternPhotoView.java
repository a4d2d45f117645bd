package com.galrato.hidepicturesvideo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.View.PatternEmojiPhotoView;
import com.galrato.hidepicturesvideo.custom.style.PatternStyles;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import locker.android.lockpattern.widget.LockPatternView;

/**
 * A pattern view whose nine cells show photos clipped to the chosen mask shape, with a white outline.
 */
public class PatternPhotoView extends LockPatternView {
    /**
     * Both arrays are indexed by cell, 0 to 8. A null drawable means that cell is rebuilt on its
     * next draw.
     */
    private final Bitmap[] bitmaps = new Bitmap[9];
    private final PathDrawable[] drawables = new PathDrawable[9];
    private PatternStyles.PatternStyle style;
    private int cellSize;

    public PatternPhotoView(Context context) {
        this(context, null);
    }

    public PatternPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Photos are scaled to this square once, when set, rather than on every draw.
        cellSize = (int) getResources().getDimension(R.dimen._64sdp);
        reloadStyle();
    }

    public void setCellBitmap(Bitmap bitmap, int index) {
        // A null bitmap makes the cell fall back to the plain pattern circle. The cached drawable
        // is dropped so the new photo shows.
        bitmaps[index] = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, cellSize, cellSize, true);
        drawables[index] = null;
    }

    /** Reads the mask type again and drops the cached cell drawables. */
    public void reloadStyle() {
        // If loading fails, style keeps its old value. Before any success that value is null, and
        // every cell then draws the default circle.
        try {
            style = PatternStyles.loadStyle(getResources(), PatternStyles.STYLES[PrefsHelper.getMaskType(getContext())]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = null;
        }
    }

    public void invalidateCell(int index) {
        drawables[index] = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drawable bounds are taken from cell centres at creation, so a new size must rebuild
        // them.
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = null;
        }
    }

    @Override
    protected void drawCircle(Canvas canvas, float centerX, float centerY, float cellSize, boolean partOfPattern, float alpha, int index) {
        if (bitmaps[index] == null || style == null) {
            super.drawCircle(canvas, centerX, centerY, cellSize, partOfPattern, alpha, index);
            return;
        }
        if (drawables[index] == null) {
            // The box is the smaller of the scaled photo size and the drawn cell size. For
            // example, 128 and 100 give half = 50, a 100x100 box around the centre.
            float half = Math.min(this.cellSize, cellSize) / 2f;
            drawables[index] = new PathDrawable(bitmaps[index], Color.WHITE, 4f, style.path, style.width, style.height);
            drawables[index].setBounds((int) (centerX - half), (int) (centerY - half), (int) (centerX + half), (int) (centerY + half));
        }
        // Alpha goes from 0..1 to 0..255. For example, 0.5 gives 127.
        drawables[index].setAlpha((int) (alpha * 255));
        drawables[index].draw(canvas);
    }

    /** A bitmap filled into a path (mapped from its viewport box into the bounds) and outlined. */
    public static class PathDrawable extends PatternEmojiPhotoView.OutlinedCircleBitmapDrawable {
        public PathDrawable(Bitmap bitmap, Integer strokeColor, float strokeWidth, Path path, float pathWidth, float pathHeight) {
            super(bitmap, strokeColor, strokeWidth, path, pathWidth, pathHeight);
        }
    }
}
