package com.lornelio.browser.download.ui.listener;

import com.lornelio.browser.download.ui.DownloadAdapter;

/**
 * The chosen downloads were deleted: leaves the edit mode and reloads the list.
 */
public class DeleteConfirmCallback implements DownloadAdapter.DeleteListener {
    public final DownloadAdapter adapter;
    public final int count;
    public final long[] finishedIds;
    public final long[] unfinishedIds;

    public DeleteConfirmCallback(DownloadAdapter adapter, int count, long[] finishedIds, long[] unfinishedIds) {
        this.adapter = adapter;
        this.count = count;
        this.finishedIds = finishedIds;
        this.unfinishedIds = unfinishedIds;
    }

    @Override
    public void onAction() {
        DownloadAdapter.accessReloadInBackground(adapter);
    }

    @Override
    public void onActionDone() {
        adapter.clearSelectionState();
        DownloadAdapter.accessActivity(adapter).setEditMode(true);
        if (finishedIds.length + unfinishedIds.length >= count) {
            DownloadAdapter.accessActivity(adapter).showEmptyView();
        }
        DownloadAdapter.accessReloadInBackground(adapter);
    }
}
