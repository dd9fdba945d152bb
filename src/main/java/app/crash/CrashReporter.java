/*
 * Uncaught-exception handler that writes the throwable to a file named by the formatted crash
 * time, with a header built from the context, and then kills the process. The folder is a crash
 * directory under external storage when that storage is mounted, and otherwise the directory that
 * CrashFlagFiles returns.
 */
package app.crash;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import app.browser.util.CrashFlagFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // With nothing to record, the process ends at once.
        if (throwable == null) {
            Process.killProcess(Process.myPid());
            System.exit(1);
            return;
        }
        String crashDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            crashDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "quqi" + File.separator + "crash";
        } else {
            crashDir = CrashFlagFiles.getCrashDir();
        }
        throwable.printStackTrace();
        String timeStamp = CrashFormat.formatTime(System.currentTimeMillis());
        // An empty directory path skips the file, but the process still ends below.
        if (!TextUtils.isEmpty(crashDir)) {
            File file = new File(crashDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String crashPath = crashDir + File.separator + timeStamp + ".crash";
            File crashFile = new File(crashPath);
            // A failure to create the file is only printed; if the PrintWriter constructor then
            // throws, the writer stays null and nothing is written.
            if (!crashFile.exists()) {
                try {
                    crashFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            PrintWriter printWriter = null;
            try {
                printWriter = new PrintWriter(crashPath);
            } catch (FileNotFoundException ignored) {
            }
            if (printWriter != null) {
                printWriter.write(CrashFormat.buildHeader(context, throwable));
                throwable.printStackTrace(printWriter);
                printWriter.flush();
                printWriter.close();
            }
        }
        // Every path ends here: the process is killed and exit code 1 is requested.
        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
