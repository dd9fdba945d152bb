/*
 * Drives step-by-step auto-scrolling of a FileListView. Each message clears the highlighted row's
 * background and moves the scroll position one row down or up. At a bound it stops auto-scrolling.
 * Then it highlights the new row and brings it into view, using a reflectively found smooth-scroll
 * method when enabled, or setSelectionFromTop otherwise. All state lives in FileListView and is
 * reached through its static accessors.
 */
package app.filebrowser;

import android.os.Handler;
import android.os.Message;

import com.lornelio.browser.R;
import com.lornelio.browser.file.FileListView;

import java.lang.reflect.InvocationTargetException;

/**
 * Moves the highlighted row of a {@link FileListView} one step per message and scrolls it into view.
 */
public class FileListScrollHandler extends Handler
{
    public final FileListView listView;

    public FileListScrollHandler(FileListView view)
    {
        listView = view;
    }

    public void handleMessage(Message message)
    {
        // Messages arriving after auto-scrolling was turned off are ignored.
        if (!FileListView.isAutoScrolling(listView)) {
            return;
        }
        // Positions are adapter indices, while getChildAt counts only visible children, hence the
        // subtraction: position 7 with first visible 4 is child 3. A row off screen yields null,
        // hence the null check.
        FileListView.setHighlightedView(listView, listView.getChildAt(FileListView.getScrollPosition(listView) - listView.getFirstVisiblePosition()));
        if (FileListView.getHighlightedView(listView) != null)
        {
            FileListView.getHighlightedView(listView).setBackgroundDrawable(null);
        }
        if (FileListView.isScrollingDown(listView))
        {
            // Moving down stops once the position reaches the item count, then snaps to the stored
            // last position. Moving up stops at 0.
            if (FileListView.getScrollPosition(listView) < listView.getCount())
            {
                FileListView.incrementScrollPosition(listView);
            } else
            {
                FileListView.setScrollPosition(listView, FileListView.getLastPosition(listView));
                FileListView.setAutoScrolling(listView, false);
            }
        } else
        if (FileListView.getScrollPosition(listView) > 0)
        {
            FileListView.decrementScrollPosition(listView);
        } else
        {
            FileListView.setScrollPosition(listView, 0);
            FileListView.setAutoScrolling(listView, false);
        }
        FileListView.setHighlightedView(listView, listView.getChildAt(FileListView.getScrollPosition(listView) - listView.getFirstVisiblePosition()));
        if (FileListView.getHighlightedView(listView) != null)
        {
            FileListView.getHighlightedView(listView).setBackgroundResource(R.drawable.pc);
        }
        // A failed reflective call clears the method, so later messages skip reflection. This step
        // then falls back to setSelectionFromTop with the stored top offset.
        if (FileListView.isSmoothScrollEnabled(listView) && FileListView.getSmoothScrollMethod(listView) != null)
        {
            try
            {
                FileListView.getSmoothScrollMethod(listView).invoke(listView, new Object[] {
                    Integer.valueOf(FileListView.getScrollPosition(listView))
                });
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
                FileListView.setSmoothScrollMethod(listView, null);
                listView.setSelectionFromTop(FileListView.getScrollPosition(listView), FileListView.getSelectionTop(listView));
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
                FileListView.setSmoothScrollMethod(listView, null);
                listView.setSelectionFromTop(FileListView.getScrollPosition(listView), FileListView.getSelectionTop(listView));
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
                FileListView.setSmoothScrollMethod(listView, null);
                listView.setSelectionFromTop(FileListView.getScrollPosition(listView), FileListView.getSelectionTop(listView));
            }
        } else
        {
            listView.setSelectionFromTop(FileListView.getScrollPosition(listView), FileListView.getSelectionTop(listView));
        }
        // Once stopped, pending what 0 messages on the view's scroll handler are removed, so no
        // further steps run.
        if (!FileListView.isAutoScrolling(listView))
        {
            listView.scrollHandler.removeMessages(0);
        }
    }
}
