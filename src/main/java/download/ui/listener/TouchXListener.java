/*
 * Records the x position of each touch-down on the activity. ItemLongClickListener reads it later
 * to place the item menu.
 */
package download.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import com.lornelio.browser.download.ui.DownloadActivity;

/**
 * 记录按下时触摸点的横坐标，用于确定文件操作菜单的位置。
 */
public class TouchXListener implements View.OnTouchListener
{
    public final DownloadActivity activity;

    public TouchXListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            DownloadActivity.setLastTouchX(activity, event.getX());
        }
        // Returning false leaves the event unconsumed, so clicks and long clicks on the view still
        // fire.
        return false;
    }
}
