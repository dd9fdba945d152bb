package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class TabDislikeEvent extends BaseEvent
{

	public final TabDislikeDispatcher dispatcher;
	public final TabEventListener listener;

	public TabDislikeEvent(TabDislikeDispatcher tabdislikedispatcher, String s, TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = tabdislikedispatcher;
		listener = tabeventlistener;
	}

	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "tabDislikeEvent");
			listener.onTabDislike(dispatcher.tabId, dispatcher.index);
		}
	}
}
