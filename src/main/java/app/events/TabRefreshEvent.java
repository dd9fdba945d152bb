package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class TabRefreshEvent extends BaseEvent
{

	public final TabRefreshDispatcher dispatcher;
	public final TabEventListener listener;

	public TabRefreshEvent(TabRefreshDispatcher tabrefreshdispatcher, String s, TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = tabrefreshdispatcher;
		listener = tabeventlistener;
	}
	
	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "tabRefreshEvent");
			listener.onTabRefreshEvent(dispatcher.tabId, dispatcher.refreshing, dispatcher.source);
		}
	}
}
