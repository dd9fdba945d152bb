package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class TabSelectEvent extends BaseEvent
{

	public final TabSelectDispatcher dispatcher;
	public final TabEventListener listener;

	public TabSelectEvent(TabSelectDispatcher tabselectdispatcher, String s, TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = tabselectdispatcher;
		listener = tabeventlistener;
	}

	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "tabSelectEvent");
			listener.onTabRefreshEvent(dispatcher.tabId, dispatcher.tabName);
		}
	}
}
