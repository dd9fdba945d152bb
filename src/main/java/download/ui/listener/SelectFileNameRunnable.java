/*
 * Runnable that pulls the rename field's selection back so it never goes past the last dot. The
 * extension stays out of the selection after the user taps.
 */
package download.ui.listener;

public class SelectFileNameRunnable implements Runnable
{
    public final FileNameTouchListener owner;

    public SelectFileNameRunnable(FileNameTouchListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        final int index = owner.editText.getText() == null ? -1 : owner.editText.getText()
                .toString().lastIndexOf('.');
        if (index < 0)
        {
            return;
        }
        int start = owner.editText.getSelectionStart();
        int end = owner.editText.getSelectionEnd();
        // Each end is clamped on its own. For "a.txt" (index 1), a selection of 0..5 becomes 0..1,
        // and a cursor at 3 becomes 1..1.
        if (start > index)
        {
            start = index;
        }
        if (end > index)
        {
            end = index;
        }
        // 只选中文件名，不选中扩展名
        owner.editText.setSelection(start, end);
    }
}
