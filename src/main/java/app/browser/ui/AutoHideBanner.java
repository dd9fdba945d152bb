/*
 * Shows a banner view inside a parent layout, binds a SearchItem to it, plays a short
 * fade-and-slide-in animation and later removes it. show puts the view last in the parent, and
 * showWith then binds and animates. BannerAnimationListener, attached to each animation, toggles
 * animating, rebinds info that arrived mid-animation and posts hideRunnable after hideDelay. The
 * static accessors give that listener and other callers access to the shared state: animating,
 * pendingRemove, info, handler and hideRunnable.
 */
package app.browser.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AutoHideBanner {

    public BannerHolder holder;
    public View view;
    /**
     * Milliseconds the banner stays after its show animation ends, before hideRunnable removes it.
     */
    public final int hideDelay = 5000;
    /**
     * Created on the constructing thread, so that thread needs a Looper; hide callbacks run there.
     */
    public Handler handler;
    public HideRunnable hideRunnable;
    public boolean animating;
    public boolean pendingRemove;
    public SearchItem info;


    public AutoHideBanner(BannerHolder holder) {
        this.animating = false;
        this.pendingRemove = false;

        this.holder = holder;
        // This is the holder's outer container, not its inner animated view; it is what gets added
        // to and removed from parents.
        this.view = holder.getView();
        this.handler = new Handler();
        this.hideRunnable = new HideRunnable();

        info = null;
    }

    public void show(ViewGroup parent,
                     ViewGroup.LayoutParams lp, SearchItem info, boolean anim) {
        if (parent == null || this.view == null) {
            return;
        }

        int count = parent.getChildCount();

        int pos = parent.indexOfChild(this.view);
        // The view is re-added only when it is absent from parent or is not its last child, so it
        // ends up drawn above its siblings; with 3 children and the view at index 2 nothing moves.
        if (pos == -1 || pos < count - 1) {
            if (pos != -1) {
                parent.removeView(this.view);
            } else {
                // The view may still belong to another parent, and addView rejects a view that
                // already has one.
                detachView();
            }

            if (lp != null) {
                parent.addView(this.view, lp);
            } else {
                parent.addView(this.view);
            }
        }

        showWith(info);
    }

    private void detachView() {
        if (this.view != null) {
            if (this.view.getParent() != null) {
                ViewGroup p = (ViewGroup) this.view.getParent();
                p.removeView(this.view);
            }
        }
    }

    private void showWith(SearchItem info) {
        this.info = info;

        // animating becomes true only in the listener's onAnimationStart, not when the animation
        // is created here.
        if (!this.animating) {
            // Slides up from 20 pixels below its resting spot while fading in, both over 200 ms.
            TranslateAnimation ta = new TranslateAnimation(
                    0, 0,
                    20, 0);

            AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);

            AnimationSet as = new AnimationSet(true);
            as.setDuration(200);
            as.addAnimation(aa);
            as.addAnimation(ta);

            as.setAnimationListener(new BannerAnimationListener( AutoHideBanner.this));

            // Cancels a pending hide so a fresh show restarts the timer; the listener posts it
            // again when this animation ends.
            this.handler.removeCallbacks(this.hideRunnable);
            this.holder.bind(this.info);
            this.holder.startAnimation(as);
        } else {
            // The running animation rebinds the new info when it ends
            this.pendingRemove = true;
        }
    }


    class HideRunnable implements Runnable {

        @Override
        public void run() {
            hideNow(AutoHideBanner.this);
        }

    }

    /**
     * Removes the view from whatever parent holds it; info and the flags keep their values.
     */
    public static void hideNow(AutoHideBanner banner) {
        banner.detachView();
    }

    public static boolean isPendingRemove(AutoHideBanner banner) {
        return banner.pendingRemove;
    }

    public static SearchItem getInfo(AutoHideBanner banner) {
        return banner.info;
    }

    public static HideRunnable getHideRunnable(AutoHideBanner banner) {
        return banner.hideRunnable;
    }

    public static Handler getHandler(AutoHideBanner banner) {
        return banner.handler;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setAnimating(AutoHideBanner banner, boolean aBoolean) {
        banner.animating = aBoolean;
        return aBoolean;
    }

    public static boolean setPendingRemove(AutoHideBanner banner, boolean aBoolean) {
        banner.pendingRemove = aBoolean;
        return aBoolean;
    }
}
