package com.lornelio.browser.pattern.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.lock.animation.LockAlphaListener;
import app.lock.animation.LockAnimationEndListener;
import app.lock.animation.LockCellCreator;
import app.lock.animation.LockEndActionListener;
import app.lock.animation.LockPathUpdateListener;
import app.lock.animation.LockSavedStateCreator;
import app.lock.animation.LockStartRunnable;
import app.lock.animation.LockTickRunnable;

/**
 * The 3x3 unlock-pattern grid of the privacy lock: the user connects dots; the listener gets the chosen cells.
 */
public class SuperBrowserLockView extends View {

    public static final int SIZE = 3;
    private static final int COLOR_REGULAR = Color.parseColor("#b3b3b3");
    private static final int COLOR_CORRECT = Color.parseColor("#2f80ed");
    private static final int COLOR_WRONG = Color.parseColor("#f25757");

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** one dot of the grid */
    public static class Cell implements Parcelable {
        public static final Creator<Cell> CREATOR = new LockCellCreator();
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public Cell(Parcel in) {
            this.row = in.readInt();
            this.column = in.readInt();
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** 1..9, row by row */
        public int getIndex() {
            return row * SIZE + column + 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(row);
            dest.writeInt(column);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * SIZE + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** drawing state of one dot (radius animation, line end animation) */
    public static class CellState {
        public float radius;
        public float alpha = 1f;
        public float x = Float.MIN_VALUE;
        public float y = Float.MIN_VALUE;
        public ValueAnimator animator;
    }

    /** a value animation driven by a Handler (see {@link LockTickRunnable}) */
    public abstract static class AnimationTask {
        public Handler handler;
        public long startTime;
        public long duration;
        public float start;
        public float end;
        public float current;

        public void begin(long duration, float start, float end) {
            this.duration = duration;
            this.start = start;
            this.end = end;
            this.current = start;
            this.startTime = System.currentTimeMillis();
            this.handler = new Handler(Looper.getMainLooper());
            handler.post(new LockTickRunnable(this));
        }

        public abstract void update();

        public abstract void finish();
    }

    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new LockSavedStateCreator();
        public final String pattern;
        public final int displayMode;
        public final boolean inputEnabled;
        public final boolean tactileFeedbackEnabled;

        public SavedState(Parcelable superState, String pattern, int displayMode, boolean inputEnabled,
                          boolean tactileFeedbackEnabled) {
            super(superState);
            this.pattern = pattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        public SavedState(Parcel in) {
            super(in);
            pattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
            tactileFeedbackEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(pattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
            dest.writeInt(tactileFeedbackEnabled ? 1 : 0);
        }
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CellState[][] cellStates = new CellState[SIZE][SIZE];
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private final ArrayList<Cell> pattern = new ArrayList<>(SIZE * SIZE);
    private final Path path = new Path();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = true;
    private boolean inProgress;
    private float inProgressX = -1;
    private float inProgressY = -1;
    private float squareWidth;
    private float squareHeight;
    private final float dotRadius;
    private final float dotRadiusActivated;

    public SuperBrowserLockView(Context context) {
        this(context, null);
    }

    public SuperBrowserLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 6 * density;
        dotRadiusActivated = 14 * density;
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(4 * density);
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                cellStates[i][j] = new CellState();
                cellStates[i][j].radius = dotRadius;
            }
        }
        setClickable(true);
    }

    /** radius of an activated dot */
    public static float getCenterX(SuperBrowserLockView view) {
        return view.dotRadiusActivated;
    }

    /** radius of a dot at rest */
    public static float getCenterY(SuperBrowserLockView view) {
        return view.dotRadius;
    }

    /** largest radius a dot may take */
    public static float getCellRadius(SuperBrowserLockView view) {
        return Math.max(view.dotRadiusActivated, Math.min(view.squareWidth, view.squareHeight) / 2f);
    }

    /** animates the radius of a dot from {@code from} to {@code to} (at most {@code max}), then runs endAction */
    public static void animateCell(SuperBrowserLockView view, float from, float to, long duration, float max,
                                   CellState state, Runnable endAction) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, Math.min(to, max));
        animator.addUpdateListener(new RadiusUpdateListener(view, state));
        animator.addListener(new LockEndActionListener(view, endAction));
        animator.setDuration(duration);
        animator.start();
    }

    private static class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final SuperBrowserLockView view;
        private final CellState state;

