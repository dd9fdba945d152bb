/*
 * Reads and writes small text files in a TraceLibM1 folder at the root of external storage, along
 * with the generic file helpers behind them. readFile goes through toFile, readText, readBytes and
 * readStream; writeFile goes through toFile, writeText and createFileIfAbsent, which creates the
 * folder first. Both return early when storage is not mounted.
 */
package app.trace;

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
    public static final int BUFFER_SIZE = 8192;
    public static final String FILE_NAME = "m1.txt";
    public static String logTag = "IDUtil";

    /**
     * True only for the fully mounted state; a read-only mount counts as not mounted.
     */
    public static boolean isSdCardMounted() {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    public static String getTraceDirPath() {
        // Ends with a separator so a file name can be appended directly, e.g.
        // ".../TraceLibM1/m1.txt".
        return Environment.getExternalStorageDirectory()+ File.separator + "TraceLibM1" +File.separator;
    }
    //判断文件是否存在
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static String readFile(String filename) {
        // Returns "" when storage is unavailable but null when the file is missing or unreadable,
        // so callers must treat both as empty.
        if (!isSdCardMounted()) return "";
        String filePath = getTraceDirPath() + filename;
        File f = toFile(filePath);
        // A null charset decodes with the platform default.
        String readContent = readText(f, null);
        return readContent;
    }

    /**
     * 写入内容到SD卡
     * @param filename 文件名
     * @param content 内容
     * @return 是否成功
     */
    public static boolean writeFile(String filename, String content) {
        if (!isSdCardMounted()) return false;
        String filePath = getTraceDirPath() + filename;
        File f = toFile(filePath);
        // With append false the whole file content is replaced.
        boolean isOk = writeText(f, content, false);
        return isOk;
    }


    public static boolean isBlank(String s) {
        // Null and whitespace-only strings both count as blank.
        if (s == null) return true;
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    //判断文件是否存在
    public static boolean isFileExists(String filename) {
        String filePath = getTraceDirPath() + filename;
        File f = toFile(filePath);
        boolean isFileExist = fileExists(f);
        return isFileExist;
    }

    public static byte[] readBytes(File file) {
        // Returns null for a missing file; readStream closes the stream it is given.
        if (!fileExists(file)) return null;
        try {
            return readStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readText(File file, String charset) {
        byte[] bytes = readBytes(file);
        if (bytes == null) return null;
        if (isBlank(charset)) return new String(bytes);
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static File toFile(String path) {
        // Blank paths give null, which the read and write helpers treat as failure.
        return isBlank(path) ? null : new File(path);
    }

    public static boolean writeText(File file, String content, boolean append) {
        if (file == null || content == null) return false;
        // Fails when the path exists as a directory or its parent folder cannot be created.
        if (!createFileIfAbsent(file)) return false;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean ensureDirectory(File file) {
        // An existing non-directory at the path returns false rather than being replaced.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createFileIfAbsent(File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        if (!ensureDirectory(file.getParentFile())) return false;
        try {
            // createNewFile returns false if the file appeared after the exists check.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //将数据流读取到内存里
    public static byte[] readStream(InputStream in) {
        if (in == null) return null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            // Reads in 8192-byte chunks until end of stream; only len bytes of the last chunk are
            // copied.
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The input stream is closed here whether reading succeeded or not.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
