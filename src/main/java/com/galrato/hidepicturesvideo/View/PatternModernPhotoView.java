/*
 * A lock-pattern view whose look depends on a drawing mode read from PrefsHelper once, at
 * construction. In MODE_IMAGE it loads a normal and a pressed icon from assets, drawing the normal
 * icon on untouched cells and the pressed one on selected cells. In MODE_STYLE it draws a style
 * outline over selected cells and leaves unselected cells to LockPatternView. drawnCells links the
 * two drawing paths, and resetPattern clears it.
 */
package com.galrato.hidepicturesvideo.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.custom.PatternPhotoView;
import com.galrato.hidepicturesvideo.custom.style.PatternStyles;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.InputStream;

import locker.android.lockpattern.widget.LockPatternView;

public class PatternModernPhotoView extends LockPatternView {
    public static final int MODE_NONE = 0;
    public static final int MODE_STYLE = 1;
    public static final int MODE_IMAGE = 2;
    private int mode;
    private int styleIndex = -1;
    private int cellSize;

    private PatternStyles.PatternStyle style = null;
    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;
    private boolean[] drawnCells = new boolean[9];

    public PatternModernPhotoView(Context context) {
        super(context);
        initialize();
    }

    public PatternModernPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // The mode is read only here; reloadImages re-reads the icon style but not the mode.
        mode = PrefsHelper.getDrawFloatingType(getContext());

        if (cellSize == 0) {
            cellSize = (int) getResources().getDimension(R.dimen._64sdp);
        }

        if (mode == MODE_STYLE) {
            try {
                styleIndex = PrefsHelper.getMaskType(getContext());
                // Any load failure, including an out-of-range index, is caught and leaves style
                // null, and selected cells then get no outline.
                style = PatternStyles.loadStyle(getResources(), PatternStyles.STYLES[styleIndex]);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (mode == MODE_IMAGE) {
            // The icon-style preference indexes two parallel path tables, one normal and one
            // pressed. A missing or undecodable asset leaves that bitmap null, and that state is
            // then not drawn.
            primaryBitmap = scaleBitmap(loadAssetBitmap(getContext(), PrefsHelper.STYLE_ICON_PATHS[PrefsHelper.getIconStyle(getContext())]));
            secondaryBitmap = scaleBitmap(loadAssetBitmap(getContext(), PrefsHelper.STYLE_ICON_PRESS_PATHS[PrefsHelper.getIconStyle(getContext())]));
        }
    }

    @Override
    protected void drawCircle(Canvas canvas, float centerX, float centerY, float cellSize, boolean partOfPattern, float alpha, int index) {
        if (mode == MODE_IMAGE) {
            // A cell flagged by drawSelectedCell already shows the pressed icon, so the normal
            // icon is skipped there until resetPattern clears the flags.
            if (primaryBitmap != null && !drawnCells[index]) {
                canvas.drawBitmap(primaryBitmap, centerX - primaryBitmap.getWidth() / 2, centerY - primaryBitmap.getHeight() / 2, null);
            }
        } else {
            super.drawCircle(canvas, centerX, centerY, cellSize, partOfPattern, alpha, index);
        }
    }

    @Override
    public void resetPattern() {
        // The flags are cleared before the base reset, so cells show the normal icon again on the
        // following draws.
        for (int i = 0; i < drawnCells.length; i++)
            drawnCells[i] = false;
        super.resetPattern();
    }

    public void reloadImages() {
        // Rebuilds both icons at the current cellSize from the current icon-style preference, so
        // call it after setCellSize for a new size to take effect.
        primaryBitmap = scaleBitmap(loadAssetBitmap(getContext(), PrefsHelper.STYLE_ICON_PATHS[PrefsHelper.getIconStyle(getContext())]));
        secondaryBitmap = scaleBitmap(loadAssetBitmap(getContext(), PrefsHelper.STYLE_ICON_PRESS_PATHS[PrefsHelper.getIconStyle(getContext())]));
        invalidate();
    }

    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
    }

    @Override
    protected void drawSelectedCell(Canvas canvas, float centerX, float centerY, int index) {
        if (mode == MODE_IMAGE) {
            if (secondaryBitmap != null) {
                // Flagging the cell here is what stops drawCircle from painting the normal icon
                // under it. When no pressed icon loaded, the cell is neither flagged nor changed.
                drawnCells[index] = true;
                canvas.drawBitmap(secondaryBitmap, centerX - secondaryBitmap.getWidth() / 2, centerY - secondaryBitmap.getHeight() / 2, null);
            }
        } else if (style != null) {
            // getDimension gives pixels, and dividing by density turns the value back into dp
            // units. If _26sdp resolves to 52 px at density 2, scale is 26 and the half-size is 26
            // × 3.4 = 88.4. At centerX 200 the bounds then run from 111 to 288, which is 177
            // pixels wide.
            float scale = getResources().getDimension(R.dimen._26sdp) / getResources().getDisplayMetrics().density;
            float iconCellSize = scale * ICON_SCALE;
            Rect bounds = new Rect((int) (centerX - iconCellSize), (int) (centerY - iconCellSize), (int) (centerX + iconCellSize), (int) (centerY + iconCellSize));
            Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            // The fully transparent bitmap goes to PathDrawable with opaque white and a stroke
            // width of scale / 5, which is 5.2 in the example above.
            bitmap.eraseColor(0x00000000);

            PatternPhotoView.PathDrawable drawable = new PatternPhotoView.PathDrawable(bitmap, 0xFFFFFFFF, scale / 5.0f, new Path(style.path), style.width, style.height);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    private static final float ICON_SCALE = 3.4f;

    private Bitmap scaleBitmap(Bitmap original) {
        try {
            return Bitmap.createScaledBitmap(original, cellSize, cellSize, true);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadAssetBitmap(Context context, String name) {
        // try-with-resources closes the asset stream. A missing asset or any other exception
        // returns null, and decodeStream itself can return null for undecodable data.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
