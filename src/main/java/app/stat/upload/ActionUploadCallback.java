package app.stat.upload;

import app.text.TextBuilder;

import static app.stat.upload.ConfigStrings.debugEnabled;
import static app.stat.upload.ConfigStrings.encodedValueAaaa;
import static app.stat.upload.ConfigStrings.encodedValueM;

public class ActionUploadCallback implements UploadClient.UploadListener {

    public final StatManager owner;

    public final String uploadType;

    public ActionUploadCallback(StatManager owner, String uploadType) {
        this.owner = owner;
        this.uploadType = uploadType;
    }

    @Override
    public void onFail(int errorCode) {
        if (debugEnabled) {
            TextBuilder.ofIntAndText("onUploadAction ----<<<onFail!>>>-----errorCode = ", errorCode, " uploadType = ")
                    .append(uploadType)
                    .toString();
        }
    }

    @Override
    public void onSuccess() {
        if (uploadType.equals(encodedValueM)) {
            boolean resourceLogDelete = StatFileHelper.getInstance(StatManager.getContext(owner)).deleteCacheFile(encodedValueAaaa);
            if (resourceLogDelete) {
                StatManager.setResourceCount(owner, 0);
            }
        }
        if (debugEnabled) {
            TextBuilder.of("onUploadAction ----<<<onSuccess!>>>-----uploadType = ")
                    .append(uploadType)
                    .toString();
        }
    }

    @Override
    public void onProgress(long progress, long total) {
        StatManager.recordNetworkStatsFor(owner, progress, total);
    }
}
