package app.browser.core.ui;

import android.view.MotionEvent;
import android.view.View;

import com.lornelio.browser.view.WebBottomMenuBar;

/** Dims the menu button of the bottom bar while it is pressed. */
public class MenuTouchListener implements View.OnTouchListener {
    public final WebBottomMenuBar bar;

    public MenuTouchListener(WebBottomMenuBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}
