/*
 * Touch listener for views on the download screen. It consumes all touches while the activity's
 * touch lock is set. Otherwise it records the touch-down state on the activity and lets each event
 * pass through.
 */
package download.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import com.lornelio.browser.download.ui.DownloadActivity;

/**
 * 下载界面 view 的触摸事件监听器。锁定时拦截触摸事件，否则记录按下和释放状态。
 */
public class DownloadTouchListener implements View.OnTouchListener
{

    public final DownloadActivity activity;

    public DownloadTouchListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (DownloadActivity.isTouchLocked(activity))
        {
            // Consuming here stops the view from seeing any part of the gesture while the lock is
            // on.
            return true;
        }
        else
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                DownloadActivity.setTouchDown(activity, true);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // Both up and cancel clear the flag, so an interrupted gesture does not leave it
                // stuck at true.
                DownloadActivity.setTouchDown(activity, false);
            }
            return false;
        }
    }
}
