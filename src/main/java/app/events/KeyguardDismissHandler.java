package app.events;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

public final class KeyguardDismissHandler extends Handler
{

	public KeyguardDismissHandler(Looper looper)
	{
		super(looper);
	}

	@Override
	public void handleMessage(Message message)
	{
		Context context = (Context)message.obj;
		Logger.debug("DisplayUtils", "try dismissing keyguard");
		try
		{
			// Ask SystemUI (stock and vendor action) to dismiss the keyguard
			Intent intent = (new Intent("com.android.systemui.START_ACTIVITY_DISMISSING_KEYGUARD")).putExtra("activity_intent", new Intent("")).putExtra("intent", new Intent(""));
			context.sendBroadcast(intent);
			intent = (new Intent("action.start.activity.dismissing.keyguard")).putExtra("activity_intent", new Intent("")).putExtra("intent", new Intent(""));
			context.sendBroadcast(intent);
		}
		catch (Exception exception)
		{
			Logger.debug("DisplayUtils", TextBuilder.newBuilder("Exception: ").append(exception.getMessage()).toString());
		}
	}
}
