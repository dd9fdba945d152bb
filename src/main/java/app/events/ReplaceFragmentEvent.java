package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class ReplaceFragmentEvent extends BaseEvent
{

	public final ReplaceFragmentDispatcher dispatcher;
	public final TabEventListener listener;

	public ReplaceFragmentEvent(ReplaceFragmentDispatcher replacefragmentdispatcher, String s,
			TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = replacefragmentdispatcher;
		listener = tabeventlistener;
	}

	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "replaceFragmentEvent");
			listener.onReplaceFragment(dispatcher.tabIndex, dispatcher.intent);
		}
	}
}
