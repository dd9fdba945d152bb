package com.bc.mediation.config;

import android.content.Context;

import com.bc.mediation.device.StatLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作类
 */
public class StatFileHelper {
    public static StatFileHelper instance;
    public Context context;

    public StatFileHelper(Context context) {
        this.context = context;
    }

    public static StatFileHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (StatFileHelper.class) {
                instance = new StatFileHelper(context);
            }
        }
        return instance;
    }

    /**
     * 读取指定文件，并保存在String类型的List集合中（可直接作为log文件读取）
     *
     * @param filePath 文件路径
     * @return 每行作为List集合的一个元素
     */
    public List<String> readLines(String filePath) {
        String FILEPACH = context.getCacheDir().getAbsolutePath()+filePath;
        if (StatConstants.debug) {
            StatLogger.debug("BCStatFileHelper", "read4file  FILEPACH = " + FILEPACH);
        }

        List<String> readLines = new ArrayList<String>();
        try {
            File fileDir = new File(FILEPACH);
            //如果文件存在
            if (fileDir.isFile() && fileDir.exists()) {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(fileDir));
                BufferedReader br = new BufferedReader(isr);

                String mimeTypeLine = null;
                int i = 0;
                while ((mimeTypeLine = br.readLine()) != null) {
                    if (!"".equals(mimeTypeLine)) {
                        readLines.add(i++, mimeTypeLine);
                    }
                }
                isr.close();
                br.close();
                return readLines;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readLines;
    }


    /**
     * 追加写一行到指定文件
     * @param filePath 指定文件
     * @param data 要写的数据直接以string类型对待，因为文件本质是行文本的集合
     * @param isAppend 未使用，总是追加写
     */
    public void appendLine(String filePath, String data,boolean isAppend) {
        File file = new File(context.getCacheDir().getAbsolutePath()+filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file,true));
            out.append(data);
            out.newLine();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 统计文件行数
     *
     * @param filePath 文件路径
     * @return 非空行的行数
     */
    public int countLines(String filePath) {
        String FILEPACH = context.getCacheDir().getAbsolutePath()+filePath;
        if (StatConstants.debug){
            StatLogger.debug("BCStatFileHelper", "readCount4file -->  FILEPACH = " + FILEPACH);
        }
        int i = 0;
        try {
            File fileDir = new File(FILEPACH);
            //如果文件存在
            if (fileDir.isFile() && fileDir.exists()) {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(fileDir));
                BufferedReader br = new BufferedReader(isr);
                String mimeTypeLine = null;
                while ((mimeTypeLine = br.readLine()) != null) {
                    if (!"".equals(mimeTypeLine)) {
                        i++;
                    }
                }
                isr.close();
                br.close();
                return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件路径
     * @return 单个文件删除成功返回true，否则返回false
     */
    public boolean deleteFile(String filePath) {
        String FILEPACH = context.getCacheDir().getAbsolutePath()+filePath;
        if (StatConstants.debug){
            StatLogger.debug("BCStatFileHelper", "deleteSingleFile -->  FILEPATH = " + FILEPACH);
        }
        File file = new File(FILEPACH);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

}
