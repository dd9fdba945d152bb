package app.stat.upload;

import app.text.TextBuilder;

import static app.stat.upload.ConfigStrings.debugEnabled;

public class InstantUploadCallback implements UploadClient.UploadListener {

    public final StatManager owner;

    public final String filePath;

    public InstantUploadCallback(StatManager owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void onFail(int errorCode) {
        if (debugEnabled) {
            TextBuilder.ofInt("uploadInstant ----<<<onFail!>>>-----errorCode = ", errorCode);

        }
        StatFileHelper.getInstance(StatManager.getContext(owner)).appendLine(StatManager.getInstantCountKey(owner), filePath, true);
    }

    @Override
    public void onSuccess() {
        if (debugEnabled) {

        }
    }

    @Override
    public void onProgress(long progress, long total) {
        StatManager.recordNetworkStatsFor(owner, progress, total);
    }
}
