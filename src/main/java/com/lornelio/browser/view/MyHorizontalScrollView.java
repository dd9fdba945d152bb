/*
 * Arranges its children in one horizontal row of equally spaced pages and moves between them by
 * drag, fling, tap or calls from code, keeping currentIndex as the selected page. Page idx sits at
 * scroll offset idx * (childWidth + defaultMargin), and nearly every scroll method works from that
 * pitch. Touches pass through onInterceptTouchEvent and then onTouchEvent; a release ends in
 * flingByVelocity, snapToNearest or animateToChild, which move the view through mScroller or a
 * ValueAnimator. While a fling is settling, computeScroll posts to SnapHandler, which works out
 * the page from the final offset and notifies SnapToViewListener. childWidth is zero until the
 * first layout, so index scrolls asked for earlier are held in needsSnap and done in onLayout.
 */
package com.lornelio.browser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import app.browser.ui.ScrollAnimatorListener;
import app.browser.ui.ScrollAnimatorListener2;
import app.browser.ui.ScrollAnimatorUpdateListener;
import app.browser.ui.ScrollerCompat;
import app.browser.ui.ScrollTabAnimatorListener;
import app.browser.ui.ScrollTabRemoveRunner;
import app.browser.ui.TranslateEndListener;
import app.base.lib.core.util.Logger;

/**
 * Extends ViewGroup directly, so it measures, lays out and scrolls its own offset with scrollTo
 * and scrollBy; a child's index is also its page index.
 */
public class MyHorizontalScrollView extends ViewGroup {

    public static final String TAG = "MyHorizontalScrollView";

    /**
     * spacing is the gap in pixels after this child; -1 or lower means defaultMargin. onLayout
     * casts every visible child's params to this type, so children must carry it.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams  {
        public int spacing = -1;

        public LayoutParams(int width, int height){
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

    /**
     * Called from onScrollChanged with the new and old offsets, but only while
     * scrollListenerEnabled is true.
     */
    public static interface ScrollChangedListener{
        public void onScrollChanged2(int newX, int newY, int oldX, int oldY);
    }

    /**
     * onSnapToView receives the page child and its index when smoothScrollToIndex or jumpToIndex
     * picks a page, and when SnapHandler settles after a fling; onSnap just forwards to it.
     */
    public static interface SnapToViewListener {
        public void onSnapToView(View view, int index);

        default void onSnap(View view, int index) {
            onSnapToView(view, index);
        }
    }

    /**
     * This class only stores this listener and returns it from getOnNewViewAddedListener; it never
     * calls it.
     */
    public static interface NewViewAddedListener{
        public void onNewViewAdded(int index);
    }

    /**
     * Never called in this class; it is handed out through allViewRemovedListenerOf and
     * getAllViewRemovedListener.
     */
    public static interface AllViewRemovedListener {
        public void onAllViewRemoved();

        default void onAllViewsRemoved() {
            onAllViewRemoved();
        }
    }

    /**
     * Stored here and exposed to the helper classes through childSwipeDismissListenerOf.
     */
    public static interface ChildSwipeDismissListener{
        public void onChildDismissed(int index);
    }

    /**
     * scrollToPreviousChild passes 2 itself when the view is not a child or is already aligned;
     * otherwise the listener goes to ScrollAnimatorListener.
     */
    public static interface ScrollToViewListener {
        void onScrollResult(int result);
    }

    /**
     * Read only in the constructor, so changing it later leaves defaultMargin as it is; a 1080 px
     * wide screen gives 1080 * 0.08 = 86.4, stored as 86.
     */
    public float mMarginRatio = 0.08f;

    public static final int DIRECTION_NONE   =  0;
    public static final int DIRECTION_RIGHT  =  1;
    public static final int DIRECTION_LEFT   = -1;

    public static final int STATE_SCROLLING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_SETTLING = 3;

    /**
     * Runs flings and smooth scrolls; computeScroll reads its position on every frame.
     */
    public ScrollerCompat mScroller;

