/*
 * Stand-in for com.haibison.android.lockpattern.widget.LockPatternView (haibison android-lockpattern,
 * not served on Maven Central): a 3x3 grid of dots; a finger drawn across it picks cells in order,
 * joined by a line, and the listener hears each added cell and the finished pattern.
 */
package com.haibison.android.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    /** One dot of the grid: row and column 0..2, id = row * 3 + column. */
    public static final class Cell {
        private static final Cell[] CELLS = new Cell[9];

        static {
            for (int i = 0; i < 9; i++) {
                CELLS[i] = new Cell(i / 3, i % 3);
            }
        }

        private final int mRow;
        private final int mColumn;

        private Cell(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }

        public static Cell of(int id) {
            if (id < 0 || id > 8) {
                throw new IllegalArgumentException("cell id must be 0..8: " + id);
            }
            return CELLS[id];
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Cell> mPattern = new ArrayList<>();
    private OnPatternListener mListener;
    private float mTouchX = -1;
    private float mTouchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public List<Cell> getPattern() {
        return new ArrayList<>(mPattern);
    }

    public void clearPattern() {
        mPattern.clear();
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(Cell cell) {
        return (getWidth() - 3 * cellSize()) / 2 + (cell.getColumn() + 0.5f) * cellSize();
    }

    private float centerY(Cell cell) {
        return (getHeight() - 3 * cellSize()) / 2 + (cell.getRow() + 0.5f) * cellSize();
    }

    /** The cell whose dot area (a third of a grid square around its centre) holds the point. */
    private Cell cellAt(float x, float y) {
        float hit = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            Cell cell = Cell.of(i);
            if (Math.abs(x - centerX(cell)) <= hit && Math.abs(y - centerY(cell)) <= hit) {
                return cell;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(side, side);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.clear();
                if (mListener != null) {
                    mListener.onPatternCleared();
                    mListener.onPatternStart();
                }
                // fall through: the touched cell counts
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                Cell cell = cellAt(mTouchX, mTouchY);
                // Only cells actually touched are added. The Android lock pattern view, which this
                // library follows, also inserts a skipped cell that lies on the straight line
                // between two chosen cells, such as 1 between 0 and 2.
                if (cell != null && !mPattern.contains(cell)) {
                    mPattern.add(cell);
                    if (mListener != null) {
                        mListener.onPatternCellAdded(getPattern());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a lift, so it reports the drawn pattern as detected. The
            // Android lock pattern view, which this library follows, instead drops the pattern on
            // cancel and reports it cleared.
            case MotionEvent.ACTION_CANCEL:
                mTouchX = -1;
                invalidate();
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(getPattern());
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() / 8;
        for (int i = 0; i < 9; i++) {
            Cell cell = Cell.of(i);
            mPaint.setColor(mPattern.contains(cell) ? 0xFF3B8FE8 : 0xFFBBBBBB);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, mPaint);
        }
        mPaint.setColor(0xFF3B8FE8);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell from = mPattern.get(i - 1);
            Cell to = mPattern.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
        }
        if (!mPattern.isEmpty() && mTouchX >= 0) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
    }
}
