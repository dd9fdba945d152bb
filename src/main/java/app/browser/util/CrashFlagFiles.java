/*
 * Tracks repeated crashes with two marker files in the app's private crash directory, using each
 * file's modification time as the crash timestamp. The crash handler calls recordCrashFlag, and
 * hasCrashFlag2 reports whether the second level was reached. clearCrashFlags, or
 * onApplicationUpdated when that level is set, removes the markers.
 */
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
  /**
   * One minute in milliseconds; a crash closer than this to the one stamped on crash1.flag
   * escalates to crash2.flag.
   */
  public static final long CRASH_TIME_WINDOW = 60000L;
  public static final String TAG = "e";

  // A first crash creates crash1.flag; a second crash within a minute escalates to crash2.flag.
  public static void recordCrashFlag()
  {
    String crashDir = getCrashDir();
    File crash1 = new File(crashDir, "crash1.flag");
    File crash2 = new File(crashDir, "crash2.flag");
    long now = System.currentTimeMillis();
    Logger.info(TAG, "createCrashFileFlag ");
    Logger.info(TAG, "crash1 " + crash1.getAbsolutePath());
    Logger.info(TAG, "crash2 " + crash2.getAbsolutePath());
    try
    {
      if ((!crash1.exists()) && (!crash2.exists()))
      {
        crash1.createNewFile();
        crash1.setLastModified(now);
        Logger.info(TAG, "!crash1.exists() && !crash2.exists()");
      }
      else if ((crash1.exists()) && (!crash2.exists()))
      {
        Logger.info(TAG, "crash1.exists() && !crash2.exists()");
        // The time is read before the delete, since deleting the file loses its timestamp.
        long lastCrashTime = crash1.lastModified();
        crash1.delete();
        long elapsed = now - lastCrashTime;
        Logger.info(TAG, "now - lastModified < TIME_DIFF " + now + " " + lastCrashTime + " " + elapsed / 1000L + " 60000");
        // With crash1 stamped at 0, a crash at 10000 gives elapsed 10000 < 60000, so crash2.flag
        // is created. A crash at 70000 instead recreates crash1.flag with the new time.
        if (now - lastCrashTime < 60000L)
        {
          crash2.createNewFile();
          crash2.setLastModified(now);
        }
        else
        {
          crash1.createNewFile();
          crash1.setLastModified(now);
        }
      }
      else if ((!crash1.exists()) && (crash2.exists()))
      {
        // Once at the second level, each further crash only refreshes crash2's timestamp.
        crash2.setLastModified(now);
        Logger.info(TAG, "!crash1.exists() && crash2.exists()");
      }
      else
      {
        // With both files present, crash1 is dropped and crash2 is renamed to take its name.
        crash1.delete();
        crash2.renameTo(crash1);
        crash2.setLastModified(now);
        Logger.info(TAG, "crash1.exists() && crash2.exists()");
      }
    }
    catch (IOException e)
    {
      Logger.error(TAG, e.getMessage());
    }
    catch (Exception e)
    {
      Logger.error(TAG, e.getMessage());
    }
  }

  public static void clearCrashFlags()
  {
    File crash1 = new File(getCrashDir(), "crash1.flag");
    File crash2 = new File(getCrashDir(), "crash2.flag");
    if (crash1.exists())
      crash1.delete();
    if (crash2.exists())
      crash2.delete();
  }

  public static String getCrashDir()
  {
    // Mode 0 is the private mode; getDir creates the directory when needed, and mkdirs covers the
    // case where it still does not exist.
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
    // Flags are cleared on update only when the second level was reached; a lone crash1.flag is
    // left in place.
    if (!hasCrashFlag2())
      return;
    Logger.info(TAG, "updateApplication1");
    clearCrashFlags();
  }
}
