/*
 * Groups static helpers for the browser: guessing file names and extensions from URLs, reading
 * screen size and orientation, toggling fullscreen window flags, and launching shortcut intents.
 * It also covers bitmap overlay, storage and version queries, and a reflective field lookup.
 * guessFileName builds on getFileNameFromUrl. The only shared state is startTime, which
 * markStartTime sets and logTimeSinceStart reads.
 */
package app.browser.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.Window;

import com.lornelio.browser.BCBrowserActivity;

import app.base.lib.core.util.Logger;
import browser.settings.BrowserSettings;

import java.net.URLEncoder;

public class BrowserUtils
{
  public static long startTime;

  /**
   * Returns the text after the last dot, so "a.tar.gz" gives "gz". A null or empty name, no dot,
   * or a trailing dot gives an empty string.
   */
  public static String getFileExtension(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return "";
    if ((paramString.lastIndexOf(".") >= 0) && (paramString.lastIndexOf(".") != -1 + paramString.length()))
      return paramString.substring(1 + paramString.lastIndexOf("."));
    return "";
  }

  public static String getFileNameFromUrl(String paramString)
  {
    if ((paramString != null) && (!paramString.endsWith("/")))
    {
      int i = 1 + paramString.lastIndexOf('/');
      if (i > 0)
        return paramString.substring(i);
    }
    return null;
  }

  public static String guessFileName(String url)
  {
    // First tries the path before a '?' (only when the '?' is not at position 0) and keeps that
    // name if it contains a dot. Otherwise it uses the last segment of the whole decoded URL, and
    // "downloadfile" when none is found.
    String decodedUrl = Uri.decode(url);
    if (decodedUrl != null)
    {
      String urlWithoutQuery = null;
      int i = decodedUrl.indexOf('?');
      if (i > 0)
        urlWithoutQuery = decodedUrl.substring(0, i);
      String pathName;
      if ((urlWithoutQuery != null) && ((pathName = getFileNameFromUrl(urlWithoutQuery)) != null) && (pathName.indexOf('.') >= 0))
        return pathName;
      String fileName = getFileNameFromUrl(decodedUrl);
      if (fileName != null)
      {
        int j = fileName.lastIndexOf('.');
        if ((j < 0) || (j == -1 + fileName.length()))
          return fileName;
        // Cut the name at the first non-alphanumeric character after the extension dot.
        char[] extensionChars = fileName.substring(1 + j).toCharArray();
        int k = -1;
        for (int m = 0; m < extensionChars.length; m++)
        {
          if ((!Character.isLetter(extensionChars[m])) && (!Character.isDigit(extensionChars[m])))
          {
            k = j + (m + 1);
            break;
          }
        }
        // For "a.png;x", j is 1 and the ';' is found at m = 3, so k = 5 and the result is "a.png".
        // If no such character exists, k stays -1. If the very first extension character is one, k
        // - j is 1. In both cases the whole name is kept.
        if (k - j < 2)
          return fileName;
        return fileName.substring(0, k);
      }
    }
    return "downloadfile";
  }

