/*
 * Draws an image key that can paint a digit, taken from the view's Integer tag, centred over its
 * picture once setShowNumber(true) is called, and that fades while pressed when enableFunction is
 * set. The two setters only store a flag and invalidate, so onDraw and setPressed read the current
 * values on the next frame or touch.
 */
package com.galrato.hidepicturesvideo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image key of the passcode keypads. Once numbers are shown it draws its digit (its tag) over the picture;
 * as a function key it dims while pressed.
 */
public class KeyPadView extends AppCompatImageView {
    /**
     * Colour, alignment and shadow are set once in the constructor; onDraw only changes the text
     * size, so the digit follows the view's current height.
     */
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showNumber;
    private boolean enableFunction = true;

    public KeyPadView(Context context) {
        this(context, null);
    }

    public KeyPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setShadowLayer(4f, 0f, 0f, Color.BLACK);
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
        invalidate();
    }

    public void setEnableFunction(boolean enableFunction) {
        this.enableFunction = enableFunction;
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // With enableFunction false the alpha is not touched here at all.
        if (enableFunction) {
            setAlpha(pressed ? 0.6f : 1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A missing tag, or one that is not an Integer, draws no digit even when numbers are
        // shown.
        if (showNumber && getTag() instanceof Integer) {
            numberPaint.setTextSize(getHeight() * 0.4f);
            // Ascent is negative and descent positive, so subtracting half their sum lowers the
            // baseline until the glyphs sit centred; with height 100, ascent -37 and descent 9, y
            // = 50 + 14 = 64.
            float y = getHeight() / 2f - (numberPaint.descent() + numberPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(getTag()), getWidth() / 2f, y, numberPaint);
        }
    }
}
