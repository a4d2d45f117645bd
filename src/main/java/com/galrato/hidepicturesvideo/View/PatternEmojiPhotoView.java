/*
 * A lock-pattern view that draws a bitmap per cell in place of each of the nine pattern dots.
 * Constructors call initialize, which sizes cells from a dimension resource, allocates nine-slot
 * arrays and loads the pattern style chosen in PrefsHelper. Callers then fill cells through
 * setCellBitmap, which scales each bitmap to a cellSize square, and drawCircle paints the stored
 * bitmap centred on its cell. The nested drawables paint a bitmap clipped to a circle or to an
 * outline path, with an optional stroke.
 */
package com.galrato.hidepicturesvideo.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.custom.style.PatternStyles;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.IOException;

import locker.android.lockpattern.widget.LockPatternView;

import org.xmlpull.v1.XmlPullParserException;

public class PatternEmojiPhotoView extends LockPatternView {

    private Drawable[] drawables;
    private Rect[] rects;
    /**
     * Holds one scaled bitmap per cell. drawCircle reads the slot for its index directly, so a
     * cell's bitmap must be set before that cell is drawn.
     */
    private Bitmap[] bitmaps;
    private int cellSize;
    public PatternEmojiPhotoView(Context context) {
        super(context);
        initialize();
    }

    public PatternEmojiPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize(){
        // cellSize is still 0 on every constructor path, so here it always takes the _64sdp
        // dimension in pixels.
        if (cellSize == 0) {
            cellSize = (int) getResources().getDimension(R.dimen._64sdp);
        }

        drawables = new Drawable[9];
        bitmaps = new Bitmap[9];
        rects = new Rect[9];

        reloadStyle();
    }

    public void rescaleCell(int cell) {
        // Re-scales the cell's current bitmap to cellSize and redraws the view. A null bitmap
        // stays null through scaleBitmap.
        bitmaps[cell] = scaleBitmap(bitmaps[cell]);
        invalidate();
    }

    public void reloadStyle() {
        updateStyle(false);
    }

    public void updateStyle(boolean force) {
        // styleIndex starts at -1, so the first call loads a style unless the stored mask type is
        // itself -1. Later calls reload only when the stored index changed or force is true.
        int old = styleIndex;
        styleIndex = PrefsHelper.getMaskType(getContext());
        if (old != styleIndex || force) {
            // Every drawable slot is emptied on a reload, in the same way setCellBitmap empties a
            // single slot.
            for (int i = 0; i < drawables.length; i++)
                drawables[i] = null;
            // Load failures are only printed. currentStyle then keeps its previous value while
            // styleIndex already holds the new one.
            try {
                currentStyle = PatternStyles.loadStyle(getResources(), PatternStyles.STYLES[styleIndex]);
            }catch (XmlPullParserException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the bitmap scaled to cellSize and empties that cell's drawable slot.
     */
    public void setCellBitmap(Bitmap bitmap, int index, boolean reloadBitmap) {
        bitmaps[index] = scaleBitmap(bitmap);
        drawables[index] = null;
    }

    public void setCellBitmapDefault(Bitmap bitmap, int index) {
        setCellBitmap(bitmap, index, false);
    }


    @Override
    protected void drawCircle(Canvas canvas, float centerX, float centerY, float cellSize, boolean partOfPattern, float alpha, int index) {
        // Centres the bitmap on the cell using integer halves. A 129-pixel-wide bitmap at centerX
        // 300 has its left edge at 300 - 64 = 236.
        canvas.drawBitmap(bitmaps[index], centerX - bitmaps[index].getWidth() / 2, centerY - bitmaps[index].getHeight() / 2, null);
    }

    private int styleIndex = -1;

    private PatternStyles.PatternStyle currentStyle = null;

    private static final float ICON_SCALE = 3.4f;

    private Bitmap scaleBitmap(Bitmap original) {
        try {
            // Scales to a square of cellSize on both axes with filtering, which ignores the aspect
            // ratio. A null or unusable input throws inside createScaledBitmap and comes back as
            // null.
            return Bitmap.createScaledBitmap(original, cellSize, cellSize, true);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Paints a bitmap clipped to a circle through a clamped BitmapShader, plus a stroke ring when
     * strokeColor is non-null.
     */
    public static class CircleBitmapDrawable extends Drawable {
        protected final Paint fillPaint;
        protected final Paint strokePaint;
        protected final BitmapShader shader;
        protected final RectF srcRect = new RectF();
        protected final RectF bitmapRect;
        protected float radius;
        protected float innerRadius;
        protected final float strokeWidth;

        public CircleBitmapDrawable(Bitmap bitmap, Integer strokeColor, float strokeWidth) {
            // Integer division happens before widening, so a 120x81 bitmap gives radius 40, not
            // 40.5.
            radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;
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
            // Pulling the stroke in by half its width keeps the whole ring inside radius. With
            // radius 40 and width 4, the ring is centred at 38 and spans 36 to 40.
            innerRadius = radius - strokeWidth / 2.0f;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), radius, fillPaint);
            if (strokePaint != null) {
                canvas.drawCircle(getBounds().centerX(), getBounds().centerY(),
                        innerRadius, strokePaint);
            }
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);

            srcRect.set(bounds);
            // Radius follows the new bounds, again by integer division. The shader matrix scales
            // the whole bitmap to fit inside the bounds, centred and with its aspect ratio kept.
            radius = Math.min(bounds.width(), bounds.height()) / 2;
            innerRadius = radius - strokeWidth / 2.0f;

            Matrix matrix = new Matrix();
            matrix.setRectToRect(bitmapRect, srcRect, Matrix.ScaleToFit.CENTER);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void setAlpha(int i) {
            fillPaint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because everything outside the circle or path is left
            // unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Uses the same fill and stroke paints, but draws along an outline path instead of a circle.
     * pathWidth and pathHeight give the path's own coordinate box.
     */
    public static class OutlinedCircleBitmapDrawable extends CircleBitmapDrawable {
        private Path outlinePath;
        private Path sourcePath;
        private RectF pathBounds;
        private Matrix pathMatrix;

        public OutlinedCircleBitmapDrawable(Bitmap bitmap, Integer strokeColor, float strokeWidth, Path outlinePath, float pathWidth, float pathHeight) {
            super(bitmap, strokeColor, strokeWidth);
            this.outlinePath = new Path(outlinePath);
            // sourcePath keeps the untransformed outline, so each bounds change maps from the
            // original instead of compounding earlier transforms.
            this.sourcePath = new Path(outlinePath);
            this.pathBounds = new RectF(0, 0, pathWidth, pathHeight);
            this.pathMatrix = new Matrix();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawPath(outlinePath, fillPaint);
            if (strokePaint != null) {
                canvas.drawPath(outlinePath, strokePaint);
            }
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            Matrix pathMatrix = new Matrix();
            // START scales the path box uniformly to fit the bounds and aligns it to the top-left
            // instead of centring it.
            pathMatrix.setRectToRect(pathBounds, srcRect, Matrix.ScaleToFit.START);
            sourcePath.transform(pathMatrix, outlinePath);
            outlinePath.close();
        }
    }
}
