package app.browser.util;

import app.base.lib.core.util.Logger;
import app.web.base.ContextHolder;

import java.io.File;
import java.io.IOException;

public class CrashFlagFiles
{
  public static final String CRASH_DIR_NAME = "crash";
  public static final String CRASH_FLAG_1 = "crash1.flag";
  public static final String CRASH_FLAG_2 = "crash2.flag";
  public static final long CRASH_TIME_WINDOW = 60000L;
  public static final String TAG = "e";

  // A first crash creates crash1.flag; a second crash within a minute escalates to crash2.flag.
  public static void recordCrashFlag()
  {
    String str = getCrashDir();
    File localFile1 = new File(str, "crash1.flag");
    File localFile2 = new File(str, "crash2.flag");
    long l = System.currentTimeMillis();
    Logger.info(TAG, "createCrashFileFlag ");
    Logger.info(TAG, "crash1 " + localFile1.getAbsolutePath());
    Logger.info(TAG, "crash2 " + localFile2.getAbsolutePath());
    try
    {
      if ((!localFile1.exists()) && (!localFile2.exists()))
      {
        localFile1.createNewFile();
        localFile1.setLastModified(l);
        Logger.info(TAG, "!crash1.exists() && !crash2.exists()");
      }
      else if ((localFile1.exists()) && (!localFile2.exists()))
      {
        Logger.info(TAG, "crash1.exists() && !crash2.exists()");
        long l2 = localFile1.lastModified();
        localFile1.delete();
        String str3 = TAG;
        long l3 = l - l2;
        Logger.info(str3, "now - lastModified < TIME_DIFF " + l + " " + l2 + " " + l3 / 1000L + " 60000");
        if (l - l2 < 60000L)
        {
          localFile2.createNewFile();
          localFile2.setLastModified(l);
        }
        else
        {
          localFile1.createNewFile();
          localFile1.setLastModified(l);
        }
      }
      else if ((!localFile1.exists()) && (localFile2.exists()))
      {
        localFile2.setLastModified(l);
        Logger.info(TAG, "!crash1.exists() && crash2.exists()");
      }
      else
      {
        localFile1.delete();
        localFile2.renameTo(localFile1);
        localFile2.setLastModified(l);
        Logger.info(TAG, "crash1.exists() && crash2.exists()");
      }
    }
    catch (IOException localIOException)
    {
      Logger.error(TAG, localIOException.getMessage());
    }
    catch (Exception localException)
    {
      Logger.error(TAG, localException.getMessage());
    }
  }

  public static void clearCrashFlags()
  {
    File localFile1 = new File(getCrashDir(), "crash1.flag");
    File localFile2 = new File(getCrashDir(), "crash2.flag");
    if (localFile1.exists())
      localFile1.delete();
    if (localFile2.exists())
      localFile2.delete();
  }

  public static String getCrashDir()
  {
    File localFile = ContextHolder.context.getDir("crash", 0);
    if (!localFile.exists())
      localFile.mkdirs();
    return localFile.getAbsolutePath();
  }

  public static boolean hasCrashFlag2()
  {
    return new File(getCrashDir(), "crash2.flag").exists();
  }

  public static void onApplicationUpdated()
  {
    Logger.info(TAG, "updateApplication");
    if (!hasCrashFlag2())
      return;
    Logger.info(TAG, "updateApplication1");
    clearCrashFlags();
  }
}
