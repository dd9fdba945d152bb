/*
 * Touch listener for the download path field. It tells a tap from a horizontal drag by comparing
 * the x positions of down and up. A tap opens DownloadPathSelectorActivity in change-directory
 * mode with the current download parameters and closes the activity's menu dialog. A drag briefly
 * disables the field instead.
 */
package download.ui.listener;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.download.ui.DownloadActivity;
import com.lornelio.browser.download.ui.DownloadParam;
import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

/**
 * 下载路径输入框触摸事件监听器。
 *
 * <p>
 * 用户轻点输入框时，打开选择文件存储目录的界面。
 */
public class RenameTouchListener implements View.OnTouchListener
{

    public final EditText editText;
    public final DownloadParam param;
    public final DownloadActivity activity;

    public RenameTouchListener(DownloadActivity activity, EditText n,
            DownloadParam param)
    {
        super();
        this.activity = activity;
        this.editText = n;
        this.param = param;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The field is re-enabled on every event, so a disable from an earlier drag never outlasts
        // the next touch.
        editText.setEnabled(true);
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // The down position is kept on the activity, and the up branch below reads it from
            // there.
            activity.downX = (int) event.getX();
            break;
        case MotionEvent.ACTION_UP:
        {
            // 接收手指抬起点的x坐标
            int upX = (int) event.getX();
            // 计算两个坐标之间的距离
            int dis = upX - activity.downX;
            // Only horizontal travel counts. For example, down at 100 and up at 103 gives 3, a
            // tap; up at 110 gives 10, a drag. Vertical movement is ignored.
            if (dis > -5 && dis < 5)
            {
                // 跳转到修改下载地址的页面
                Intent intent = new Intent(activity,
                        DownloadPathSelectorActivity.class);
                intent.putExtra("changeDir", true);// 告诉路径选择Activity，现在是要修改下载地址
                intent.putExtra("downloadParam", param);
                // Request code 1 identifies this launch when the selector's result comes back to
                // the activity.
                activity.startActivityForResult(intent, 1);
                if (DownloadActivity.getMenuDialog(activity) != null)
                {
                    DownloadActivity.getMenuDialog(activity).dismiss();
                }
            }
            else
            {
                // Disabling the field for 5ms keeps the drag's up event from acting on the text;
                // EnableEditRunnable turns it back on.
                editText.setEnabled(false);
                editText.postDelayed(new EnableEditRunnable(this), 5);
            }
            return true;
        }
        }
        // Events other than down and up pass through unconsumed, and down does too, because the
        // switch breaks out to this line.
        return false;
    }
}
