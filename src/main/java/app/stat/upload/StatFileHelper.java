package app.stat.upload;

import android.content.Context;

import app.text.TextBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import static app.stat.upload.ConfigStrings.debugEnabled;

public class StatFileHelper {

    public static final String logTag = "BCStatFileHelper";

    public static StatFileHelper instance;

    public Context context;

    public final static int bufferSize = 3072;

    public StatFileHelper(Context context) {
        this.context = context;
    }

    public static StatFileHelper getInstance(Context context) {

        if (instance == null) {
            synchronized (StatFileHelper.class) {
                instance = new StatFileHelper(context);
            }
        }
        return instance;
    }

    public List<String> readLines(String filePach) {
        // 获取缓存目录路径
        String SDCardRoot = context.getCacheDir().getAbsolutePath();
        String FILEPACH = SDCardRoot + filePach;
        if (debugEnabled) {
            TextBuilder.concat("read4file  FILEPACH = ", FILEPACH);
        }
        List<String> list = new ArrayList<String>();
        try {
            File file = new File(FILEPACH);
            if (file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(file));
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineText = null;
                int i = 0;
                while ((lineText = bufferedReader.readLine()) != null) {
                    if (!"".equals(lineText)) {
                        list.add(i, lineText);
                        i++;
                    }
                }
                read.close();
                bufferedReader.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public int countLines(String filePach) {
        // 获取缓存目录路径
        String SDCardRoot = context.getCacheDir().getAbsolutePath();
        String FILEPACH = SDCardRoot + filePach;
        if (debugEnabled) {
            TextBuilder.concat("readCount4file -->  FILEPACH = ", FILEPACH);
        }
        int count = 0;
        try {
            File file = new File(FILEPACH);
            if (file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(file));
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineText = null;
                while ((lineText = bufferedReader.readLine()) != null) {
                    if (!"".equals(lineText)) {
                        count++;
                    }
                }
                read.close();
                bufferedReader.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    public void appendLine(String filePach, String text, boolean close) {
        String SDCardRoot = context.getCacheDir().getAbsolutePath();
        String FILEPACH = SDCardRoot + filePach;
        File file = new File(FILEPACH);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(text);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getFilesDirFile(Context context, String filePath) {
        if (context == null) {
            return null;
        }
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            return new File(filesDir, filePath);
        }
        return null;
    }

    public boolean deleteCacheFile(String filePach){

        boolean isDelete = false;
        String SDCardRoot = context.getCacheDir().getAbsolutePath();
        String FILEPATH = SDCardRoot + filePach;
        if (debugEnabled) {
            TextBuilder.concat("deleteSingleFile -->  FILEPATH = ", FILEPATH);
        }

        File file = new File(FILEPATH);
        if (file.exists() && file.isFile()) {
            isDelete = file.delete();
        }
        return isDelete;
    }


    public File getOrCreateFilesDir(Context context, String filePath) {
        File file = getFilesDirFile(context, filePath);
        if (file == null) {
            return null;
        }
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                file.mkdir();
            }
        } else {
            ensureParentDirs(file);
            file.mkdir();
        }
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    public boolean ensureParentDirs(File file) {
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                if (ensureParentDirs(parentFile)) {
                    return parentFile.mkdirs();
                }
            }
        }
        return true;
    }
}
