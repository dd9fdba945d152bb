package app.stat.upload;

import app.cellinfo.PrefsUtils;
import app.text.TextBuilder;

import static app.stat.upload.ConfigStrings.debugEnabled;

public class TraceUploadCallback implements UploadClient.UploadListener {

    public final StatManager owner;

    public final String filePath;

    public final boolean deleteAfterUpload;

    public TraceUploadCallback(StatManager owner, String filePath, boolean deleteAfterUpload) {
        this.owner = owner;
        this.filePath = filePath;
        this.deleteAfterUpload = deleteAfterUpload;
    }

    @Override
    public void onFail(int errorCode) {
        StatManager.setUploading(owner, false);
        if (debugEnabled) {
            TextBuilder.ofInt("upload ----<<<onFail!>>>-----errorCode = ", errorCode);
        }
    }

    @Override
    public void onSuccess() {
        StatManager.setUploading(owner, false);
        int fileCount = StatFileHelper.getInstance(StatManager.getContext(owner)).countLines(filePath);
        boolean isDelete = StatFileHelper.getInstance(StatManager.getContext(owner)).deleteCacheFile(filePath);
        if (isDelete) {
            if (deleteAfterUpload) {
                StatManager.setAutoTraceCount(owner, 0);
            } else {
                StatManager.setTraceCount(owner, 0);
            }
        }
        PrefsUtils.putLong(StatManager.getContext(owner), "last_update_trace_log_time", System.currentTimeMillis());
        if (debugEnabled) {
            TextBuilder.of("upload ----<<<onSuccess!>>>-----filePath = ").append(filePath)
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
