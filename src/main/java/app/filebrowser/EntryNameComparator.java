/*
 * Compares two file-browser entries by turning name order and directory status into one small
 * score per item, then comparing the scores. Names are lowercased and compared by a default-locale
 * Collator created once per comparator.
 */
package app.filebrowser;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts directories before files, each group by name.
 */
public class EntryNameComparator implements Comparator<FileDialogAdapter.FileItem>
{
    public final ImageUtils host;
    public final Collator collator;

    public EntryNameComparator(ImageUtils imageUtils)
    {
        host = imageUtils;
        collator = Collator.getInstance();
    }

    /**
     * Each score is 0 or 1 from name order, plus 10 for a file. A "b" directory against an "a"
     * file gives 1 vs 10, so -1. An "a" file against a "b" file gives 10 vs 11, so -1. Equal names
     * of the same kind tie at 0.
     */
    public int compare(FileDialogAdapter.FileItem item1, FileDialogAdapter.FileItem item2)
    {
        int i = 0;
        int j = 0;
        String name1 = item1.name.toLowerCase();
        String name2 = item2.name.toLowerCase();
        int k = collator.compare(name1, name2);
        if (k > 0) {
            k = 1;
        } else if (k < 0) {
            k = 0;
            j = 1;
        }
        if (!item1.isDirectory())
        {
            k += 10;
        }
        if (!item2.isDirectory()) {
            j += 10;
        }
        if (k > j) {
            i = 1;
        } else if (k < j) {
            i = -1;
        }
        return i;
    }
}