  /**
   * Casts the context to an activity; any failure, such as a non-activity context, returns 480.
   */
  public static final int getScreenWidth(Context paramContext)
  {
    try
    {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      ((Activity)paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      return localDisplayMetrics.widthPixels;
    }
    catch (Exception localException)
    {
      return 480;
    }
  }

  @SuppressLint({"NewApi"})
  public static final boolean hasPermanentMenuKey(Context paramContext)
  {
    BrowserSettings.checkApiLevel();
    return ViewConfiguration.get(paramContext).hasPermanentMenuKey();
  }

  public static boolean isPortrait(Context paramContext)
  {
    Configuration localConfiguration = paramContext.getResources().getConfiguration();
    // Value 1 is Configuration.ORIENTATION_PORTRAIT; a null configuration counts as not portrait.
    return (localConfiguration != null) && (localConfiguration.orientation == 1);
  }

  public static String getAppVersionName(Context paramContext)
  {
    try
    {
      // URL-encodes the version name as UTF-8. String.valueOf turns a null name into "null"
      // instead of failing, and any lookup error returns null.
      return URLEncoder.encode(String.valueOf(paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName), "utf-8");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return null;
    }
  }

  public static String getBrowserInfo(Context paramContext)
  {
    return null;
  }

  public static final void markStartTime()
  {
    // Sets the shared reference point that logTimeSinceStart subtracts from.
    startTime = System.currentTimeMillis();
  }

  public static final void logTimeSinceStart(String paramString)
  {
    // Logs the milliseconds since the last markStartTime call, or since the epoch if it was never
    // called, because startTime defaults to 0.
    Logger.debug("forstart", paramString + ":" + (System.currentTimeMillis() - startTime));
  }

  public static long getAvailableStorageBytes()
  {
    long l = -1L;
    try
    {
      StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      // Widens to long before multiplying so that block count times block size cannot overflow
      // int; -1 signals failure.
      l = (long)localStatFs.getAvailableBlocks() * localStatFs.getBlockSize();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      l = -1L;
    }
    return l;
  }

  public static final void launchShortcut(Context paramContext, String paramString)
  {
    launchShortcutWithZoom(paramContext, paramString, false);
  }

  public static final void launchShortcutWithZoom(Context paramContext, String paramString, boolean paramBoolean)
  {
    // Targets BCBrowserActivity explicitly with the URL as data; the zoom extra is present only
    // when true.
    Intent localIntent = new Intent("com.lornelio.browser.action.SHORTCUT", Uri.parse(paramString));
    if (paramBoolean)
      localIntent.putExtra("zoomi_page", paramBoolean);
    localIntent.setComponent(new ComponentName(paramContext, BCBrowserActivity.class));
    paramContext.startActivity(localIntent);
  }

  public static final void setFullscreen(boolean paramBoolean, Context paramContext)
  {
    if (BrowserSettings.isFullscreenSupported())
    {
      Window localWindow = ((Activity)paramContext).getWindow();
      if (paramBoolean)
      {
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN and 2048 is
        // FLAG_FORCE_NOT_FULLSCREEN. Each branch sets one and clears the other so they never
        // conflict. Nothing changes when BrowserSettings reports no support.
        localWindow.addFlags(1024);
        localWindow.clearFlags(2048);
      }
      else
      {
        localWindow.addFlags(2048);
        localWindow.clearFlags(1024);
      }
    }
  }

  public static final int getScreenHeight(Context paramContext)
  {
    // Unlike getScreenWidth there is no fallback, so a non-activity context makes this throw.
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    ((Activity)paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    return localDisplayMetrics.heightPixels;
  }

  public static final String concatStrings(String... paramArrayOfString)
  {
    // Returns null for a null or empty array; null elements are appended as the text "null".
    if ((paramArrayOfString == null) || (paramArrayOfString.length == 0))
      return null;
    int i = paramArrayOfString.length;
    StringBuilder localStringBuilder = new StringBuilder();
    for (int j = 0; j < i; j++)
      localStringBuilder.append(paramArrayOfString[j]);
    return localStringBuilder.toString();
  }

  public static Bitmap overlayBitmap(Context paramContext, Bitmap paramBitmap1, Bitmap paramBitmap2)
  {
    if ((paramBitmap1 == null) || (paramBitmap2 == null))
      return null;
    Bitmap localBitmap = Bitmap.createBitmap(paramBitmap2.getWidth(), paramBitmap2.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap);
    localCanvas.drawBitmap(paramBitmap2, 0.0F, 0.0F, null);
    // Centers the first bitmap on a copy of the second, which sets the output size. A 100x100 base
    // with a 40x40 overlay draws it at (30, 30), using integer division.
    localCanvas.drawBitmap(paramBitmap1, paramBitmap2.getWidth() / 2 - paramBitmap1.getWidth() / 2, paramBitmap2.getHeight() / 2 - paramBitmap1.getHeight() / 2, null);
    return localBitmap;
  }

  public static final int getStaticIntField(String paramString1, String paramString2, String paramString3)
  {
    try
    {
      // Reads a public static int of a nested class by reflection, so ("a.R", "id", "x") reads
      // a.R$id.x. Any failure, including a missing class or field, gives 0.
      return (Integer)Class.forName(paramString1 + '$' + paramString2).getField(paramString3).get(null);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return 0;
    }
  }
}
