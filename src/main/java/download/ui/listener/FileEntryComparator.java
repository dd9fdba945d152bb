/*
 * Orders file entries so that directories come before files, and entries of the same kind are
 * sorted by lowercased name using the default-locale Collator. The name comparison adds 1 to one
 * side, and being a file adds 10, so the file-versus-directory rule always outweighs the name.
 */
package download.ui.listener;

import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

import app.filebrowser.FileDialogAdapter;

import java.text.Collator;
import java.util.Comparator;

/**
 * 用于对文件条目进行排序的比较器。
 *
 * <p>排序规则：文件夹排在普通文件之前；同类条目按照文件名的字典序进行排序，忽略大小写。
 */
public class FileEntryComparator implements Comparator<FileDialogAdapter.FileItem>
{
    public final Collator mCollator;
    public final DownloadPathSelectorActivity activity;

    public FileEntryComparator(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
        mCollator = Collator.getInstance();
    }

    @Override
    public int compare(FileDialogAdapter.FileItem entry1,
            FileDialogAdapter.FileItem entry2)
    {
        // Names are lowercased before collation, so "Apple" and "apple" compare equal and end up
        // adjacent.
        String name1 = entry1.name.toLowerCase();
        String name2 = entry2.name.toLowerCase();

        int ret = mCollator.compare(name1, name2);
        // Trace: "b" against "a" gives ret > 0, so prio1=1 and prio2=0. If entry1 is a directory
        // and entry2 a file, prio2 becomes 10, so the result is -1 and the directory comes first.
        // If both are files, it is 11 against 10, giving 1.
        int prio1 = ret > 0 ? 1 : 0;
        int prio2 = ret < 0 ? 1 : 0;

        if (!entry1.isDirectory())
        {
            prio1 += 10;
        }
        if (!entry2.isDirectory())
        {
            prio2 += 10;
        }
        return prio1 > prio2 ? 1 : prio1 < prio2 ? -1 : 0;
    }

}