    /**
     * Becomes true once a horizontal move passes touchSlop; after that onInterceptTouchEvent takes
     * every MOVE.
     */
    public boolean isDragging = false;
    /**
     * -1 means no pointer is tracked.
     */
    public int activePointerId = -1;

    /**
     * Static, so turning it off stops MOVE interception in every instance at once.
     */
    public static boolean interceptEnabled = true;

    /**
     * Selected page; its scroll offset is currentIndex * (childWidth + defaultMargin).
     */
    public int currentIndex;
    /**
     * lastMotionX is the point each drag step measures from; downX and downY keep the touch-down
     * point for the total distance checked on release.
     */
    public int lastMotionX;
    public int lastMotionY;
    public int downX;
    public int downY;
    public int touchSlop;
    public VelocityTracker velocityTracker;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    /**
     * Set on ACTION_UP when the finger ends left of downX; snapToNearest then goes to the next
     * page instead of the previous one.
     */
    public boolean movedLeft;

    public ScrollChangedListener onScrollChangedListener;
    public SnapToViewListener snapToViewListener;
    public NewViewAddedListener newViewAddedListener;
    public AllViewRemovedListener allViewRemovedListener;
    public ChildSwipeDismissListener childSwipeDismissListener;

    /**
     * 0 until the first layout, then set to the first visible child's measured width and never
     * reset in this class.
     */
    public int childWidth;
    public int defaultMargin;

    /**
     * Set by setCurrentIndex before childWidth is known; onLayout does the jump and clears it.
     */
    public boolean needsSnap;

    public final int screenWidth;
    public Context context;


    /**
     * settlePending is set only when a release starts a fling; while it is true computeScroll
     * posts settle messages to snapHandler, using lastScrollX to detect movement.
     */
    public SnapHandler snapHandler;
    public int lastScrollX = 0;
    public boolean settlePending = false;

    /**
     * True when a touch or stopScrolling cut off a running scroll; snapToNearest then chooses the
     * page by position, not by direction, and the intercept path takes the gesture.
     */
    public boolean fromFling;
    /**
     * resetChildTranslations turns this off; the next drag MOVE in onTouchEvent turns it back on.
     */
    public boolean scrollListenerEnabled = true;

    /**
     * screenWidth and defaultMargin come from the display width once, here, and never change
     * afterwards.
     */
    public MyHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        defaultMargin = (int) (screenWidth * mMarginRatio);
        initView();
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * The minimum fling speed is twice the system value, so slower releases snap to a page instead
     * of flinging; setWillNotDraw(false) lets this group draw.
     */
    private void initView(){
        mScroller = new ScrollerCompat(context,null);
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 2;
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        snapHandler = new SnapHandler();
    }

