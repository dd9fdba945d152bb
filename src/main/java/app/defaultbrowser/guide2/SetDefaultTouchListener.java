/*
 * Moves the set-default float view to guide step 0 on every touch event it receives, whether down,
 * move or up. It returns true to consume the event.
 */
package app.defaultbrowser.guide2;

import android.view.MotionEvent;
import android.view.View;

import com.lornelio.browser.defaultbrowser.view.SetDefaultFloatView;

public class SetDefaultTouchListener implements View.OnTouchListener {
    public final SetDefaultFloatView floatView;

    public SetDefaultTouchListener(SetDefaultFloatView setDefaultFloatView) {
        this.floatView = setDefaultFloatView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.floatView.onGuideStep(0);
        return true;
    }
}
