package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class TabEditEvent extends BaseEvent
{

	public final TabEditDispatcher dispatcher;
	public final TabEventListener listener;

	public TabEditEvent(TabEditDispatcher tabeditdispatcher, String s, TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = tabeditdispatcher;
		listener = tabeventlistener;
	}

	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "tabEditEvent");
			listener.onTabEditEvent(dispatcher.tabs, dispatcher.editedTabs, dispatcher.channel);
		}
	}
}