    // true when scrolled to either end of the range
    private boolean isAtLastPage() {
        // Both bounds are exclusive, so offsets exactly at 0 or at the last page count as ends:
        // with pitch 400 and 3 children, 400 gives false and 800 gives true.
        return getScrollX() > 0 && getScrollX() < (defaultMargin + childWidth) * (getChildCount() - 1) ? false : true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll(){
        // x is read before this frame's scrollTo, so SnapHandler acts only if scrollX still equals
        // x when the message arrives; a frame that moved the view leaves a message that gets
        // ignored, and removeMessages keeps no more than one queued.
        final int x = getScrollX();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
        if (lastScrollX != x && x >= 0 && settlePending){
            lastScrollX = x;
            snapHandler.removeMessages(1);
            snapHandler.sendEmptyMessageDelayed(1, 0);
        }
    }

    // accessors used by the helper classes
    public static AllViewRemovedListener allViewRemovedListenerOf(MyHorizontalScrollView view) {
        return view.allViewRemovedListener;
    }

    public static ChildSwipeDismissListener childSwipeDismissListenerOf(MyHorizontalScrollView view) {
        return view.childSwipeDismissListener;
    }

    public static SnapToViewListener snapListenerOf(MyHorizontalScrollView view) {
        return view.snapToViewListener;
    }

    public static int currentIndexOf(MyHorizontalScrollView view) {
        return view.currentIndex;
    }

    /**
     * Writes currentIndex without scrolling or notifying, unlike setCurrentIndex.
     */
    public static void assignCurrentIndex(MyHorizontalScrollView view, int index) {
        view.currentIndex = index;
    }

    /**
     * While false, onScrollChanged skips the listener; scrolling itself goes on.
     */
    public static void setScrollListenerEnabled(MyHorizontalScrollView view, boolean enabled) {
        view.scrollListenerEnabled = enabled;
    }

    public AllViewRemovedListener getAllViewRemovedListener() {
        return allViewRemovedListener;
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public int getDefaultMargin(){
        return defaultMargin;
    }

    public NewViewAddedListener getOnNewViewAddedListener() {
        return newViewAddedListener;
    }

    public ScrollChangedListener getOnScrollChangedListener(){
        return onScrollChangedListener;
    }

    public SnapToViewListener getSnapToViewListener() {
        return snapToViewListener;
    }

    @Override
    public boolean getChildStaticTransformation(View ch, Transformation t){
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the children and sends the rest of it to
        // onTouchEvent.
        final int action = ev.getAction();

        // Once a drag has started, every move belongs to this view.
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }

        switch (action) {
            // The tracker starts empty on each new gesture, and a running scroll is stopped where
            // it is, with fromFling set so the final return takes the touch.
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                this.lastMotionX = x;
                this.lastMotionY = y;
                this.downX = x;
                this.downY = y;
                this.activePointerId = ev.getPointerId(0);
                resetVelocityTracker();
                this.velocityTracker.addMovement(ev);
                this.fromFling = false;
                if(!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    this.fromFling = true;
                }
                // Stops computeScroll from posting settle messages for a fling this touch has just
                // stopped.
                this.settlePending = false;

                View child = findChildAt(x, y);
                int index = indexOfChild(child);
                // A touch on any child but the current one, or on empty space where the index is
                // -1, is taken here so onTouchEvent can handle it as a tap that scrolls to that
                // child.
                if(index != currentIndex)
                    return true;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Vertical movement past touchSlop from the down point leaves the gesture with the
                // children.
                if(Math.abs(ev.getY() - downY) > this.touchSlop) {
                    return false;
                }
                if(!interceptEnabled )
                    return false;

                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                final int dx = Math.abs(x - lastMotionX);
                final int dy = Math.abs(y - lastMotionY);

                // A drag starts only when horizontal movement passes touchSlop and is larger than
                // the vertical movement; the parent is then told not to intercept.
                if (dx > touchSlop && dx > dy) {
                    isDragging = true;
                    lastMotionX = x;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                activePointerId = -1;
                break;
            }

            // A second finger becomes the tracked pointer, and its x is the new point drag steps
            // measure from.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                lastMotionX = (int) ev.getX(index);
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // onPointerUp may move tracking to the remaining finger, so lastMotionX is read
                // again for whichever pointer is active now.
                onPointerUp(ev);
                lastMotionX = (int) ev.getX(ev.findPointerIndex(activePointerId));
                break;
            }
        }

        // Takes the gesture if this touch stopped a scroll or a drag has started.
        return fromFling || isDragging ? true : false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b){
        if(getChildCount() > 0){
            int left = 0;
            int paddingTop = getPaddingTop();

            for(int i=0; i<getChildCount(); i++){
                final View lChild = getChildAt(i);

                if(lChild.getVisibility() == View.GONE){
                    continue;
                }

                final LayoutParams lp = (LayoutParams)lChild.getLayoutParams();
                // Centres the child in this view's height, then adds top padding.
                int marginTop = (b - t - lChild.getMeasuredHeight()) / 2 + paddingTop;

                int lChildWith = lChild.getMeasuredWidth();

                // The first measured width fixes the page pitch used in every scroll calculation.
                if(childWidth == 0)
                    childWidth = lChildWith;

                if(i == 0)
                    left = (int) (defaultMargin + getStartOffset());
                final int right = left + lChildWith;
                lChild.layout(left, marginTop, right, marginTop + lChild.getMeasuredHeight());
                float spacing;
                try {
                    spacing = lp.spacing;
                }catch(Exception e){
                    e.printStackTrace();
                    spacing = -1;
                }
                // Without its own spacing, the next child starts defaultMargin after this one.
                if(spacing <= -1) {
                    left = right + defaultMargin;
                }
                else {
                    left = (int) (right + spacing);
                }
            }

            // A setCurrentIndex call made before layout is done here, as an instant jump.
            if(needsSnap){
                jumpToIndex(currentIndex);
                needsSnap = false;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        for (int i=0; i<getChildCount(); i++) {
            View lChild = getChildAt(i);
            if (lChild.getVisibility() != GONE) {
                ViewGroup.LayoutParams lp = lChild.getLayoutParams();
                int childSpec = getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
                int lpHeight = lp.height;
                int childHeightSpec;
                if (lpHeight > 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                lChild.measure(childSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangedListener != null && scrollListenerEnabled)
            this.onScrollChangedListener.onScrollChanged2(l, t, oldl, oldt);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A DOWN that starts at a screen edge is declined.
        if (e.getAction() == MotionEvent.ACTION_DOWN && e.getEdgeFlags() != 0) {
            return false;
        }

        // Every event, DOWN included, goes into the velocity tracker.
        ensureVelocityTracker();
        velocityTracker.addMovement(e);
        final int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // With no children the gesture is declined, so no later events arrive.
                if(getChildCount() == 0)
                    return false;
                // isDragging ends false after every DOWN. If a scroll was running, the parent is
                // told not to intercept, the scroll stops at its current offset, and fromFling
                // makes the next snap choose by position.
                this.isDragging = !mScroller.isFinished();
                if(isDragging){
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if(!mScroller.isFinished()){
                    mScroller.abortAnimation();
                    mScroller.forceFinished(true);
                    this.isDragging = false;
                    this.fromFling = true;

                }
                lastMotionX = (int) e.getX();
                activePointerId = e.getPointerId(0);
                this.downX = (int) e.getX();
                break;
            }

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = e.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }

                // A drag turns the scroll listener back on after resetChildTranslations turned it
                // off.
                this.scrollListenerEnabled = true;

                final int x = (int) e.getX(activePointerIndex);
                // Positive when the finger moves left, which raises scrollX.
                int lastDeltaX = (int) (lastMotionX - x);
                if (!isDragging && Math.abs(lastDeltaX) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                    if (lastDeltaX > 0) {
                        // Takes off the slop so content does not jump when a drag starts: moving
                        // 40 px with a slop of 24 scrolls 16.
                        lastDeltaX -= touchSlop;
                    } else {
                        lastDeltaX += touchSlop;
                    }
                }
                // Dragging scrolls only while mScroller is idle, so it does not fight a running
                // animation.
                if (isDragging && mScroller.isFinished()) {
                    lastMotionX = x;
                    scrollBy(lastDeltaX, 0);
                }
                break;

            case MotionEvent.ACTION_UP:
                this.movedLeft = e.getX() - this.downX < 0;
                if(isDragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity in pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                    final int deltaX = (int) (e.getX() - downX);
                    if (getChildCount() > 0) {
                        // A fling needs speed above the doubled minimum, an offset at neither end,
                        // more than touchSlop of travel and more than two children; otherwise the
                        // view snaps one page in the swipe direction. Velocity is negated because
                        // scrollX moves against the finger.
                        if ((Math.abs(initialVelocity) > minFlingVelocity) && !isAtLastPage() && Math.abs(deltaX) > touchSlop && getChildCount()>2) {
                            settlePending = true;
                            flingByVelocity(-initialVelocity);
                        } else {
                            settlePending = false;
                            snapToNearest(false);
                        }
                    }
                    activePointerId = -1;
                    isDragging = false;
                    recycleVelocityTracker();
                }else{

                    // A move past the slop still snaps a page; a shorter one is a tap. A tap on
                    // the current child returns false, a tap on another child animates to it, and
                    // a tap on no child does nothing more.
                    if(Math.abs((int) (e.getX() - downX)) > touchSlop){
                        snapToNearest(false);
                    }
                    else{
                        int x1= (int) e.getX();
                        int y1= (int) e.getY();
                        View child = findChildAt(x1, y1);
                        int idx = indexOfChild(child);
                        if(idx ==currentIndex)
                            return false;
                        else if(idx < currentIndex && idx >=0 && idx <getChildCount()) {
                            animateToChild(idx);
                        }
                        else if(idx > currentIndex && idx >=0 && idx <getChildCount()) {
                            animateToChild(idx);
                        }
                        else if(child != null){
                            child.performClick();
                        }
                    }
                    isDragging = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL: {
                // A cancel drops any pending settle and clears drag state without snapping.
                this.settlePending = false;
                if (isDragging) {
                    if(getChildCount() > 0){
                        activePointerId = -1;
                        isDragging = false;
                        recycleVelocityTracker();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                break;
        }

        return true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        Rect mTempRect = new Rect();
        child.getDrawingRect(mTempRect);
        child.requestRectangleOnScreen(mTempRect);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        int idx = indexOfChild(child);
        if(idx != currentIndex){
            this.smoothScrollToIndex(idx);
            return true;
        }else{
            return super.requestChildRectangleOnScreen(child, rectangle, immediate);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if(disallowIntercept)
            recycleVelocityTracker();
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * An out-of-range index is only logged. Before the first layout, childWidth is 0, so the
     * scroll is deferred through needsSnap and done without animation in onLayout.
     */
    public void setCurrentIndex(final int idx){
        if(idx >= 0 && idx <= getChildCount() -1 ){
            currentIndex = idx;
            if(childWidth != 0 && defaultMargin != 0)
                smoothScrollToIndex(currentIndex);
            else
                needsSnap = true;
        }else{
            int size = getChildCount() - 1;
            Logger.log(TAG, "index out of size, last size is " + size);
        }
    }

    public void setOnAllViewRemovedListener(AllViewRemovedListener allViewRemovedListener2) {
        allViewRemovedListener = allViewRemovedListener2;
    }

    public void setOnChildSwipeToDismissListener(ChildSwipeDismissListener listener){
        childSwipeDismissListener = listener;
    }

    public void setOnNewViewAddedListener(NewViewAddedListener newViewAddedListener2) {
        newViewAddedListener = newViewAddedListener2;
    }

    public void setOnScrollChangedListener(ScrollChangedListener listener){
        onScrollChangedListener = listener;
    }

    public void setSnapToViewListener(SnapToViewListener listener){
        snapToViewListener = listener;
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Floor division of scrollX by the pitch: with pitch 886, scrollX 1300 gives page 1. Returns
     * whether the index changed; no listener is called.
     */
    public boolean updateCurrentIndex(){
        int previousIndex = currentIndex;
        currentIndex = (int)(getScrollX() / (childWidth + defaultMargin) );
        return previousIndex != currentIndex;
    }

    /**
     * currentIndex is updated and the listener called before the 350 ms scroll starts;
     * computeScroll then moves it frame by frame. With pitch 886, idx 2 and scrollX 900, diff is
     * 872.
     */
    public void smoothScrollToIndex(int idx) {
        int diff = (childWidth + defaultMargin) * idx -  getScrollX();
        currentIndex = idx;

        if(snapToViewListener != null){
            snapToViewListener.onSnapToView(getChildAt(idx), idx);
        }
        mScroller.startScroll(getScrollX(), 0, diff, 0, 350);
        invalidate();
    }

    /**
     * Half of the width left after one child and two margins, which centres a page on screen.
     */
    public float getStartOffset() {
        return (screenWidth - defaultMargin*2 - childWidth) / 2f;
    }

    public boolean isScrolling() {
        return !mScroller.isFinished();
    }

    /**
     * Clears translationX on every child and reports whether any was non-zero; the scroll listener
     * stays off until the next drag move.
     */
    public boolean resetChildTranslations() {
        scrollListenerEnabled = false;
        final int count = getChildCount();
        boolean hasTranslations = false;
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (view.getTranslationX() != 0f) {
                    hasTranslations = true;
                }
                view.setTranslationX(0);
            }
        }
        return hasTranslations;
    }

    /**
     * fromFling makes snapToNearest pick the page nearest the offset where the scroll stopped.
     */
    public void stopScrolling(){
        mScroller.forceFinished(true);
        mScroller.abortAnimation();
        fromFling = true;
        snapToNearest(false);
    }

    /**
     * Handles message 1 from computeScroll only if the offset has not moved since it was posted;
     * it then takes the page by floor division. With pitch 886 and scrollX 1300, xOffset is 414
     * and the page is 1. currentIndex is set even out of range, but the listener is called only
     * for a valid page.
     */
    private class SnapHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 1 && getScrollX() == lastScrollX){
                int scrollX = getScrollX();

                int viewWidth = childWidth;
                int xOffset = scrollX % (viewWidth + defaultMargin);

                int pageOffset = (scrollX - xOffset) / (viewWidth + defaultMargin);
                currentIndex = pageOffset;
                if(snapToViewListener != null && pageOffset < getChildCount() && pageOffset >= 0){
                    snapToViewListener.onSnapToView(getChildAt(pageOffset), pageOffset);
                }
            }
        }
    }


    /**
     * Animates scrollX linearly to the page over 200 ms through the two listeners, which receive
     * this view, the child and idx; currentIndex is not set here. If already aligned, the child is
     * clicked at once.
     */
    private void animateToChild(final int idx){
        if(idx <= -1 || idx >= getChildCount()){
            return;
        }

        final View child = getChildAt(idx);
        if (child == null) {
            return;
        }

        int diff = (childWidth + defaultMargin) * idx - getScrollX();

        if(diff == 0){
            child.performClick();
            return;
        }


        ValueAnimator anim = ValueAnimator.ofInt(getScrollX(), getScrollX()+ diff).setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new ScrollTabAnimatorListener(this, child, idx));
        anim.addUpdateListener(new ScrollAnimatorUpdateListener(this));
        anim.start();
    }

    /**
     * Only exactly getChildCount() maps to the last index; with 5 children, 5 becomes 4 and every
     * other value is returned as given.
     */
    public int clampIndex(int idx){
        if(idx == getChildCount())
            return getChildCount() - 1;
        else
            return idx;
    }

    /**
     * Instant scrollBy with no animation, followed by the listener call.
     */
    private void jumpToIndex(int idx) {
        this.scrollBy((childWidth + defaultMargin) * idx - getScrollX(), 0);
        if(snapToViewListener != null){
            snapToViewListener.onSnapToView(getChildAt(idx), idx);
        }
        invalidate();
    }

    /**
     * Searches from the last child down, so where children overlap, the one drawn on top wins;
     * null when nothing is hit.
     */
    private View findChildAt(final int x, final int y) {
        View child;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            child = getChildAt(i);
            if (isPointInView(child, x, y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Checks only a view Animation attached to the current child, started and not yet ended.
     */
    public boolean isChildAnimating() {
        int idx = currentIndex;

        if(idx >=0 && idx < getChildCount()){
            View child = getChildAt(idx);
            Animation animation = child.getAnimation();
            if(animation != null) {
                boolean hasStarted = animation.hasStarted();
                boolean hasEnded = animation.hasEnded();
                if(hasStarted && !hasEnded) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * ScrollTabRemoveRunner runs through post, after the current event has been handled.
     */
    public void scrollToViewLater(View tab) {
        this.post(new ScrollTabRemoveRunner(this, tab));
    }


    private boolean isPointInView(View child, int x, int y) {
        // Adding scrollX turns this view's x into child layout coordinates; y is compared as
        // given, and all edges count as inside.
        x = x + getScrollX();
        return y >= child.getTop() && y <= child.getBottom() && x >= child.getLeft() && x <= child.getRight();
    }

    /**
     * The fling range is 0 to the last page offset: 3 children with pitch 886 give a maximum of
     * 1772. The pitch is also passed to the scroller as its page width.
     */
    public void flingByVelocity(int velocityX){
        if (getChildCount() > 0) {
            int currentPageScrollX  = (childWidth + defaultMargin);
            mScroller.setPageWidth(currentPageScrollX);
            mScroller.fling(getScrollX(), 0, velocityX, 0, 0, (childWidth + defaultMargin)*(getChildCount()-1), 0, 0);
            invalidate();
        }
    }

    private void onPointerUp(MotionEvent e) {
        // Takes the index of the lifted pointer from the action bits. If that pointer was active,
        // tracking moves to pointer 0 or 1 and lastMotionX is reset so the next move does not
        // jump.
        final int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (e.getPointerId(pointerIndex) == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = (int) e.getX(newPointerIndex);
            activePointerId = e.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }



    /**
     * Three ways to pick a target: force adds a fifth of the pitch and moves left past any
     * fraction; fromFling adds the same fifth and takes the floor, so with pitch 886, scrollX 700
     * gives 0 and 710 gives 1; otherwise the target is one page from currentIndex in the direction
     * of movedLeft. The result is clamped to the first and last child.
     */
    private void snapToNearest(boolean force) {
        int target = currentIndex;
        float itemWidth = childWidth + defaultMargin;
        if(force){
            float offset = (float) (getScrollX() + itemWidth / 5f) / itemWidth;
            target = (int) offset;
            if(Math.abs(offset - target) > 0){
                if(movedLeft)
                    target++;
            }
        }else if(fromFling){
            target = (int) ((itemWidth / 5f + getScrollX()) / itemWidth);
        }
        else{
            if(movedLeft){
                target = currentIndex + 1;
            }
            else
                target = currentIndex - 1;
        }

        if (target >= getChildCount() - 1) {
            target = getChildCount() - 1;
        }
        else if(target <= 0){
            target = 0;
        }
        smoothScrollToIndex(target);
    }

    /**
     * Animates over 350 ms to the page before view. The listener gets 2 when view is not a child
     * or the page is already aligned; the method returns without calling it when the previous
     * index is out of range or already current.
     */
    public void scrollToPreviousChild(final View view, final ScrollToViewListener listener) {
        int idx = indexOfChild(view);
        if(idx == -1) {
            if(listener != null)
                listener.onScrollResult(2);
            return;
        }
        int previousIdx = idx - 1;

        if(previousIdx < 0 || previousIdx == currentIndex || previousIdx >= getChildCount())
            return;

        int diff = (childWidth + defaultMargin) * previousIdx - getScrollX();

        if(diff == 0){
            if(listener != null)
                listener.onScrollResult(2);
            return;
        }
        ValueAnimator anim;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            anim = ValueAnimator.ofInt(getScrollX(), getScrollX() + diff).setDuration(350);
            anim.setInterpolator(new LinearInterpolator());
            anim.addListener(new ScrollAnimatorListener(this, listener, view, idx));
            anim.addUpdateListener(new ScrollAnimatorListener2(this));
            anim.start();
        }
    }


    /**
     * A running scroll is stopped and snapped first, then updateCurrentIndex recomputes the page
     * from the current offset, and index is replaced only if that reports a change. The child and
     * the one before it then slide left one pitch over 200 ms, and TranslateEndListener gets
     * index.
     */
    public void animateDismissChild() {
        int index = currentIndex;
        if (index >= 0 && index < getChildCount()) {
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
                mScroller.abortAnimation();
                fromFling = true;
                snapToNearest(false);
            }
            if(updateCurrentIndex()) {
                index = currentIndex;
            }
            View child = this.getChildAt(index);
            View previousChild = null;
            if(index != 0){
                previousChild = this.getChildAt(index - 1);
            }
            int diff = childWidth + defaultMargin;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if(previousChild != null)
                    ViewCompat.animate(previousChild).translationX(-diff).setDuration(200);
                ViewCompat.animate(child).translationX(-diff).setDuration(200).setListener(new TranslateEndListener(this, index));
            }
        }
    }


    /**
     * Horizontal centre in parent coordinates: left 140 and width 800 give 540.
     */
    public static int getViewCenter(View v){
        int vLeft = v.getLeft();
        int vWidth = v.getWidth();
        return vLeft + (vWidth/2);
    }


}
