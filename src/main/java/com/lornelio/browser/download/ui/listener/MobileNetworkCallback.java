package com.lornelio.browser.download.ui.listener;

import com.lornelio.browser.download.ui.DownloadAdapter;
import com.lornelio.browser.download.ui.data.DownloadRecord;
import com.lornelio.browser.download.ui.dialog.ConfirmDialog;

import java.util.ArrayList;

/**
 * "Download over mobile data?" answered: on yes, redownloads or resumes.
 */
public class MobileNetworkCallback implements ConfirmDialog.ConfirmListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadMobileState state;
    public final DownloadRecord record;

    public MobileNetworkCallback(DownloadAdapter adapter, DownloadAdapter.DownloadMobileState state,
                                 DownloadRecord record) {
        this.adapter = adapter;
        this.state = state;
        this.record = record;
    }

    @Override
    public void onChoice(boolean confirmed) {
        if (!confirmed) {
            return;
        }
        if (state == DownloadAdapter.DownloadMobileState.PAUSE) {
            if (record != null) {
                DownloadAdapter.accessRetryDownload(adapter, record);
            }
            return;
        }
        ArrayList positions;
        if (record == null) {
            positions = DownloadAdapter.accessCollectSelectedIds(adapter);
        } else {
            positions = new ArrayList();
            positions.add(record.getPosition());
        }
        DownloadAdapter.accessDeleteByPositions(adapter, positions);
        DownloadAdapter.accessActivity(adapter).setEditMode(true);
    }
}
