package app.events;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;

import app.base.lib.core.util.BaseEvent;
import app.listener.TabEventListener;

public class ReplaceFragmentDispatcher extends BaseEvent
{

	public final EventHelper registry;
	public final int tabIndex;
	public final Intent intent;

	public ReplaceFragmentDispatcher(EventHelper eventhelper, String s, int i, Intent intent)
	{
		super(s, false);
		registry = eventhelper;
		tabIndex = i;
		this.intent = intent;
	}

	@Override
	public void execute()
	{
		Iterator<String> iterator = registry.listeners.keySet().iterator();
		if (iterator != null && iterator.hasNext())
			do
			{
				String s = iterator.next();
				if (!TextUtils.isEmpty(s))
				{
					TabEventListener tabeventlistener = registry.listeners.get(s);
					AppGlobals.getMainHandler().post
					(
							new ReplaceFragmentEvent(this, "replaceFragmentEvent ui", tabeventlistener)
					);
				}
			} while (iterator.hasNext());
	}
}
