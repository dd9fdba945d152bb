package com.lornelio.browser.download.ui.listener;

import android.content.DialogInterface;

import com.lornelio.browser.download.ui.DownloadAdapter;
import com.lornelio.browser.download.ui.data.DownloadRecord;

import app.download2.DownloadFileHelper;

/**
 * "The file is gone, download it again?" confirmed.
 */
public class RedownloadCallback implements DialogInterface.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadRecord record;

    public RedownloadCallback(DownloadAdapter adapter, DownloadRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadFileHelper.INSTANCE.redownloadTasks(DownloadAdapter.accessContext(adapter), new long[]{record.getId()});
    }
}
