package com.lornelio.browser.download.ui.data;

/**
 * A row of the download list with what the list needs for its actions.
 */
public class DownloadRecord extends DownloadInfo {
    public long pendingOperation;
    public int resumeSupport = 1;

    public long getPendingOperation() {
        return pendingOperation;
    }

    /** 1 when the download can go on from where it stopped */
    public int getResumeSupport() {
        return resumeSupport;
    }

    public long getTotalLength() {
        return totalSize;
    }

    public String getFilePath() {
        return fileName;
    }

    public long getSortKey() {
        return lastModified;
    }
}
