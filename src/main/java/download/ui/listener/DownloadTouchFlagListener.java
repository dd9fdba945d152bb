/*
 * Touch listener for buttons on the download screen. While the activity reports a press lock, it
 * consumes every touch. Otherwise it keeps the activity's pressed flag in step with the finger:
 * true on down, false on up or cancel.
 */
package download.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import com.lornelio.browser.download.ui.DownloadActivity;

/**
 * 下载界面上按钮的触摸事件监听器。锁定时拦截触摸事件，否则根据用户的触摸动作记录按下状态。
 */
public class DownloadTouchFlagListener implements View.OnTouchListener
{
    public final DownloadActivity activity;

    public DownloadTouchFlagListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (DownloadActivity.isPressLocked(activity))
        {
            // Returning true consumes the event, so the button gets no click while the lock is on.
            return true;
        }
        else
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                DownloadActivity.setPressed(activity, true);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // Cancel is treated like up, so the flag is cleared when a parent takes over the
                // gesture.
                DownloadActivity.setPressed(activity, false);
            }
            // Returning false lets the view's own press and click handling run as usual.
            return false;
        }
    }
}
