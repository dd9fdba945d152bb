/*
 * Looks up a locally cached copy of a video and checks it against the expected size in KB and the
 * expected MD5 before returning its path. On a hit it refreshes the file's modification time. If
 * the file is missing or invalid, it deletes whatever is there, requests a delayed download
 * through CacheAssetUtils and returns null. The single instance is created the first time
 * getInstance is called.
 */
package com.bc.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bc.loader.opensdk.BCAsset;
import com.bc.loader.opensdk.BCVideo;

import app.events.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoLoader {

    private static final String TAG = "VideoLoader";

    public static VideoLoader instance;

    public static VideoLoader getInstance() {
        if (instance == null) {
            instance = new VideoLoader();
        }
        return instance;
    }


    /**
     * load video from the cacheAsset dir with md5, if successful, return cached video file path
     * if unsuccessful, return null, meanwhile a task will request downloading and caching video
     */
    public String loadFromCache(Context context, BCVideo bcVideo, Handler handler) {
        if (bcVideo == null || TextUtils.isEmpty(bcVideo.getVideoUrl())) {
            return null;
        }
        String videoURL = bcVideo.getVideoUrl();
        LogUtils.logWarning(TAG, "loadFromCache videoUrl:" + videoURL);
        // load video from cacheAsset
        String videoFilePath = CacheAssetUtils.getVideoFilePath(context, videoURL);
        // Without a cache path nothing is queued for download, unlike the missing-file and
        // invalid-file cases below.
        if (TextUtils.isEmpty(videoFilePath)) {
            return null;
        }
        File videoFile = new File(videoFilePath);
        if (videoFile.exists()) {
            boolean isValid = checkVideoValid(videoFile, bcVideo);
            if (isValid) {
                try {
                    // If the timestamp update fails, the failure is only logged and the valid path
                    // is still returned.
                    videoFile.setLastModified(System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtils.logError(TAG, "setLastModified Exception : " + e);
                }
                return videoFilePath;
            } else {
                LogUtils.logWarning(TAG, "loadFromCache video invalid");
                deleteFile(videoFile);
            }
        } else {
            LogUtils.logWarning(TAG, "loadFromCache file not exist");
        }
        // The download request reuses the video's URL, size and MD5, the same values that
        // isVideoValid checks. It is passed along with the caller's Handler and a 28000 ms delay.
        BCAsset bcAsset = new BCAsset(bcVideo.getVideoUrl(), 2, bcVideo.getVideoSize(), bcVideo.getMd5());
        List<BCAsset> bcAssets = new ArrayList<>();
        bcAssets.add(bcAsset);
        CacheAssetUtils.cacheAssetsDelayed(handler, context, bcAssets, 28000L);
        return null;
    }


    private boolean checkVideoValid(File cacheFile, BCVideo bcVideo) {
        if (bcVideo == null) {
            return false;
        }
        String md5 = bcVideo.getMd5();
        long videoSize = bcVideo.getVideoSize();
        return isVideoValid(cacheFile, md5, videoSize);
    }


    /**
     * Size is in KB and is compared with the file length divided by 1024, with the remainder
     * dropped, so a 5,243,000-byte file counts as 5120 KB. A size of zero or less skips both the
     * size check and the MD5 check.
     */
    public static boolean isVideoValid(File videoFile, String md5, long size) {
        if (videoFile == null) {
            return false;
        }
        long length = videoFile.length() / 1024;
        if (size > 0 && length != size) {
            LogUtils.logWarning(TAG, "isVideoValid size not match size = " + size + "KB, length = " + length + "KB");
            return false;
        }

        // MD5 is checked only when the size is below 20 * 1024 * 1024 = 20,971,520 KB and an
        // expected hash is given. If hashing throws, fileMd5 stays null and the comparison fails.
        if (size > 0 && size < 20 * 1024 * 1024 && !TextUtils.isEmpty(md5)) {
            String fileMd5 = null;
            try {
                fileMd5 = Md5Utils.computeFileMd5(videoFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.logWarning(TAG,"isVideoValid fileMd5 = " + fileMd5 +", md5 = " + md5);
            if (!TextUtils.equals(fileMd5, md5)) {
                LogUtils.logWarning(TAG, "isVideoValid MD5 not match ");
                return false;
            }
        }
        return true;
    }


    /**
     * A missing file does nothing, and any exception is swallowed so that cleanup never interrupts
     * loadFromCache.
     */
    public static void deleteFile(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }

}
