/*
 * Tracks the soft keyboard for the suggestion view and slides the URL hint along with it. It
 * compares the current keyboard visibility with the cached flag and measures how much of the
 * screen the visible frame leaves out. It then starts a 200 ms decelerating translation that
 * raises the hint or lowers it. Show and hide animators are stored on the view, and each direction
 * cancels the other before starting.
 */
package app.browser.ui;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.lornelio.browser.view.SuggestionView;

import app.account.StatusBarUtils;

public class SuggestionLayoutTask implements Runnable {

    public final SuggestionLayoutListener owner;

    public SuggestionLayoutTask(SuggestionLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
            boolean visible = SuggestionView.isKeyboardVisible(owner.view, SuggestionView.getUrlHint(owner.view));
            // soft keyboard state unchanged, no need update
            if(SuggestionView.isKeyboardShown(owner.view) == visible){
                return ;
            }

            // assign the soft keyboard show/hide state
            SuggestionView.setKeyboardShown(owner.view, visible);

            // r is filled with the visible window frame; the next lines subtract its height, not a
            // status bar size, from the screen height.
            Rect r = new Rect();
            SuggestionView.getStatusBarHelper(owner.view).getVisibleFrame(r);

            int screenHeight = SuggestionView.getStatusBarHelper(owner.view).getScreenHeight() ;
            int statusHeight = r.bottom - r.top;
            // realHeight is the hidden part of the screen; with a 2000-pixel screen and a frame
            // from 60 to 1200 it is 2000 - 1140 = 860.
            int realHeight = screenHeight - statusHeight;
            int resourceId = SuggestionView.getContextOf(owner.view)
                    .getResources().getIdentifier("status_bar_height",
                            "dimen", "android");
            // getIdentifier returns 0 when the resource is missing. The bar height is subtracted
            // only when the frame starts below the top, so 860 becomes 800 for a 60-pixel bar.
            if (resourceId > 0 && r.top != 0 ) {
                realHeight -= SuggestionView.getContextOf(owner.view).getResources()
                        .getDimensionPixelOffset(resourceId);
            }

            // soft KeyBoard was shown
            if (realHeight > SuggestionView.keyboardThreshold) {
                SuggestionView.setKeyboardHeight(owner.view, realHeight);

                if(SuggestionView.getHideAnimator(owner.view)!=null) {
                    SuggestionView.getHideAnimator(owner.view).cancel();
                }

                // show and moving up
                if(SuggestionView.getShowAnimator(owner.view) != null && SuggestionView.getShowAnimator(owner.view).isRunning()){
                    return ;
                }

                // The hint starts at the frame bottom minus the status bar and rises by its layout
                // height; with bottom 1200, a 60-pixel bar and a 120-pixel hint it goes from 1140
                // to 1020.
                int start = r.bottom - StatusBarUtils.getStatusBarHeight(owner.view.getContext());
                int endu = start - SuggestionView.getUrlHint(owner.view).getLayoutParams().height;
                SuggestionView.setShowAnimator(owner.view, ObjectAnimator.ofFloat(SuggestionView.getUrlHint(owner.view), "translationY", start, endu));
                SuggestionView.getShowAnimator(owner.view).setDuration(200);
                SuggestionView.getShowAnimator(owner.view).setInterpolator(new DecelerateInterpolator());

                SuggestionView.getShowAnimator(owner.view).addListener(new ShowSuggestionAnimatorListener(this));
                SuggestionView.getShowAnimator(owner.view).start();

            } else {
                if (SuggestionView.getShowAnimator(owner.view)!=null) {
                    SuggestionView.getShowAnimator(owner.view).cancel();
                }

                // hide and moving down
                if(SuggestionView.getHideAnimator(owner.view) != null && SuggestionView.getHideAnimator(owner.view).isRunning()){
                    return ;
                }

                // When hiding, the hint drops by its measured height rather than its layout height
                // and ends at the frame bottom minus the status bar height.
                int start = r.bottom - StatusBarUtils.getStatusBarHeight(owner.view.getContext()) - SuggestionView.getUrlHint(owner.view).getMeasuredHeight();
                int endu = start + SuggestionView.getUrlHint(owner.view).getMeasuredHeight() ;
                SuggestionView.setHideAnimator(owner.view, ObjectAnimator.ofFloat(SuggestionView.getUrlHint(owner.view), "translationY", start, endu));
                SuggestionView.getHideAnimator(owner.view).setDuration(200);
                SuggestionView.getHideAnimator(owner.view).setInterpolator(new DecelerateInterpolator());
                SuggestionView.getHideAnimator(owner.view).addListener(new HideSuggestionAnimatorListener(this));
                SuggestionView.getHideAnimator(owner.view).start();

            }

    }
}
