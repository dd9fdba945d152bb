/*
 * Serves read-only file descriptors for content URIs of this app's provider by mapping them back
 * to paths on external storage. openFile first builds the static authority string from the package
 * name if it is not set yet. resolveDirectoryPath then turns the URI into a directory, and the
 * last segment of the URI path is appended as the file name. A descriptor is opened only when the
 * file exists and its canonical path lies under the external storage root; otherwise null is
 * returned.
 */
package com.bc.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bc.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CloverFileProvider extends FileProvider {

    public static String authority;


    /**
     * 处理当前uri要打开的目录
     *
     * @param uri 必须为我们支持的目录中的Uri
     * @return 返回真实Uri指向目录
     */
    private String resolveDirectoryPath(Uri uri) {
        //先将Uri转变成string
        String t = uri.toString();
        // A URI that does not start with authority is returned whole, unchanged, as the directory.
        StringBuilder s = new StringBuilder();
        //如果当前uri中包含了本fileProvider的认证信息
        if (t.startsWith(authority)) {
            //取出具体路径的字符串
            String contentPath = t.substring(authority.length());
            //获得当前的文件存储卡目录
            String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // With external root "/sdcard", ".../external_files/Download/a.apk" becomes
            // "/sdcard/Download/" and ".../a.apk" becomes "/sdcard/torch/apk/"; "/externalCache"
            // also maps onto the root, and the result is cut after its last slash.
            if (contentPath.startsWith("/external_files")) {
                //存储卡文件目录
                contentPath = contentPath.replaceFirst("/external_files", externalPath);
            } else if (contentPath.startsWith("/externalCache")) {
                //存储卡缓存目录
                //noinspection SpellCheckingInspection
                contentPath = contentPath.replaceFirst("/externalCache", externalPath);
            } else if (contentPath.lastIndexOf("/") == 0) {
                //同外存的根目录
                contentPath = externalPath + "/torch/apk" + contentPath;
            }
            //将最终需要打开的真实的路径截取
            s.append(contentPath.substring(0, contentPath.lastIndexOf("/") + 1));
        } else {
            //如果当前uri中没有本fileProvider的认证信息，直接取出之前的路径作为最终目录
            s.append(t);
        }
        return s.toString();
    }


    /**
     * 重写了从一个Uri类型转换成File类型的方法
     *
     * @param uri  要打开文件的Uri类型
     * @param mode 打开的模式
     * @return 返回一个文件描述，便于外部操作
     */
    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {

        // When either is empty, the request goes straight to FileProvider's own handling.
        if (TextUtils.isEmpty(uri.toString()) || TextUtils.isEmpty(mode)) {

            LogUtils.logError("CloverFileProvider", " uri and mode exists null");
            return super.openFile(uri, mode);
        }

        // This must run before resolveDirectoryPath, which compares the URI against authority.
        if (authority == null) {
            Context context = getContext();
            if (context != null) {
                String packageName = context.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    authority = "content://" + packageName + ".provider.CloverFileProvider";
                }
            }
        }

        LogUtils.logError("CloverFileProvider"," open file " + uri.toString() + " mode " + mode);
        //处理uri对应的目标文件路径
        String path = resolveDirectoryPath(uri);

        ParcelFileDescriptor rp = null;
        String uriPath = uri.getPath();
        //如果uriPath不为空，才可以使用
        if (!TextUtils.isEmpty(uriPath)) {
            // The name keeps its leading slash, e.g. "/a.apk"; File("/sdcard/Download/", "/a.apk")
            // gives "/sdcard/Download/a.apk".
            String fileName = uriPath.substring(uriPath.lastIndexOf("/"));
            File file = new File(path, fileName);

            LogUtils.logError("CloverFileProvider"," file " + file.getAbsolutePath());

            // If either check fails, rp stays null and null is returned.
            if (isInsideDirectory(file, Environment.getExternalStorageDirectory()) && file.exists()) {
                // Opened read-only whatever mode was requested.
                rp = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }


        return rp;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test. Adding the
     * separator stops "/sdcard2/x" from matching "/sdcard". The directory itself also counts as
     * inside, and an IOException gives false.
     */
    private static boolean isInsideDirectory(File file, File directory) {
        try {
            String dir = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
            return target.equals(dir) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
