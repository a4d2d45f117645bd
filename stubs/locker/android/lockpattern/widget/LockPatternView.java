// Replacement for locker.android.lockpattern.widget.LockPatternView (a private fork of haibison's
// android-lockpattern, derived from AOSP's LockPatternView; not served): a 3x3 pattern view with the
// library's Cell, DisplayMode and OnPatternListener. It tracks the cells a finger crosses (filling in a
// skipped middle cell), draws every cell through the per-cell hooks subclasses override (drawCircle,
// drawSelectedCell), draws the path unless hidden, shows Correct or Wrong, and reports start, cell added,
// cleared and detected to its OnPatternListener.
package locker.android.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    /** One cell of the grid. */
    public static final class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // A row or column outside 0-2 fails here with ArrayIndexOutOfBoundsException; AOSP's
            // Cell.of checks the range and throws IllegalArgumentException.
            return CELLS[row][column];
        }
    }

    /** How the current pattern is shown. */
    public enum DisplayMode { Correct, Animate, Wrong }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternCleared();

        void onPatternDetected(List<Cell> pattern);
    }

    private static final float HIT_FACTOR = 0.6f;

    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    private final boolean[][] drawLookup = new boolean[3][3];
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode;
    private boolean tactileFeedback = true;
    private boolean soundFeedback;
    private boolean displayPattern = true;
    private boolean patternInProgress;
    private float inProgressX = -1;
    private float inProgressY = -1;
    private float squareWidth;
    private float squareHeight;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAlpha(128);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setSoundFeedbackEnabled(boolean enabled) {
        soundFeedback = enabled;
    }

    /** Whether the path between the drawn cells is shown. */
    public void setEnabledDisplayPattern(boolean enabled) {
        displayPattern = enabled;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public List<Cell> getPattern() {
        return new ArrayList<>(pattern);
    }

    public void clearPattern() {
        resetPattern();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /** Resets the pattern and the display mode. */
    public void resetPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawLookup[row][column] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    private int getHit(float pos, float offset, float square) {
        float hitSize = square * HIT_FACTOR;
        for (int n = 0; n < 3; n++) {
            float hitStart = offset + square * n + (square - hitSize) / 2f;
            if (pos >= hitStart && pos <= hitStart + hitSize) {
                return n;
            }
        }
        return -1;
    }

    private Cell detectAndAddHit(float x, float y) {
        int row = getHit(y, getPaddingTop(), squareHeight);
        int column = getHit(x, getPaddingLeft(), squareWidth);
        if (row < 0 || column < 0 || drawLookup[row][column]) {
            return null;
        }
        Cell cell = Cell.of(row, column);
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            int fillRow = last.row;
            int fillColumn = last.column;
            if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
                fillRow = last.row + (dRow > 0 ? 1 : -1);
            }
            if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
                fillColumn = last.column + (dColumn > 0 ? 1 : -1);
            }
            if (!drawLookup[fillRow][fillColumn]) {
                addCellToPattern(Cell.of(fillRow, fillColumn));
            }
        }
        addCellToPattern(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (soundFeedback) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return cell;
    }

    private void addCellToPattern(Cell cell) {
        drawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(getPattern());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                if (detectAndAddHit(event.getX(), event.getY()) != null) {
                    patternInProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                } else if (listener != null) {
                    listener.onPatternCleared();
                }
                inProgressX = event.getX();
                inProgressY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int n = 0; n < event.getHistorySize(); n++) {
                    handleMove(event.getHistoricalX(n), event.getHistoricalY(n));
                }
                handleMove(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(getPattern());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (patternInProgress) {
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        if (detectAndAddHit(x, y) != null && !patternInProgress) {
            patternInProgress = true;
            if (listener != null) {
                listener.onPatternStart();
            }
        }
        inProgressX = x;
        inProgressY = y;
    }

    private int modeColor() {
        // Animate is drawn like Correct in this stub and nothing is played back, unlike AOSP's
        // LockPatternView, which replays the pattern cell by cell in that mode.
        return displayMode == DisplayMode.Wrong ? 0xFFF44336 : Color.WHITE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = Math.min(squareWidth, squareHeight);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawCircle(canvas, getCenterXForColumn(column), getCenterYForRow(row), cellSize,
                        drawLookup[row][column], 1f, row * 3 + column);
            }
        }
        if (!inStealthMode && displayPattern && !pattern.isEmpty()) {
            currentPath.rewind();
            for (int n = 0; n < pattern.size(); n++) {
                Cell cell = pattern.get(n);
                float x = getCenterXForColumn(cell.column);
                float y = getCenterYForRow(cell.row);
                if (n == 0) {
                    currentPath.moveTo(x, y);
                } else {
                    currentPath.lineTo(x, y);
                }
            }
            if (patternInProgress) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            pathPaint.setColor(modeColor());
            pathPaint.setAlpha(128);
            pathPaint.setStrokeWidth(cellSize * 0.1f);
            canvas.drawPath(currentPath, pathPaint);
        }
        for (Cell cell : pattern) {
            drawSelectedCell(canvas, getCenterXForColumn(cell.column), getCenterYForRow(cell.row),
                    cell.row * 3 + cell.column);
        }
    }

    /** Draws one of the nine cells. */
    protected void drawCircle(Canvas canvas, float centerX, float centerY, float cellSize, boolean partOfPattern,
                              float alpha, int index) {
        cellPaint.setStyle(Paint.Style.FILL);
        cellPaint.setColor(partOfPattern && !inStealthMode ? modeColor() : Color.WHITE);
        cellPaint.setAlpha((int) (alpha * 255));
        canvas.drawCircle(centerX, centerY, cellSize * 0.08f, cellPaint);
    }

    /** Draws the mark of a cell that is part of the pattern. */
    protected void drawSelectedCell(Canvas canvas, float centerX, float centerY, int index) {
        if (inStealthMode) {
            return;
        }
        float radius = Math.min(squareWidth, squareHeight) * 0.3f;
        cellPaint.setStyle(Paint.Style.STROKE);
        cellPaint.setStrokeWidth(radius * 0.1f);
        cellPaint.setColor(modeColor());
        canvas.drawCircle(centerX, centerY, radius, cellPaint);
    }
}
