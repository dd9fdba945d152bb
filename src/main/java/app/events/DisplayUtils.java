package app.events;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.TypedValue;

import java.lang.reflect.Method;

import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

public class DisplayUtils
{
	public static Handler mainHandler = new KeyguardDismissHandler(Looper.getMainLooper());

	public static int dipToPx(float f)
	{
		float f1 = AppGlobals.getAppContext().getResources().getDisplayMetrics().density;
		return (int)(f * f1 + 0.5F);
	}

	public static void dismissKeyguardIfLocked(Context context)
	{
		Logger.debug("DisplayUtils", "check unlock keyguard");
		boolean locked = isKeyguardLocked(context);
		if(locked){
			Logger.debug("DisplayUtils", "keyguard is locked");
			Message msg = mainHandler.obtainMessage(0);
			msg.obj = context;
			mainHandler.sendMessageDelayed(msg, 500L);
		}else {
			Logger.debug("DisplayUtils", "keyguard is disabled");
		}


	}

	public static boolean isScreenOn(Context context)
	{
		boolean serviceManager;
		try
		{
			PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService(
					Context.POWER_SERVICE);

			if (powerManager != null)
			{
				serviceManager = powerManager.isInteractive();
			}
			else
			    return true;
		}
		catch (Exception e)
		{
			TextBuilder.logException("isScreenOn Exception:", e, "DisplayUtils");
			return true;
		}

		return serviceManager;
	}

	public static boolean hasNavigationBar(Context context)
	{
		boolean hasNav;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0)
		{
			hasNav = rs.getBoolean(id);
		}
		else
		{
			hasNav = false;
		}
		// The qemu.hw.mainkeys system property overrides the resource setting
		try
		{
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", new Class[] {String.class});
			String navBarOverride = (String)m.invoke(systemPropertiesClass, new Object[] {
					"qemu.hw.mainkeys"
			});
			if ("1".equals(navBarOverride))
			{
				hasNav = false;
			}
			else if ("0".equals(navBarOverride))
				hasNav = true;
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return hasNav;
	}

	public static int spToPx(int i)
	{
		return (int)(TypedValue.applyDimension(2, i, AppGlobals.getResources().getDisplayMetrics()) + 0.5F);
	}

	public static boolean isKeyguardLocked(Context context)
	{
		PowerManager powerM = (PowerManager)context.getSystemService("power");
		KeyguardManager keyguardM = (KeyguardManager)context.getSystemService("keyguard");

		return (powerM.isScreenOn()) && (keyguardM.inKeyguardRestrictedInputMode());
	}


}
