package app.events;

import android.text.TextUtils;

import java.util.Iterator;

import app.base.lib.core.util.BaseEvent;
import app.listener.TabEventListener;

public class TabRefreshDispatcher extends BaseEvent
{

	public final EventHelper registry;
	public final boolean refreshing;
	public final String source;
	public final String tabId;

	public TabRefreshDispatcher(EventHelper eventhelper, String s, String tabId, boolean flag, String s1)
	{
		super(s, false);
		registry = eventhelper;
		this.tabId = tabId;
		refreshing = flag;
		source = s1;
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
							new TabRefreshEvent(this, "tabRefreshEvent ui", tabeventlistener)
					);
				}
			} while (iterator.hasNext());
	}
}
