package app.stat.upload;

import app.text.TextBuilder;

import static app.stat.upload.ConfigStrings.debugEnabled;

public class CrashUploadCallback implements UploadClient.UploadListener {

    public final StatManager owner;

    public CrashUploadCallback(StatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int errorCode) {
        if (debugEnabled) {
            TextBuilder.ofInt("onCrash ----<<<onFail!>>>-----errorCode = ", errorCode);
        }
    }

    @Override
    public void onSuccess() {
        if (debugEnabled) {

        }
    }

    @Override
    public void onProgress(long progress, long total) {

    }
}
