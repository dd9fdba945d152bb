package app.events;

import android.text.TextUtils;

import java.util.Iterator;

import app.base.lib.core.util.BaseEvent;
import app.listener.TabEventListener;

public class ItemReadDispatcher extends BaseEvent
{

	public final EventHelper registry;
	public final String itemId;
	public final int position;
	public final String type;
	public final String title;
	public final String subtitle;
	public final String url;

	public ItemReadDispatcher(EventHelper eventhelper,
                              String s,
                              String itemId,
                              int position,
                              String type,
                              String title,
                              String subtitle,
                              String url
	)
	{
		super(s, false);
		registry = eventhelper;
		this.itemId = itemId;
		this.position = position;
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		this.url = url;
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
							new ItemReadEvent(this, "itemReadEvent ui", tabeventlistener)
					);
				}
			} while (iterator.hasNext());
	}
}
