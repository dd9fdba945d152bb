/*
 * Long-click handler for the download list. Outside selection mode it opens the item menu at the
 * last recorded touch x and the pressed row's top y. In selection mode it leaves the event
 * unhandled.
 */
package download.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.browser.download.ui.DownloadActivity;

import app.async.AppConfig;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    public final DownloadActivity activity;

    public ItemLongClickListener(DownloadActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id)
    {
        if (!DownloadActivity.getAdapter(activity).isSelectionMode())
        {
            int[] location = new int[2];
            // location[1] is the row's top edge in window coordinates, used as the menu's vertical
            // anchor.
            view.getLocationInWindow(location);
            // 没有记录触摸点时，默认取屏幕宽度的一半
            final int defWidth = AppConfig.getScreenWidth() / 2;
            // A recorded x of exactly 0 also falls back. For example, on a 1080px-wide screen with
            // no touch recorded, the menu is placed at x=540.
            final int width = DownloadActivity.getLastTouchX(activity) != 0 ? (int) DownloadActivity
                    .getLastTouchX(activity) : defWidth;

            DownloadActivity.showItemMenu(activity, DownloadActivity.getAdapter(activity).getItem(position),
                    width, location[1]);
            return true;
        }
        // 多选模式下不处理长按事件
        else
        {
            // Returning false lets the list's own handling of the long press go ahead.
            return false;
        }
    }
}
