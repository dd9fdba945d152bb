package app.events;

import android.text.TextUtils;

import java.util.Iterator;

import app.base.lib.core.util.BaseEvent;
import app.listener.TabEventListener;

public class TabSelectDispatcher extends BaseEvent
{

	public final EventHelper registry;
	public final String tabId;
	public final String tabName;

	public TabSelectDispatcher(EventHelper eventhelper, String s, String s1, String s2)
	{
		super(s, false);
		registry = eventhelper;
		tabId = s1;
		tabName = s2;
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
							new TabSelectEvent(this, "tabSelectEvent ui", tabeventlistener)
					);
				}
			} while (iterator.hasNext());
	}
}
