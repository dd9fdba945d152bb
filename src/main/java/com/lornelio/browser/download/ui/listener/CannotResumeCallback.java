package com.lornelio.browser.download.ui.listener;

import android.content.DialogInterface;

import com.lornelio.browser.download.ui.DownloadAdapter;
import com.lornelio.browser.download.ui.data.DownloadRecord;

import app.download2.DownloadFileHelper;

/**
 * "This download can't go on later, pause anyway?" confirmed.
 */
public class CannotResumeCallback implements DialogInterface.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadRecord record;

    public CannotResumeCallback(DownloadAdapter adapter, DownloadRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadFileHelper.pauseTask(DownloadAdapter.accessContext(adapter), record.getId());
    }
}
