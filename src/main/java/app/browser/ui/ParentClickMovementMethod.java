/*
 * Touch events first go through normal link handling; only a touch-up that no link consumed is
 * turned into a performClick on the TextView's parent ViewGroup, and one lazily created instance
 * is shared by every caller of getInstance.
 */
package app.browser.ui;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * TextView中没有被链接处理的抬起事件，交给父布局的performClick处理。
 * 用法：textview.setMovementMethod(ParentClickMovementMethod.getInstance())
 */
public class ParentClickMovementMethod extends LinkMovementMethod {

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ParentClickMovementMethod getInstance() {
        if (instance == null) {
            instance = new ParentClickMovementMethod();
        }
        return instance;
    }

    public static ParentClickMovementMethod instance;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = super.onTouchEvent(widget, buffer, event);
        if (result) {
            return true;
        }
        // Down and move events that links ignored stay unconsumed, and a parent that is not a
        // ViewGroup gets nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            if (parent instanceof ViewGroup) {
                // performClick returns true only when the parent has a click listener, so that
                // decides whether the up counts as handled.
                return ((ViewGroup) parent).performClick();
            }
        }
        return result;
    }
}
