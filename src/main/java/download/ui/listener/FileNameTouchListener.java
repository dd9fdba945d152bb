/*
 * Touch listener for the rename field on the download screen. On the first tap, while the
 * activity's name-editing flag is false, it focuses the field and shows the keyboard. It selects
 * the base name without the extension and sets the flag. Later taps pass through, and the
 * selection is then trimmed back before the extension by SelectFileNameRunnable.
 */
package download.ui.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.download.ui.DownloadActivity;

import app.core.base.util.KeyboardUtils;

/**
 * 重命名输入框的触摸事件监听器，在输入框第一次获得焦点时将调用输入法弹出窗，
 * 在文件扩展名之前自动选中文件名。
 */
public class FileNameTouchListener implements View.OnTouchListener
{
    public final DownloadActivity activity;
    public final EditText editText;
    public Handler handler;

    public FileNameTouchListener(DownloadActivity activity, EditText n)
    {
        this.activity = activity;
        this.editText = n;
        // The Handler is tied to the looper of the thread that builds this listener, so
        // construction must happen on the UI thread.
        handler = new Handler();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event)
    {
        if (!DownloadActivity.isNameEditing(activity))
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // Clearing focus before asking for it again makes the field go through a focus
                // change even if it already had focus.
                editText.clearFocus();
                editText.requestFocus();
                KeyboardUtils.showKeyboard(v.getContext(),editText);
                // Only an index above 0 selects a base name. "a.txt" selects "a", while ".bashrc"
                // (index 0) and "readme" (index -1) select all text.
                final int index = editText.getText() == null ? -1 : editText.getText()
                        .toString().lastIndexOf('.');
                if (index > 0)
                {
                    // 只选中文件名，不选中扩展名
                    editText.setSelection(0, index);
                }
                else
                {
                    editText.selectAll();
                }
                DownloadActivity.setNameEditing(activity, true);
            }
            // The first tap is consumed, so the EditText does not move the cursor and undo the
            // selection made above.
            return true;
        }
        else
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // Posting runs the trim after the EditText has handled this touch and placed its
                // own cursor.
                handler.post(new SelectFileNameRunnable(this));
            }
            return false;
        }
    }
}
