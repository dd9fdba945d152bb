package com.lornelio.browser.download.ui.listener;

import com.lornelio.browser.download.ui.DownloadAdapter;

/**
 * All downloads were cleared from the list.
 */
public class DeleteCallback implements DownloadAdapter.DeleteListener {
    public final DownloadAdapter adapter;

    public DeleteCallback(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction() {
        DownloadAdapter.accessReloadInBackground(adapter);
    }

    @Override
    public void onActionDone() {
        DownloadAdapter.accessActivity(adapter).setEditMode(true);
        DownloadAdapter.accessReloadInBackground(adapter);
    }
}
