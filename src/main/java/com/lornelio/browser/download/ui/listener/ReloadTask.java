package com.lornelio.browser.download.ui.listener;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.lornelio.browser.download.ui.DownloadAdapter;
import com.lornelio.browser.download.ui.data.HistoryDbHelper.HistoryDao;

/**
 * Reads the download list again (off the UI thread) and hands the new cursor to the adapter.
 */
public class ReloadTask implements Runnable {
    public final DownloadAdapter adapter;

    public ReloadTask(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        final Cursor cursor;
        try {
            cursor = HistoryDao.queryAll();
        } catch (Exception e) {
            return;
        }
        if (cursor == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Cursor old = DownloadAdapter.accessCursor(adapter);
                adapter.unregisterObservers();
                DownloadAdapter.accessSetCursor(adapter, cursor);
                HistoryDao.attachCursor(cursor);
                adapter.registerObservers();
                if (old != null && old != cursor) {
                    old.close();
                }
                DownloadAdapter.accessDataSetObserver(adapter).onChanged();
            }
        });
    }
}
