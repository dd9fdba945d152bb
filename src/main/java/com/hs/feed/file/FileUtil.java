/*
 * Provides file helpers for a "bclib" directory under the Android external storage root.
 * writeToSdCard and readFromSdCard first check the mount state, then build a File from the base
 * path plus the name. Writing goes through writeFile, which creates the parent directories and the
 * file first. Reading goes through readFile, then readBytes, then readStream. Failures never
 * throw: they come back as false, null or "" after the stack trace is printed.
 */
package com.hs.feed.file;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtil {

    public static String getBclibPath(){
        // The path ends with a separator, so callers append a bare name. For example, "a.txt"
        // becomes <external root>/bclib/a.txt.
        return Environment.getExternalStorageDirectory() + File.separator + "bclib" + File.separator;

    }

    /**
     * Android判断SD卡是否插入的方法
     *
     * @return true为插入，false为没插入
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        } else if (file.exists()) {
            // An existing regular file counts as success and is left untouched. If an existing
            // path is a directory, the result is false.
            return file.isFile();
        }
        // getParentFile is null for a bare relative name, and createDirectory then returns false,
        // so such a file is never created here.
        if (!createDirectory(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createDirectory(File directory) {
        // An existing path succeeds only if it is a directory. mkdirs also creates any missing
        // ancestors.
        return directory != null &&
                (directory.exists() ? directory.isDirectory() : directory.mkdirs());
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 写入到sd卡中
     */
    public static boolean writeToSdCard(final String filename, final String content) {

        if (!isSdCardMounted()) {
            return false;
        }

        File file = FileUtil.toFile(getBclibPath() + filename);
        // append is false, so any earlier content is replaced rather than extended.
        boolean ret = writeFile(file, content, false);

        String logMessage = "FUtil write filename = " + filename + " content = " + content + " 写入成功 = " + ret;
        return ret;
    }

    public static File toFile(final String filename) {
        return isBlank(filename) ? null : new File(filename);
    }

    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }

        int strLen = str.length();
        // Uses Character.isWhitespace, so "", " " and "\t\n" all count as blank.
        for (int i = 0; i < strLen; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 读取文件
     */
    public static String readFromSdCard(final String filename) {

        if (!isSdCardMounted()) {
            // An unmounted card returns "", while a missing file returns null through readFile, so
            // callers have to handle both values.
            return "";
        }

        File file = FileUtil.toFile(getBclibPath() + filename);
        String readContent = FileUtil.readFile(file, null);

        String logMessage = "FUtil read filename = " + filename + " readContent = " + readContent;
        return readContent;

    }

    public static String readFile(File file, String charset) {
        byte[] data = readBytes(file);
        if (data == null) {
            return null;
        } else if (isBlank(charset)) {
            // A null or blank charset decodes with the platform default charset.
            return new String(data);
        } else {
            try {
                return new String(data, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An unknown charset name returns "" rather than null, which distinguishes it from
                // a missing file.
                return "";
            }
        }
    }

    public static byte[] readBytes(File file) {
        if (!fileExists(file)) {
            return null;
        }

        try {
            // readStream takes ownership of this stream and closes it.
            return readStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readStream(InputStream ins) {

        if (ins == null) {
            return null;
        }

        byte[] buf = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // Reads in 8192-byte chunks. For example, a 20000-byte file takes reads of 8192, 8192
            // and 3616 bytes, then one read that returns -1.
            byte[] b = new byte[8192];
            int n;
            while ((n = ins.read(b, 0, b.length)) != -1) {
                bos.write(b, 0, n);
            }
            buf = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Any bytes already read are discarded on an I/O error, so the caller sees null and
            // never partial data.
            buf = null;
        } finally {
            try {
                // The caller's stream is closed on both success and failure.
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buf;
    }

    /**
     * 写文件
     */
    public static boolean writeFile(File file, String text, boolean append) {

        // A null text is rejected, but an empty string still creates or truncates the file.
        if (file == null || text == null) {
            return false;
        } else if (!createFile(file)) {
            return false;
        }

        BufferedWriter writer = null;
        try {
            // FileWriter encodes with the platform default charset. With append set to true, the
            // text is added at the end of the file.
            writer = new BufferedWriter(new FileWriter(file, append));
            writer.write(text);
            // The finally block still runs the close, which flushes the buffer. If close throws,
            // the error is only printed and true is still returned.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String TAG = "M1Util";
}
