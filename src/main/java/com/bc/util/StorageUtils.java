package com.bc.util;

import android.content.Context;
import android.os.Environment;

import app.events.PermissionUtils2;

/**
 * Storage sizes in bytes. They come from external storage when it is mounted and the write
 * permission is granted, and from the data directory otherwise.
 */
public class StorageUtils {

    /**
     * Checks whether external storage media is available for writting
     *
     * @param context Context to get access to system resources
     * @return {@code true} if external storage is available and the permission
     *         {@code android.permission.WRITE_EXTERNAL_STORAGE} is granted,
     *         {@code false} - otherwise.
     */
    public static boolean isExternalStorageAvailable(Context context) {
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        // Both conditions are required. A mounted card without the write permission counts as
        // unavailable, and the data directory is used instead.
        if (Environment.MEDIA_MOUNTED.equals(state)
                && PermissionUtils2.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Read and write access
            mExternalStorageAvailable =  true;
        } else {
            // No access at all
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * Total and free figures each come from whichever volume isExternalStorageAvailable picks at
     * call time. If the state changes between calls, the two figures can describe different
     * volumes.
     */
    public static long getTotalStorage(Context context) {
        long totalStorage = 0;
        if (isExternalStorageAvailable(context)) {
            totalStorage = getExternalTotalSpace();
        } else {
            totalStorage = getDataTotalSpace();
        }
        return totalStorage;
    }

    public static long getFreeStorage(Context context) {
        long totalStorage = 0;
        if (isExternalStorageAvailable(context)) {
            totalStorage = getExternalFreeSpace();
        } else {
            totalStorage = getDataFreeSpace();
        }
        return totalStorage;
    }

    /**
     * 获取SDCARD总的存储空间
     *
     * @return 返回获取到的存储信息
     */
    public static long getExternalTotalSpace() {
        return Environment.getExternalStorageDirectory().getTotalSpace();
    }

    /**
     * 获取机身剩余存储空间
     *
     * @return 返回获取到的存储信息
     */
    public static long getDataFreeSpace() {
        return Environment.getDataDirectory().getFreeSpace();
    }

    /**
     * @return 获取SDCARD可用存储空间
     */
    public static long getExternalFreeSpace() {
        return Environment.getExternalStorageDirectory().getFreeSpace();
    }

    /**
     * @return 获取机身总的存储空间
     */
    public static long getDataTotalSpace() {
        return Environment.getDataDirectory().getTotalSpace();
    }
}
