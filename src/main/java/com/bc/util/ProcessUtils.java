/*
 * Reports the name and running time of the current process. getProcessUptime subtracts the process
 * start time read from /proc/[pid]/stat from the system uptime in /proc/uptime;
 * getProcessElapsedSeconds parses the elapsed-time output of ps. Both return -1 when anything
 * cannot be read or parsed.
 */
package com.bc.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.List;

public class ProcessUtils {

    public static String getCurrentProcessName(Context context) {
        // Looks the pid up among the running app processes, giving "unknown_process" when it is
        // not listed.
        return getProcessNameByPid(context, android.os.Process.myPid());
    }

    public static double getProcessUptime() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            String line = reader.readLine();
            String[] items = line.split(" ");

            double startSeconds = 0;
            // Index 21 is the starttime field in clock ticks since boot, treated here as 100 ticks
            // per second; for example, 12345 ticks become 123.45 s.
            if (items.length > 21) {
                startSeconds = ((Integer) Integer.valueOf(items[21]) / 100.0);
            }

            if (startSeconds <= 0) {
                return -1;
            }

            reader = new RandomAccessFile("/proc/uptime", "r");
            line = reader.readLine();
            items = line.split(" ");

            double uptimeSeconds = 0;
            if (items.length > 0) {
                uptimeSeconds = Double.valueOf(items[0]);
            }

            if (uptimeSeconds <= 0) {
                return -1;
            }

            // Going through BigDecimal built from strings avoids binary rounding, so 500.3 −
            // 123.45 gives exactly 376.85. A negative result returns -1.
            double seconds = new BigDecimal(Double.toString(uptimeSeconds)).subtract(new BigDecimal(Double.toString(startSeconds))).doubleValue();
            if (seconds >= 0) {
                return seconds;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getProcessNameByPid(Context context, int pid) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> plist = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : plist) {
            if (info.pid == pid) {
                return info.processName;
            }
        }

        return "unknown_process";
    }

    /**
     * 获取当前进程的运行时长,单位：秒
     *
     * @return 返回-1：表示获取运行时长异常，成功时返回其他正数值
     */
    public static int getProcessElapsedSeconds() {
        // ps prints etime as [[dd-]hh:]mm:ss. Replacing '-' with ':' turns every form into one
        // colon-separated list.
        try {
            Process p = Runtime.getRuntime().exec("ps -p " + android.os.Process.myPid() + " -o etime=");
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int n = 0;
            char[] buf = new char[4096];
            StringBuffer sb = new StringBuffer();
            while ((n = input.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            input.close();
            // The output is drained before waitFor, so the child process is not left blocked on a
            // full pipe.
            p.waitFor();
            String result = sb.toString().trim();
            result = result.replace("-", ":");
            String[] vls = result.split(":");
            if (vls == null || vls.length == 0) {
                return -1;
            }

            // 从左往右 为：天、时、分、秒，等于0的时候，ps未显示
            int day = 0;
            int hour = 0;
            int mini = 0;
            int sec = 0;

            if (vls.length > 3) {
                day = Integer.valueOf(vls[0]);
                hour = Integer.valueOf(vls[1]);
                mini = Integer.valueOf(vls[2]);
                sec = Integer.valueOf(vls[3]);
            } else if (vls.length == 3) {
                hour = Integer.valueOf(vls[0]);
                mini = Integer.valueOf(vls[1]);
                sec = Integer.valueOf(vls[2]);
            } else if (vls.length == 2) {
                mini = Integer.valueOf(vls[0]);
                sec = Integer.valueOf(vls[1]);
            } else {
                sec = Integer.valueOf(vls[0]);
            }
            // For example, "1-02:03:04" splits into four parts: 86400 + 7200 + 180 + 4 = 93784
            // seconds.
            return day * 24 * 60 * 60 + hour * 60 * 60 + mini * 60 + sec;
        } catch (Exception e) {
            LogUtils.logError("getProcessEtime", e.getMessage());
        }
        return -1;
    }
}
