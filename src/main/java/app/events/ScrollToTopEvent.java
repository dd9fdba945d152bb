package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class ScrollToTopEvent extends BaseEvent
{

	public final ScrollToTopDispatcher dispatcher;
	public final TabEventListener listener;

	public ScrollToTopEvent(ScrollToTopDispatcher scrolltotopdispatcher, String s, TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = scrolltotopdispatcher;
		listener = tabeventlistener;
	}
	
	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "scrollToTopEvent");
			listener.onScrollToTop(dispatcher.tabId);
		}
	}
}
