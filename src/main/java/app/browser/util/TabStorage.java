/*
 * Persists open tabs in the "sp_name_home" preferences file. save_all_tab lists tab ids in order,
 * each id key holds that tab's string, and current_tab_index holds the selection. Saving either
 * replaces an existing entry or appends a new id, while the removal methods rebuild or clear the
 * list. Every write goes through PrefsUtils.apply.
 */
package app.browser.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.async.PrefsUtils;
import app.async.UrlUtils;

public class TabStorage
{
  public static final String ALL_TABS_KEY = "save_all_tab";
  public static final String CURRENT_TAB_INDEX_KEY = "current_tab_index";

  // Tab ids are kept as an "@"-separated list; each id maps to its saved value.
  public static void saveTab(Context paramContext, int paramInt1, String paramString, int paramInt2)
  {
    // Values rejected by UrlUtils.isInvalid are not stored at all.
    if (UrlUtils.isInvalid(paramString))
      return;
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("sp_name_home", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    String str1 = String.valueOf(paramInt1);
    // An id whose stored value is non-empty is treated as already listed, so only its value and
    // the selected index change.
    if (!localSharedPreferences.getString(str1, "").equals(""))
    {
      localEditor.putString(str1, paramString);
      localEditor.putInt("current_tab_index", paramInt2);
    }
    else
    {
      String str2 = localSharedPreferences.getString("save_all_tab", "");
      if (str2.equals(""))
        localEditor.putString("save_all_tab", str1);
      else
        localEditor.putString("save_all_tab", str2 + "@" + str1);
      localEditor.putString(str1, paramString);
      localEditor.putInt("current_tab_index", paramInt2);
    }
    PrefsUtils.apply(localEditor);
  }

  public static void resetTabState(Context paramContext)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("sp_name_home", 0).edit();
    localEditor.remove("save_all_tab");
    localEditor.remove("current_tab_index");
    PrefsUtils.apply(localEditor);
  }

  public static int getCurrentTabIndex(Context paramContext)
  {
    return paramContext.getSharedPreferences("sp_name_home", 0).getInt("current_tab_index", 0);
  }

  // Loads the tab store off the main thread (AsyncJobHandler.MSG_INIT_GROUP)
  public static void init(Context paramContext)
  {
    getPreferences(paramContext).getAll();
  }

  public static SharedPreferences getPreferences(Context paramContext)
  {
    return paramContext.getSharedPreferences("sp_name_home", 0);
  }

  public static String[] getAllSavedTabs(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("sp_name_home", 0);
    String str = localSharedPreferences.getString("save_all_tab", "");
    // With nothing listed it returns null rather than an empty array; a listed id with no stored
    // value comes back as an empty string.
    if (str.equals(""))
      return null;
    String[] arrayOfString2 = str.split("@");
    int i = arrayOfString2.length;
    String[] arrayOfString3 = new String[i];
    for (int j = 0; j < i; j++)
      arrayOfString3[j] = localSharedPreferences.getString(arrayOfString2[j], "");
    return arrayOfString3;
  }

  public static void setCurrentTabIndex(Context paramContext, int paramInt)
  {
    PrefsUtils.apply(paramContext.getSharedPreferences("sp_name_home", 0).edit().putInt("current_tab_index", paramInt));
  }

  public static void removeTab(Context paramContext, int paramInt)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("sp_name_home", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    String str1 = localSharedPreferences.getString("save_all_tab", "");
    String str2 = "";
    int i = 0;
    // Rebuilds the list without the given id, so removing 2 from "1@2@3" gives "1@3". Each
    // matching entry also has its value key removed.
    String[] arrayOfString = str1.split("@");
    int j = arrayOfString.length;
    for (int k = 0; k < j; k++)
    {
      if (arrayOfString[k].equals(String.valueOf(paramInt)))
      {
        PrefsUtils.apply(localEditor.remove(arrayOfString[k]));
        continue;
      }
      // i counts the kept ids so that the first one gets no leading separator.
      if (i == 0)
        str2 = arrayOfString[k];
      else
        str2 = str2 + "@" + arrayOfString[k];
      i++;
    }
    localEditor.putString("save_all_tab", str2);
    PrefsUtils.apply(localEditor);
  }

  public static void removeAllTabs(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("sp_name_home", 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    String str = localSharedPreferences.getString("save_all_tab", "");
    // With nothing listed, nothing is removed, not even current_tab_index.
    if (str.equals(""))
      return;
    String[] arrayOfString = str.split("@");
    int i = arrayOfString.length;
    for (int j = 0; j < i; j++)
      localEditor.remove(arrayOfString[j]);
    PrefsUtils.apply(localEditor);
    // Runs after the value keys are applied and drops the list and index keys through a separate
    // editor.
    resetTabState(paramContext);
  }

  public static void removeTabAndSelect(Context paramContext, int paramInt1, int paramInt2)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("sp_name_home", 0).edit();
    // Sets the new selection and drops the tab's value first; removeTab then takes the id out of
    // the list.
    localEditor.putInt("current_tab_index", paramInt2);
    PrefsUtils.apply(localEditor.remove(String.valueOf(paramInt1)));
    removeTab(paramContext, paramInt1);
  }
}
