/*
 * Reports memory sizes in bytes: this process's heap limit, total device RAM from /proc/meminfo,
 * and RAM currently available according to ActivityManager.
 */
package app.account;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class  MemoryUtils {

    /**
     * 通过Runtime获取该App最大可用堆内存
     */
    public static long maxHeapSize() {
        return Runtime.getRuntime().maxMemory();
    }

    public static long readTotalSystemMemory() {
        long totalMemorySize = 0;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first line of /proc/meminfo holds the total as a label, a number and a unit in
            // kB.
            String str2 = localBufferedReader.readLine();// meminfo
            // 任然按字节位处理
            String[] arrayOfString = str2.split("\\s+");
            // The second whitespace token is the kB count. Multiplying by the long 1024 keeps the
            // product from overflowing int, so 3,800,000 kB becomes 3,891,200,000 bytes.
            totalMemorySize += (Integer.valueOf(arrayOfString[1]) * 1024l);
            localBufferedReader.close();

        } catch (Exception localIOException) {
        } finally {
            try {
                if (localFileReader != null) {
                    localFileReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stays 0 when the file cannot be read or its first line does not parse.
        return totalMemorySize;
    }

    /**
     * 通过ActivityManager 获取可用内存值
     */
    public static long availableMemory(Context context) {
        ActivityManager anager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        anager.getMemoryInfo(info);

        return info.availMem;
    }
}
