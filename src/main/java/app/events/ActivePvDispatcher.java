package app.events;

import android.text.TextUtils;

import java.util.Iterator;

import app.base.lib.core.util.BaseEvent;
import app.listener.TabEventListener;

public class ActivePvDispatcher extends BaseEvent
{

	public final EventHelper registry;

	public ActivePvDispatcher(EventHelper eventhelper, String s)
	{
		super(s, false);
		registry = eventhelper;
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
							new ActivePvEvent(this, "activePvEvent ui", tabeventlistener)
					);
				}
			} while (iterator.hasNext());
	}
}
