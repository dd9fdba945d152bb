package app.browser.ui;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.lornelio.browser.view.MyHorizontalScrollView;

/** When the dismissed tab card has slid away, it is removed from the strip. */
public class TranslateEndListener implements ViewPropertyAnimatorListener {
    public final MyHorizontalScrollView scrollView;
    public final int index;

    public TranslateEndListener(MyHorizontalScrollView scrollView, int index) {
        this.scrollView = scrollView;
        this.index = index;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        if (index > 0 && index - 1 < scrollView.getChildCount()) {
            scrollView.getChildAt(index - 1).setTranslationX(0);
        }
        view.setTranslationX(0);
        scrollView.post(new ScrollTabRemoveRunner(scrollView, view));
    }

    @Override
    public void onAnimationCancel(View view) {
        view.setTranslationX(0);
    }
}
