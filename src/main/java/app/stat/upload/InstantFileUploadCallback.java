package app.stat.upload;

import app.text.TextBuilder;

import static app.stat.upload.ConfigStrings.debugEnabled;

public class InstantFileUploadCallback implements UploadClient.UploadListener {

    public final StatManager owner;

    public InstantFileUploadCallback(StatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int errorCode) {
        if (debugEnabled) {
            TextBuilder.ofInt("uploadInstantByFile ----<<<onFail!>>>-----errorCode = ", errorCode);

        }
    }

    @Override
    public void onSuccess() {
        int fileCount = StatFileHelper.getInstance(StatManager.getContext(owner)).countLines(StatManager.getInstantCountKey(owner));
        boolean isDelete = StatFileHelper.getInstance(StatManager.getContext(owner)).deleteCacheFile(StatManager.getInstantCountKey(owner));
        if (isDelete) {
            StatManager.setInstantTraceCount(owner, 0);
        }
        if (debugEnabled) {
            TextBuilder.of("uploadInstantByFile ----<<<onSuccess!>>>-----filePath = ").append(StatManager.getInstantCountKey(owner))
                    .append(" fileCount = ").append(fileCount)
                    .append(" isDelete = ").append(isDelete)
                    .toString();
        }
    }

    @Override
    public void onProgress(long progress, long total) {
        StatManager.recordNetworkStatsFor(owner, progress, total);
    }
}
