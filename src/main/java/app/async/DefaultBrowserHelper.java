/*
 * Works out which app the system opens for a plain http view intent, and uses that to decide
 * whether this browser is the default and which setup screen to show. One shared instance is
 * created lazily and registers itself with DestroyableRegistry; onDestroy clears the static
 * reference, so the next getInstance call builds and registers a new one.
 * openDefaultBrowserSettings joins the steps: it gets the resolved package, checks whether that
 * package holds any preferred http activity, then either starts SetDefaultActivity (with or
 * without the current default's package) or shows a toast when this app is already the default.
 */
package app.async;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.activity.SetDefaultActivity;

import app.resources4.Destroyable;
import app.resources4.DestroyableRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断默认浏览器是否是当前浏览器
 *
 */
public class DefaultBrowserHelper implements Destroyable {
	public static final String TAG = "DefaultBrowserSetHelper";
	// 通信标识
	public static final String NO_DEFAULT_SETTINGS = "no_default_settings";
	/**
	 * Intent extra key under which openDefaultBrowserSettings passes the current default browser's
	 * package name to SetDefaultActivity.
	 */
	public static final String EXTRA_DEFAULT_BROWSER_NAME = "defaultBrowserName";
	public static final String ACTION_DEFAULT_BROWSER = "action_default_browser";
	public static DefaultBrowserHelper instance;

	public DefaultBrowserHelper(){
		DestroyableRegistry.getInstance().register(this);
	}

	public static synchronized DefaultBrowserHelper getInstance() {
		if (instance == null) {
			instance = new DefaultBrowserHelper();
		}


		return instance;
	}

	/**
	 * Returns the package of the activity the system would launch for an http view intent. It
	 * returns NO_DEFAULT_SETTINGS when nothing resolves, when resolution lands on the system
	 * "android" package (the chooser used while no default is set), or when any exception is
	 * thrown.
	 */
	public String getDefaultBrowserPackage(Context context) {
		String packgeName = NO_DEFAULT_SETTINGS;
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.google.com"));
			ResolveInfo resolveInfo = context.getPackageManager()
					.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveInfo == null){
				return NO_DEFAULT_SETTINGS;
			}

			String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
			isDefaultBrowser(context);
			if (!packageName.equalsIgnoreCase("android")) {
				packgeName = packageName;
			}
		}
		catch (Exception e){

		}

		return packgeName;
	}

	@SuppressWarnings("deprecation")
	public String getTopActivityClassName(Context context){
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task; index 0 is read without a size check, so an empty list
		// throws.
		List<ActivityManager.RunningTaskInfo> aList = manager.getRunningTasks(1);

		return aList.get(0).topActivity.getClassName();
	}


	/**
	 * 设置为默认浏览器
	 */
	public void openDefaultBrowserSettings(Context context) {
		Intent intent;
		// The resolved package is never null here, because getDefaultBrowserPackage falls back to
		// NO_DEFAULT_SETTINGS instead.
		String packgeName = getDefaultBrowserPackage(context);
		ErrorFormatter.logInfo(TAG, "---packgeName is:"+packgeName);
	    if(TextUtils.isEmpty(packgeName)){
	    	ErrorFormatter.logInfo(TAG, "packgeName is null");
	    	return;
	    }
		// 返回进行操作结果(有没有设置默认浏览器)
		if (getPreferredActivityCount(context, packgeName) == 0) {
			// 没有默认浏览器
			packgeName = NO_DEFAULT_SETTINGS;
		} 
		
		// Example: resolution gives another browser with zero preferred activities, so that
		// browser counts as no default and SetDefaultActivity opens without the extra. If
		// resolution gives this app's package with a preferred entry, only the toast is shown.
		if (packgeName.equalsIgnoreCase(NO_DEFAULT_SETTINGS)) {
			// 当前没有默认浏览器
			// 设置default应用
			intent = new Intent(context, SetDefaultActivity.class);
			context.startActivity(intent);
		} else if (packgeName
				.equalsIgnoreCase(context.getPackageName())) {
			// 当前浏览器已经设置为默认浏览器
			ErrorFormatter.logInfo(TAG,"------browser has been setted default browser");
			
			ToastManager.getInstance().showShortResId(context, R.string.m0);
		} else {
			// 系统中有其他可以做为默认浏览器
			intent = new Intent(context, SetDefaultActivity.class);
			// 将默认浏览器名字告诉SetDefaultActivity
			intent.putExtra(EXTRA_DEFAULT_BROWSER_NAME, packgeName);
			context.startActivity(intent);
		}

	}
	
	@Override
	public void onDestroy() {
		instance = null;
	}

	/**
	 * 判断默认浏览器是否是本浏览器
	 */
	public boolean isDefaultBrowser(Context context) {
		boolean isDefaultBrowser = false;
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.google.com"));
		ResolveInfo resolveInfo = pm.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
		if(resolveInfo != null){
			ErrorFormatter.logInfo(TAG, 
					"-----------get packageName:"+resolveInfo.activityInfo.packageName);
			String temp =resolveInfo.activityInfo.name;
			
			if (temp.equals(BCBrowserActivity.class.getName())
					&& resolveInfo.activityInfo.packageName
					.equalsIgnoreCase(context.getPackageName())) {
				isDefaultBrowser = true;
			} else {
				isDefaultBrowser = false;
			}
		}
		return isDefaultBrowser;
	}

	/**
	 * Counts the components the user has chosen as preferred for browsable http view intents
	 * within the package named by path. getPreferredActivities fills the list passed in. Zero
	 * means that package is not a chosen default, even if resolution picked it.
	 */
	public int getPreferredActivityCount(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		IntentFilter aIntentFilter = new IntentFilter(Intent.ACTION_VIEW);
		aIntentFilter.addCategory(Intent.CATEGORY_BROWSABLE);
		aIntentFilter.addDataScheme("http");
		List<IntentFilter> aList = new ArrayList<IntentFilter>();
		aList.add(aIntentFilter);
		List<ComponentName> mPreferredActivityComponent = new ArrayList<ComponentName>();
		pm.getPreferredActivities(aList, mPreferredActivityComponent, path);
		return mPreferredActivityComponent.size();
	}

}
