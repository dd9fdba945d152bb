package app.events;

import app.base.lib.core.util.BaseEvent;
import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

public class ItemReadEvent extends BaseEvent
{

	public final ItemReadDispatcher dispatcher;
	public final TabEventListener listener;

	public ItemReadEvent(ItemReadDispatcher itemreaddispatcher, String s, TabEventListener tabeventlistener)
	{
		super(s, false);
		dispatcher = itemreaddispatcher;
		listener = tabeventlistener;
	}

	@Override
	public void execute()
	{
		if (listener != null)
		{
			Logger.debug("EventHelper", "itemReadEvent");
			listener.onItemRead(dispatcher.itemId, dispatcher.position, dispatcher.type, dispatcher.title, dispatcher.subtitle, dispatcher.url);
		}
	}
}