        RadiusUpdateListener(SuperBrowserLockView view, CellState state) {
            this.view = view;
            this.state = state;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            state.radius = (Float) animation.getAnimatedValue();
            view.invalidate();
        }
    }

    public CellState[][] getCellStates() {
        return cellStates;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    public boolean isTactileFeedbackEnabled() {
        return tactileFeedbackEnabled;
    }

    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public List<Cell> getPattern() {
        return new ArrayList<>(pattern);
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                selected[i][j] = false;
                cellStates[i][j].radius = dotRadius;
                cellStates[i][j].alpha = 1f;
                if (cellStates[i][j].animator != null) {
                    cellStates[i][j].animator.cancel();
                    cellStates[i][j].animator = null;
                }
            }
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /** the pattern as the string of cell numbers 1..9, e.g. "1235" */
    public static String patternToString(List<Cell> cells) {
        if (cells == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : cells) {
            sb.append(cell.getIndex());
        }
        return sb.toString();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float centerXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float centerYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    private int currentColor(boolean isSelected) {
        if (!isSelected || inProgress || displayMode == DisplayMode.Animate) {
            return isSelected ? COLOR_CORRECT : COLOR_REGULAR;
        }
        return displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pattern.size();
        if (count > 0) {
            path.rewind();
            boolean anyCircles = false;
            for (int i = 0; i < count; i++) {
                Cell cell = pattern.get(i);
                float x = centerXForColumn(cell.column);
                float y = centerYForRow(cell.row);
                CellState state = cellStates[cell.row][cell.column];
                if (state.x != Float.MIN_VALUE && state.y != Float.MIN_VALUE && i == count - 1) {
                    x = state.x;
                    y = state.y;
                }
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                anyCircles = true;
            }
            if (inProgress && anyCircles) {
                path.lineTo(inProgressX, inProgressY);
            }
            pathPaint.setColor(currentColor(true));
            canvas.drawPath(path, pathPaint);
        }
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                CellState state = cellStates[i][j];
                dotPaint.setColor(currentColor(selected[i][j]));
                dotPaint.setAlpha((int) (255 * state.alpha));
                canvas.drawCircle(centerXForColumn(j), centerYForRow(i), state.radius, dotPaint);
            }
        }
    }

    private Cell hitCell(float x, float y) {
        int row = -1;
        int column = -1;
        float hitRadius = Math.min(squareWidth, squareHeight) * 0.35f;
        for (int i = 0; i < SIZE; i++) {
            if (Math.abs(y - centerYForRow(i)) <= hitRadius) {
                row = i;
            }
            if (Math.abs(x - centerXForColumn(i)) <= hitRadius) {
                column = i;
            }
        }
        if (row < 0 || column < 0 || selected[row][column]) {
            return null;
        }
        return new Cell(row, column);
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            // a dot passed over between the last one and this one is taken as well
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int midRow = last.row + dRow / 2;
                int midColumn = last.column + dColumn / 2;
                if (!selected[midRow][midColumn]) {
                    selectCell(new Cell(midRow, midColumn));
                }
            }
        }
        selectCell(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    private void selectCell(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        CellState state = cellStates[cell.row][cell.column];
        animateCell(this, dotRadius, dotRadiusActivated, 96L, getCellRadius(this), state,
                new LockStartRunnable(this, state));
        if (!pattern.isEmpty() && pattern.size() > 1) {
            Cell previous = pattern.get(pattern.size() - 2);
            ValueAnimator lineAnimator = ValueAnimator.ofFloat(0f, 1f);
            lineAnimator.addUpdateListener(new LockPathUpdateListener(this, state, centerXForColumn(previous.column),
                    centerXForColumn(cell.column), centerYForRow(previous.row), centerYForRow(cell.row)));
            lineAnimator.addListener(new LockAnimationEndListener(this, state));
            lineAnimator.setDuration(100L);
            state.animator = lineAnimator;
            lineAnimator.start();
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    /** fades the dots out and in again (used after a wrong try) */
    public void blink() {
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                ValueAnimator alpha = ValueAnimator.ofFloat(1f, 0.3f, 1f);
                alpha.addUpdateListener(new LockAlphaListener(this, cellStates[i][j]));
                alpha.setDuration(300L);
                alpha.start();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                Cell hit = hitCell(x, y);
                if (hit != null) {
                    inProgress = true;
                    displayMode = DisplayMode.Correct;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    addCell(hit);
                } else {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    clearPattern();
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
        Cell hit = hitCell(x, y);
        if (hit != null) {
            if (!inProgress) {
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
            }
            addCell(hit);
        }
        inProgressX = x;
        inProgressY = y;
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), patternToString(pattern), displayMode.ordinal(),
                inputEnabled, tactileFeedbackEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        clearPattern();
        if (ss.pattern != null) {
            for (int i = 0; i < ss.pattern.length(); i++) {
                int index = ss.pattern.charAt(i) - '1';
                if (index >= 0 && index < SIZE * SIZE) {
                    Cell cell = new Cell(index / SIZE, index % SIZE);
                    selected[cell.row][cell.column] = true;
                    pattern.add(cell);
                }
            }
        }
        displayMode = DisplayMode.values()[ss.displayMode];
        inputEnabled = ss.inputEnabled;
        tactileFeedbackEnabled = ss.tactileFeedbackEnabled;
        invalidate();
    }
}
