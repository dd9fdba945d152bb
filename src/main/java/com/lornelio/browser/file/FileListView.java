package com.lornelio.browser.file;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;

import app.filebrowser.FileListScrollHandler;

/**
 * The list of the file browser; it can scroll by itself through its rows (one row per tick, highlighting the
 * current one), e.g. while an item is dragged to its top or bottom edge.
 */
public class FileListView extends ListView {

    public static final long SCROLL_INTERVAL_MS = 80L;

    public final Handler scrollHandler = new FileListScrollHandler(this);
    private boolean autoScrolling;
    private boolean scrollingDown;
    private View highlightedView;
    private int scrollPosition;
    private int lastPosition;
    private int selectionTop;
    private boolean smoothScrollEnabled = true;
    private Method smoothScrollMethod;

    public FileListView(Context context) {
        this(context, null);
    }

    public FileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            smoothScrollMethod = ListView.class.getMethod("smoothScrollToPosition", int.class);
        } catch (NoSuchMethodException e) {
            smoothScrollMethod = null;
        }
    }

    /** starts scrolling row by row from the given position */
    public void startAutoScroll(boolean down, int fromPosition) {
        scrollingDown = down;
        scrollPosition = fromPosition;
        lastPosition = Math.max(0, getCount() - 1);
        View first = getChildAt(0);
        selectionTop = first == null ? 0 : first.getTop();
        if (!autoScrolling) {
            autoScrolling = true;
            scrollHandler.sendEmptyMessage(0);
        }
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        scrollHandler.removeMessages(0);
        if (highlightedView != null) {
            highlightedView.setBackgroundDrawable(null);
            highlightedView = null;
        }
    }

    /** schedules the next step (once) while scrolling */
    void scheduleNext() {
        if (autoScrolling && !scrollHandler.hasMessages(0)) {
            scrollHandler.sendEmptyMessageDelayed(0, SCROLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /** whether it is scrolling; the step after the current one gets queued */
    public static boolean isAutoScrolling(FileListView view) {
        if (view.autoScrolling) {
            view.scheduleNext();
        }
        return view.autoScrolling;
    }

    public static void setAutoScrolling(FileListView view, boolean autoScrolling) {
        view.autoScrolling = autoScrolling;
    }

    public static View getHighlightedView(FileListView view) {
        return view.highlightedView;
    }

    public static void setHighlightedView(FileListView view, View highlighted) {
        view.highlightedView = highlighted;
    }

    public static boolean isScrollingDown(FileListView view) {
        return view.scrollingDown;
    }

    public static int getScrollPosition(FileListView view) {
        return view.scrollPosition;
    }

    public static void setScrollPosition(FileListView view, int position) {
        view.scrollPosition = position;
    }

    public static void incrementScrollPosition(FileListView view) {
        view.scrollPosition++;
    }

    public static void decrementScrollPosition(FileListView view) {
        view.scrollPosition--;
    }

    public static int getLastPosition(FileListView view) {
        return view.lastPosition;
    }

    public static int getSelectionTop(FileListView view) {
        return view.selectionTop;
    }

    public static boolean isSmoothScrollEnabled(FileListView view) {
        return view.smoothScrollEnabled;
    }

    public static Method getSmoothScrollMethod(FileListView view) {
        return view.smoothScrollMethod;
    }

    public static void setSmoothScrollMethod(FileListView view, Method method) {
        view.smoothScrollMethod = method;
        view.smoothScrollEnabled = method != null;
    }
}
