package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class ActivePvEvent extends BaseEvent
{

	public final ActivePvDispatcher dispatcher;
	public final TabEventListener listener;

	public ActivePvEvent(ActivePvDispatcher activepvdispatcher, String s, TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = activepvdispatcher;
		listener = tabeventlistener;
	}

	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "activePvEvent");
			listener.onActivePvEvent();
		}
	}
}
