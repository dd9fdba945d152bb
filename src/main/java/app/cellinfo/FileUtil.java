package app.cellinfo;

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

import app.stat.upload.ConfigStrings;

public class FileUtil {

    public static final String FILE_NAME = "mone.txt";

    public static final int BUFFER_SIZE = 8192;

    public static String TAG = "M1Util";

    /**
     * 判断外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取文件存放的目录
     */
    public static String getBaseDir() {
        String baseDir = File.separator + "bclib" + File.separator;
        return Environment.getExternalStorageDirectory() + baseDir;
    }

    /**
     * 读取文本文件的内容
     *
     * @param fileName 文件名
     */
    public static String readFile(String fileName) {
        if (!isExternalStorageMounted()) return "";
        File file = toFile(getBaseDir() + fileName);
        String result = readText(file, null);
        if (ConfigStrings.debugEnabled) {
            // 调试信息仅被构造，未输出
            String message = "FUtil read filename = " + fileName + " readContent = " + result;
        }
        return result;
    }

    /**
     * 读取文件内容
     * @param file 文件
     * @return 成功时返回内容，失败时返回null
     */
    public static byte[] readBytes(File file) {
        if (!fileExists(file)) return null;
        try {
            return readStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将文本字符串保存到文本文件中
     *
     * @param fileName 要保存的文件名
     * @param content  要保存的内容
     */
    public static boolean writeFile(String fileName, String content) {
        if (!isExternalStorageMounted()) return false;
        File file = toFile(getBaseDir() + fileName);
        boolean result = writeText(file, content, false);
        if (ConfigStrings.debugEnabled) {
            // 调试信息仅被构造，未输出
            String message = "FUtil write filename = " + fileName + " content = " + content + " 写入成功 = " + result;
        }
        return result;
    }

    /**
     * 确保文件存在
     * @param file 文件
     * @return 是否成功
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        } else {
            if (makeDirs(file.getParentFile())) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 文件是否存在
     * @param file 文件
     * @return 是否存在
     */
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 读取文本文件内容
     * @param file 文件
     * @param charsetName 编码方式
     * @return 失败时返回null
     */
    public static String readText(File file, String charsetName) {
        byte[] bytes = readBytes(file);
        if (bytes == null) {
            return null;
        }
        if (isBlank(charsetName)) {
            return new String(bytes);
        } else {
            try {
                return new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * 是否为空
     * @param string 文本
     */
    public static boolean isBlank(String string) {
        if (string == null) {
            return true;
        }
        for (int i = 0, len = string.length(); i < len; i++) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取输入流内容
     * @param stream 输入流
     * @return 成功时返回内容，失败时返回null
     */
    public static byte[] readStream(InputStream stream) {
        if (stream == null) {
            return null;
        }
        ByteArrayOutputStream result = null;
        try {
            result = new ByteArrayOutputStream();
            byte[] bytes = new byte[BUFFER_SIZE];
            for (int count; (count = stream.read(bytes, 0, BUFFER_SIZE)) != -1; ) {
                result.write(bytes, 0, count);
            }
            return result.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (result != null) {
                try {
                    result.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 向文件写入内容
     * @param file 文件
     * @param content 文本内容
     * @param append 是否追加模式
     * @return 是否成功
     */
    public static boolean writeText(File file, String content, boolean append) {
        BufferedWriter writer = null;
        if (file != null && content != null) {
            if (!ensureFile(file)) {
                return false;
            }
            try {
                writer = new BufferedWriter(new FileWriter(file, append));
                writer.write(content);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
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
        return false;
    }

    /**
     * 确保目录存在
     * @param dir 目录
     * @return 是否成功
     */
    public static boolean makeDirs(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static File toFile(String path) {
        return isBlank(path) ? null : new File(path);
    }
}
