// Replacement for in.arjsna.passcodeview.PassCodeView (github Arjun-sna/android-passcodeview, not served):
// a view that draws the digits entered (filled or empty dots) above a 3x4 keypad (1-9, blank, 0, erase),
// takes taps on the keys and reports every change of the text to TextChangeListener.onTextChanged(String);
// a KeypadPressListener hears each key (a digit or the erase key); reset() clears the text.
package in.arjsna.passcodeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PassCodeView extends View {

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public interface KeypadPressListener {
        void onDigitPressed(char digit);

        void onErasePressed(char erasedDigit);
    }

    /**
     * Fixed at four here, while the library reads the digit count from its XML attributes.
     */
    private static final int DIGITS = 4;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private TextChangeListener textChangeListener;
    private KeypadPressListener keypadPressListener;

    public PassCodeView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only reaches View, so the library's XML attributes (digit count, sizes,
     * digit drawables) have no effect in this stub.
     */
    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dots and key labels are always white circles and text here, where the library draws the
        // filled and empty digit drawables set in XML.
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        keyPaint.setColor(Color.WHITE);
        keyPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnKeypadPressListener(KeypadPressListener listener) {
        this.keypadPressListener = listener;
    }

    public void reset() {
        text = "";
        invalidate();
        notifyTextChanged();
    }

    private void notifyTextChanged() {
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(text);
        }
    }

    private float digitsHeight() {
        return getHeight() / 5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || event.getY() < digitsHeight()) {
            return false;
        }
        int column = Math.min(2, (int) (event.getX() * 3 / getWidth()));
        int row = Math.min(3, (int) ((event.getY() - digitsHeight()) * 4 / (getHeight() - digitsHeight())));
        String key = KEYS[row * 3 + column];
        if (row == 3 && column == 2) {
            if (text.length() > 0) {
                char erased = text.charAt(text.length() - 1);
                text = text.substring(0, text.length() - 1);
                if (keypadPressListener != null) {
                    keypadPressListener.onErasePressed(erased);
                }
                invalidate();
                notifyTextChanged();
            }
        } else if (!key.isEmpty() && text.length() < DIGITS) {
            text += key;
            if (keypadPressListener != null) {
                keypadPressListener.onDigitPressed(key.charAt(0));
            }
            invalidate();
            notifyTextChanged();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = digitsHeight();
        float radius = Math.min(getWidth() / (DIGITS * 4f), top / 4f);
        for (int n = 0; n < DIGITS; n++) {
            dotPaint.setStyle(n < text.length() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(getWidth() * (n + 1f) / (DIGITS + 1f), top / 2f, radius, dotPaint);
        }
        float keyWidth = getWidth() / 3f;
        float keyHeight = (getHeight() - top) / 4f;
        keyPaint.setTextSize(keyHeight * 0.4f);
        for (int n = 0; n < KEYS.length; n++) {
            float x = keyWidth * (n % 3) + keyWidth / 2f;
            float y = top + keyHeight * (n / 3) + keyHeight / 2f - (keyPaint.descent() + keyPaint.ascent()) / 2f;
            canvas.drawText(KEYS[n], x, y, keyPaint);
        }
    }
}
