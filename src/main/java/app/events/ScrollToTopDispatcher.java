package app.events;

import android.text.TextUtils;

import java.util.Iterator;

import app.base.lib.core.util.BaseEvent;
import app.listener.TabEventListener;

public class ScrollToTopDispatcher extends BaseEvent
{

	public final EventHelper registry;
	public final String tabId;

	public ScrollToTopDispatcher(EventHelper eventhelper, String s, String tabId)
	{
		super(s, false);
		registry = eventhelper;
		this.tabId = tabId;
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
							new ScrollToTopEvent(this, "scrollToTopEvent ui", tabeventlistener)
					);
				}
			} while (iterator.hasNext());
	}
}
