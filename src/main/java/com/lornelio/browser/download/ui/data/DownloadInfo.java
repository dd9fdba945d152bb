package com.lornelio.browser.download.ui.data;

/**
 * One download as the download list shows it (read from the list cursor).
 */
public class DownloadInfo {
    public long id;
    public int status;
    public int position;
    public boolean selected;
    public String title;
    public String fileName;
    public long totalSize = -1;
    public long downloadedSize;
    public long fileSize;
    public long lastModified;

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    /** path of the file */
    public String getFileName() {
        return fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** expected size, -1 when unknown */
    public long getSizeHint() {
        return totalSize;
    }

    /** size of a file that was there before the download (none for the rows of the list) */
    public long getFileSize() {
        return fileSize;
    }
}
