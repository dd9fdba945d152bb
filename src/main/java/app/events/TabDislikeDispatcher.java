package app.events;

import android.text.TextUtils;

import java.util.Iterator;

import app.base.lib.core.util.BaseEvent;
import app.listener.TabEventListener;

public class TabDislikeDispatcher extends BaseEvent
{

	public final EventHelper registry;
	public final int index;
	public final String tabId;

	public TabDislikeDispatcher(EventHelper eventhelper, String s, String s1, int i)
	{
		super(s, false);
		registry = eventhelper;
		tabId = s1;
		index = i;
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
							new TabDislikeEvent(this, "tabDislikeEvent ui", tabeventlistener)
					);
				}
			} while (iterator.hasNext());
	}
}
