package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class TabRefreshCompletedEvent extends BaseEvent
{

	public final TabRefreshCompletedDispatcher dispatcher;
	public final TabEventListener listener;

	public TabRefreshCompletedEvent(TabRefreshCompletedDispatcher tabrefreshcompleteddispatcher, String s, TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = tabrefreshcompleteddispatcher;
		listener = tabeventlistener;
	}

	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "tabRefreshCompletedEvent");
			listener.onTabRefreshCompletedEvent();
		}
	}
}
