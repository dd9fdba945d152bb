/*
 * Lets a view be swiped vertically to dismiss it, and offers static helpers that collapse or fade
 * out views. onTouch follows one gesture from down to up: a move past the touch slop in an allowed
 * direction translates and fades the view, while a mostly horizontal move hands control to
 * MyHorizontalScrollView through its static interceptEnabled flag. On up, a long enough swipe or a
 * qualifying fling animates the view off and anything else springs it back. Direction 1, 2 or 3
 * limits which way counts. Collapsing animates the view's width to zero, and animation listeners
 * receive the state needed to finish the dismissal.
 */
package app.browser.ui;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.lornelio.browser.view.MyHorizontalScrollView;

public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * Scaled platform thresholds read in the constructor; the fling bounds are in pixels per
     * second, matching computeCurrentVelocity(1000) on up.
     */
    public int touchSlop;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    /**
     * System short animation time, used for the dismiss animation; the spring-back uses a fixed
     * 100 ms instead.
     */
    public long animDuration;
    // 1：上下均可滑动；2：只能向上滑动；3：只能向下滑动
    public int direction = 2;

    /**
     * The view that is moved and faded; onTouch acts on this field, except that ACTION_DOWN goes
     * to the touched view passed in.
     */
    public View view;
    public Object token;
    public DismissCallback callback;
	/**
	 * Set on an up that did not dismiss, to whether the vertical travel exceeded the slop; onTouch
	 * returns it then, so a drag consumes the up and a tap does not. A dismissing up leaves it
	 * unchanged.
	 */
	public boolean pending = false;
    /**
     * Starts at 1 so the first touch reads the real height; any value below 2 is read again on
     * each event, which covers a view not yet laid out.
     */
    public int viewHeight = 1;
    /**
     * Set to the current vertical drag during a swipe and applied as a horizontal shift to every
     * incoming event at the start of onTouch; reset to 0 on up.
     */
    public float offsetX;
    public float downY;
	public float downX;
	/**
	 * Becomes true once a move in an allowed direction passes the slop; both dismiss tests on up
	 * require it.
	 */
	public boolean swiping;
    /**
     * Obtained on down and set to null on up, so moves and ups without a preceding down are
     * ignored.
     */
    public VelocityTracker velocityTracker;
	private boolean isMeizuMx3() {
		return Build.BRAND.equalsIgnoreCase("MEIZU") && Build.DEVICE.equalsIgnoreCase("mx3");
	}

    /**
     * Thresholds come from the view's context; direction stays 2 unless the four-argument
     * constructor overrides it.
     */
    public SwipeDismissTouchListener(@NonNull View view, @Nullable Object token, @NonNull DismissCallback callback){
        ViewConfiguration viewConfiguration = ViewConfiguration.get(view.getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        animDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callback = callback;
    }

    /**
     * Both static entry points run the same collapseSelf, without checking pending or swiping.
     */
    public static void performCollapse(SwipeDismissTouchListener listener) {
        listener.collapseSelf();
    }

    public static void triggerDismiss(SwipeDismissTouchListener listener) {
        listener.collapseSelf();
    }

    public static DismissCallback getCallback(SwipeDismissTouchListener listener) {
        return listener.callback;
    }

    public static View getView(SwipeDismissTouchListener listener) {
        return listener.view;
    }

    public static Object getToken(SwipeDismissTouchListener listener) {
        return listener.token;
    }

    /**
     * Returns the value it stores, so a caller can set and test it in one expression.
     */
    public static boolean setPending(SwipeDismissTouchListener listener, boolean pending) {
        listener.pending = pending;
        return pending;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * dm is the vertical drag, positive downward. Direction 1 accepts any sign, 3 only dm > 0, and
     * every other value, including the default 2, only dm < 0; zero passes only for 1. With 2, dm
     * = -30 passes and dm = 30 fails.
     */
    private boolean isSwipeAllowed(float dm){
        switch (direction) {
            case 1:
                return true;
            case 3:
                return dm > 0;
            default:
                return dm < 0;
        }
    }

    public SwipeDismissTouchListener(@NonNull View view, @Nullable Object token, int direction, @NonNull DismissCallback callback){
        // Runs the three-argument constructor first, then overrides its default direction.
        this(view, token, callback);
        this.direction = direction;
    }

    @Override
	public boolean onTouch(View view, MotionEvent event) {
        event.offsetLocation(offsetX, 0);
        if (viewHeight < 2) {
            viewHeight = this.view.getHeight();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
				downY = event.getRawY();
				downX = event.getRawX();
				// A fresh tracker starts each gesture; returning false leaves the down unconsumed.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				view.onTouchEvent(event);
                return false;
            }

            case MotionEvent.ACTION_UP: {
				if (velocityTracker == null) {
					break;
				}

				// Both deltas are raw screen distances from the down point.
				float deltaY = event.getRawY() - downY;
                float dx = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = Math.abs(velocityTracker.getXVelocity());
                float yVelocity = Math.abs(velocityTracker.getYVelocity());
                boolean dismissDown = false;
                boolean dismiss = false;
                // Distance test: more than an eighth of the height, more vertical than horizontal,
                // and already swiping. With a 400 px view that means over 50 px, so under
                // direction 2 an up after deltaY -60 and dx 10 dismisses upward.
                if (Math.abs(deltaY) > viewHeight*1.0f/8 && Math.abs(deltaY) > Math.abs(dx) && swiping) {
                    if(isSwipeAllowed(deltaY)){
                        dismiss = true;
                        dismissDown = (deltaY > 0);
                    }
                }else
                    if (minFlingVelocity <= yVelocity && xVelocity <= maxFlingVelocity  && yVelocity > xVelocity && Math.abs(deltaY) > Math.abs(dx) && swiping) {
                        if(deltaY >= viewHeight*1.0f/8 && isSwipeAllowed(deltaY)){
                            dismiss = true;
                            dismissDown = (velocityTracker.getYVelocity() > 0);
                        }
                    }

                // Dismiss: the view slides one full height in the swipe direction while fading to
                // 0 over animDuration, and the end listener receives this instance.
                if (dismiss) {
                    Animation animationSet1 = null,animationSet2 = null;
                    animationSet1 = new AnimationSet(true);
                    Animation translationAnimation = new TranslateAnimation(0, 0, this.view.getTranslationY(), dismissDown ? viewHeight: -viewHeight);
                    ((AnimationSet) animationSet1).addAnimation(translationAnimation);
                    animationSet2 = new AlphaAnimation(this.view.getAlpha(), 0);
                    ((AnimationSet) animationSet1).addAnimation(animationSet2);
                    animationSet1.setDuration(animDuration);
                    animationSet1.setAnimationListener(new SlideAnimationListener(SwipeDismissTouchListener.this));
                    SwipeDismissTouchListener.this.view.startAnimation(animationSet1);
				} else {
                    // No dismiss: pending records whether the drag passed the slop, then the view
                    // returns to translation 0 and alpha 1 in 100 ms.
                    pending = Math.abs(deltaY) > touchSlop;
                    Animation animationSet1 = null,animationSet2 = null;
                    animationSet1 = new AnimationSet(true);
                    Animation translationAnimation = new TranslateAnimation(0, 0, this.view.getTranslationY(), 0);
                    ((AnimationSet) animationSet1).addAnimation(translationAnimation);
                    animationSet2 = new AlphaAnimation(this.view.getAlpha(), 1);
                    ((AnimationSet) animationSet1).addAnimation(animationSet2);
                    animationSet1.setDuration(100);
                    animationSet1.setAnimationListener(new ScrollAnimationListener(SwipeDismissTouchListener.this));
                    SwipeDismissTouchListener.this.view.startAnimation(animationSet1);
				}
                // Gesture state is cleared so the next down starts fresh.
                velocityTracker = null;
                offsetX = 0;
                downY = 0;
		        downX = 0;
                swiping = false;
                return pending;
            }

            case MotionEvent.ACTION_MOVE: {
				if (velocityTracker == null) {
					break;
				}

				velocityTracker.addMovement(event);
                float dx = event.getRawX() - downX;
				float deltaY = event.getRawY() - downY;
                // This check runs before any vertical handling, so a move that is mostly sideways
                // and past the slop never translates the view on that event.
                if (Math.abs(dx) > touchSlop && Math.abs(dx)> Math.abs(deltaY)) {
                    // 横向滑动：自己不处理，打开MyHorizontalScrollView的拦截
                    this.view.setTranslationY(0);
                    this.view.setAlpha(1);
                    MyHorizontalScrollView.interceptEnabled = true;
                    return false;
				}
                if(isSwipeAllowed(deltaY)){
                    // Passing the slop in an allowed direction starts the swipe: the parent stops
                    // intercepting, and the view gets a cancel copy of the event so its own press
                    // or click handling ends.
                    if (Math.abs(deltaY) > touchSlop) {
                        swiping = true;
                        if(this.view != null){
                            if(this.view.getParent() != null)
                                this.view.getParent().requestDisallowInterceptTouchEvent(true);
                            MotionEvent cancelEvent = MotionEvent.obtain(event);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                            this.view.onTouchEvent(cancelEvent);
                        }
                    }
                }else if (!(direction == 1) && Math.abs(deltaY) <= viewHeight * 0.2f) {
                    MyHorizontalScrollView.interceptEnabled = false;
                    this.view.setTranslationY(deltaY);
                    return true;
                }

                // Alpha falls linearly with distance and is clamped to 0 to 1: with height 400, a
                // 100 px drag gives 0.75, and 400 px or more gives 0.
                if (swiping && isSwipeAllowed(deltaY)) {
                    MyHorizontalScrollView.interceptEnabled = false;
                    offsetX = deltaY;
                    if(this.view != null){
                        this.view.setTranslationY(deltaY);
                        float alphaValue = (float)Math.abs(deltaY)/viewHeight;
                        alphaValue = 1 - alphaValue;
                        alphaValue = Math.max(0.0f, Math.min(1.0f, alphaValue));
                        this.view.setAlpha(alphaValue);
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Returns early when the filter exists and its canDismiss returns true. Otherwise the width
     * animates from its current value to 0 over 350 ms linearly; the update listener gets spacing
     * and the width-to-spacing ratio, and the end listener gets this instance and the layout
     * params, which must be MyHorizontalScrollView.LayoutParams or the cast throws.
     */
    private void collapseSelf() {
        if(this.dismissFilter != null && this.dismissFilter.canDismiss(this.view)) {
            return;
        }
        final View child = this.view;
        final MyHorizontalScrollView.LayoutParams lp = (MyHorizontalScrollView.LayoutParams) child
                .getLayoutParams();
        final int oldWidth = child.getWidth();
        final int spacing = lp.spacing;
        float sharedValue = 0;
        if (spacing != 0) {
            // Integer division happens before conversion to float, so width 250 and spacing 100
            // give 2.0, not 2.5; spacing 0 leaves the ratio at 0 and avoids dividing by zero.
            sharedValue = oldWidth / spacing;
        }
        ValueAnimator animator = ValueAnimator.ofInt(oldWidth, 0).setDuration(350);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new SlideAnimatorEndListener(this,lp));
        animator.addUpdateListener(new CollapseUpdateListener(this,spacing, lp, sharedValue));
        animator.start();
    }

    public static void collapseViewNotify(View view, DismissCallback callback, DismissFilter dismissFilter) {
        SwipeDismissTouchListener.collapseView(view, callback, dismissFilter);
    }
    /**
     * Static form of the collapse for any view; it also returns when callback is null, and its end
     * listener receives the callback and view rather than a listener instance.
     */
    public static void collapseView(View view, final DismissCallback callback, DismissFilter filter){
        if(filter != null && filter.canDismiss(view)) {
            return;
        }
        if(callback == null) {
            return;
        }
        final View child = view;
        final MyHorizontalScrollView.LayoutParams lp = (MyHorizontalScrollView.LayoutParams) child
                .getLayoutParams();
        final int oldWidth = child.getWidth();
        final int spacing = lp.spacing;
        float sharedValue = 0;
        if (spacing != 0) {
            sharedValue = oldWidth / spacing;
        }
        ValueAnimator animator = ValueAnimator.ofInt(oldWidth, 0).setDuration(350);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new CollapseEndListener(callback,view,lp));
        animator.addUpdateListener(new CollapseFrameListener(spacing, lp, sharedValue, child));
        animator.start();
    }

    /**
     * Slides the view up by its own height while fading to 0 over 100 ms; callback and filter go
     * to the animation listener and may both be null when called from dismissAll.
     */
    public static void fadeOutView(View view,final DismissCallback callback,final DismissFilter filter){
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(new TranslateAnimation(0, 0, view.getTranslationY(), -view.getHeight()));
        set.addAnimation(new AlphaAnimation(view.getAlpha(), 0));
        set.setDuration(100);
        set.setAnimationListener(new FadeOutListener(view,callback,filter));
        view.startAnimation(set);
    }
    /**
     * Same slide and fade as fadeOutView, but over 200 ms and with no filter.
     */
    public static void fadeOutDelayed(View view, final DismissCallback callback){
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(new TranslateAnimation(0, 0, view.getTranslationY(), -view.getHeight()));
        set.addAnimation(new AlphaAnimation(view.getAlpha(), 0));
        set.setDuration(200);
        set.setAnimationListener(new QuickFadeOutListener(callback,view));
        view.startAnimation(set);
    }

    /**
     * The callback interface used by {@link SwipeDismissTouchListener} to inform its client that a
     * view has been dismissed.
     */
    public interface DismissCallback {
        /**
         * Called once the view is dismissed.
         * @param view The dismissed view
         * @param token The token passed to the constructor
         */
        void onDismiss(View view, Object token);
    }

    /**
     * Every collapse path skips a view for which canDismiss returns true.
     */
    public interface DismissFilter {
        boolean canDismiss(View view);
    }

    public DismissFilter dismissFilter;

    public void setDismissFilter(DismissFilter dismissFilter) {
        this.dismissFilter = dismissFilter;
    }

    public static class DismissReason {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
    }

    /**
     * Null entries are skipped, and only the last array slot passes the callback, so it fires for
     * one view at most; if that slot is null, no view receives it. With three views, the first two
     * fade with no callback and the third with it.
     */
    public static void fadeOutAll(DismissCallback callback,View... views){
        if(views == null)
            return;
        int count = views.length;
        for (int i = 0; i < views.length; i++) {
            if(i == count -1){
                if(views[i] != null){
                    SwipeDismissTouchListener.fadeOutDelayed(views[i],callback);
                }
            }else{
                if(views[i] != null){
                    SwipeDismissTouchListener.fadeOutDelayed(views[i],null);
                }
            }
        }
    }
    /**
     * Works like fadeOutAll through fadeOutView: only the last slot receives the callback and
     * filter, and the others get null for both.
     */
    public static void dismissAll(DismissCallback callback,DismissFilter filter,View... views){
        if(views == null)
            return;
        int count = views.length;
        for (int i = 0; i < views.length; i++) {
            if(i == count -1){
                if(views[i] != null){
                    SwipeDismissTouchListener.fadeOutView(views[i],callback,filter);
                }
            }else{
                if(views[i] != null){
                    SwipeDismissTouchListener.fadeOutView(views[i],null,null);
                }
            }
        }
    }
    public static class SwipeState {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    public StateListener stateListener;

    public void setStateListener(StateListener stateListener){
        this.stateListener = stateListener;
    }

    /**
     * Forwards the state to the listener if one is set and otherwise does nothing.
     */
    public void notifyState(int state) {
        if(stateListener != null){
            stateListener.onStateChanged(state);
        }
    }

}
