package com.lornelio.browser.download.ui;

import java.io.Serializable;

/**
 * What the page offered for download (handed between the confirm dialog and the folder picker).
 */
public class DownloadParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String userAgent;
    public String contentDisposition;
    public String mimetype;
    public long contentLength;
    public String fileName;
    public long fileSize;
    public String savePath;

    public DownloadParam() {
    }

    public DownloadParam(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength, String fileName) {
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
        this.fileName = fileName;
        this.fileSize = contentLength;
    }

    @Override
    public String toString() {
        return "DownloadParam{url=" + url + ", mimetype=" + mimetype + ", contentLength=" + contentLength
                + ", fileName=" + fileName + ", savePath=" + savePath + "}";
    }
}
