package app.events;

import android.text.TextUtils;

import com.bms.utils.Channel;

import java.util.Iterator;
import java.util.List;

import app.base.lib.core.util.BaseEvent;
import app.listener.TabEventListener;

public class TabEditDispatcher extends BaseEvent
{

	public final EventHelper registry;
	public final List tabs;
	public final List editedTabs;
	public final Channel channel;

	public TabEditDispatcher(EventHelper eventhelper, String s, List list, List list1, Channel channel)
	{
		super(s, false);
		registry = eventhelper;
		tabs = list;
		editedTabs = list1;
		this.channel = channel;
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
							new TabEditEvent(this, "tabEditEvent ui", tabeventlistener)
					);
				}
			} while (iterator.hasNext());
	}
}
