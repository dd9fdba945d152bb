/*
 * Keeps one shared registry of TabEventListener objects, keyed by a caller-chosen string, and
 * delivers tab and feed events to them in two ways. The post methods log the call and submit a
 * dispatcher task to ThreadManager's callback executor instead of calling listeners themselves.
 * Each task is built with this helper, an event name and the event's arguments. The dispatch
 * methods instead walk the registry on the caller's thread and invoke one listener callback per
 * entry. A listener must be registered before an event is posted or dispatched in order to receive
 * it.
 */
package app.events;

import android.content.Intent;
import android.text.TextUtils;

import com.bms.utils.Channel;

import app.base.lib.core.util.Logger;
import app.listener.TabEventListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件分发，事件在线程池中通知已注册的 TabEventListener
 */
public class EventHelper {
	private static final String TAG = "EventHelper";


	/**
	 * Being a ConcurrentHashMap, it rejects null keys and null listeners with a
	 * NullPointerException. Its iterators never throw ConcurrentModificationException, so a
	 * listener may unregister while a dispatch loop is running.
	 */
	public Map<String,TabEventListener> listeners = new ConcurrentHashMap<>();

	/**
	 * Holds the shared instance, created when this holder class is first used; both getInstance
	 * methods return this same object.
	 */
	public static class EventHelperHolder {
		public static EventHelper instance = new EventHelper();

		public static EventHelper getInstance() {
			return instance;
		}
	}

	/**
	 * An instance made with this public constructor has its own empty registry and does not see
	 * listeners registered on the shared one.
	 */
	public EventHelper() {
	}


	public static EventHelper getInstance() {
		return EventHelperHolder.instance;
	}


	/**
	 * Keys are unique: registering under an existing key replaces the earlier listener, and only
	 * the latest one is reached.
	 */
	public void registerListener(String cls,TabEventListener listener) {
		listeners.put(cls, listener);
	}


	/**
	 * 订阅Feed Tab切换事件
	 */
	public void postTabSelect(String channelCode, String trigger) {
		Logger.info(TAG, "tabSelectEvent call,channel:" + channelCode + " trigger: " + trigger);

		// Each post method follows this pattern: log, then submit a new dispatcher task and return
		// without waiting on it.
		ThreadManager.getCallbackExecutor().submit(
				new TabSelectDispatcher(this, "tabSelectEvent", channelCode, trigger));
	}

	/**
	 * 订阅活跃打点
	 */
	public void postActivePv() {
		Logger.info(TAG, "itemReadEvent call");

		ThreadManager.getCallbackExecutor().submit(
				new ActivePvDispatcher(this, "activePv"));
	}

	public void dispatchInitConf() {
		try {
			// Walks the keys and looks each listener up again, so an entry removed during the loop
			// yields null and is skipped.
			Iterator<String> key = listeners.keySet().iterator();
			if (null != key && key.hasNext()) {
				do {
					String skey = key.next();
					// In a do-while, continue jumps to the hasNext check, so skipping an empty key
					// still advances the loop.
					if (TextUtils.isEmpty(skey)) {
						continue;
					}
					TabEventListener listener = listeners.get(skey);
					if (listener != null) {
						listener.onInitConf();
					}
				} while (key.hasNext());
			}
		} catch (Throwable e) {
			// One catch wraps the whole loop: if a listener throws, the error is logged and
			// listeners not yet reached get no callback for this event.
			Logger.error(TAG, "onInitConf", e);
		}
	}

	public void postScrollToTop(String channelCode) {
		Logger.info(TAG, "scrollToTopEvent call,channelCode: " + channelCode);

		ThreadManager.getCallbackExecutor().submit(
				new ScrollToTopDispatcher(this, "scrollToTopEvent", channelCode));
	}


	/**
	 * 订阅feed列表加载成功事件
	 */
	public void postTabRefreshCompleted() {
		Logger.info(TAG, "tabRefreshCompletedEvent call ");

		ThreadManager.getCallbackExecutor().submit(
				new TabRefreshCompletedDispatcher(this, "tabRefreshCompletedEvent"));
	}


	public void postTabEdit(List<Channel> items, List<Channel> userItems, Channel defaultItem) {
		Logger.info(TAG, "tabEditEvent call ");

		ThreadManager.getCallbackExecutor().submit(
				new TabEditDispatcher(this, "tabEditEvent", items, userItems, defaultItem));
	}


	/**
	 * Removing an unknown key does nothing; a null key throws NullPointerException from the
	 * concurrent map.
	 */
	public void unregisterListener(String cls) {
		listeners.remove(cls);
	}


	public void postReplaceFragment(int type, Intent intent) {
		Logger.info(TAG, "replaceFragmentEvent call, method:" + type);
		ThreadManager.getCallbackExecutor().submit(
				new ReplaceFragmentDispatcher(this, "replaceFragmentEvent", type, intent));
	}


	public void postItemRead(String channelCode, int position, String itemId,String url,String rqid,String title) {
		Logger.info(TAG, "itemReadEvent call,channelCode: " + channelCode + " position: " + position + " itemid: " + itemId + " url: " + url + " rqid: " + rqid + " title: " + title);

		ThreadManager.getCallbackExecutor().submit(
				new ItemReadDispatcher(this, "itemReadEvent", channelCode, position, itemId, url, rqid, title));
	}

	/**
	 * 订阅用户对Tab内容不喜欢的事件
	 */
	public void postTabDislike(String channelCode, int postion) {
		Logger.info(TAG, "tabDislikeEvent call,channel: " + channelCode + " position: " + postion);

		ThreadManager.getCallbackExecutor().submit(
				new TabDislikeDispatcher(this, "tabDislikeEvent", channelCode, postion));
	}



	/**
	 * 订阅资讯列表刷新事件
	 */
	public void postTabRefresh(String channelCode, boolean isSwitchPage, String trigger) {
		Logger.info(TAG, "onTabRefreshEvent call,channel:" + channelCode + " isHomeTab: " + isSwitchPage + " trigger: " + trigger);

		ThreadManager.getCallbackExecutor().submit(
				new TabRefreshDispatcher(this, "tabRefreshEvent", channelCode, isSwitchPage, trigger));
	}


	/**
	 * 发布switch tab view callback ui
	 */
	public void dispatchSwitchTabView(String channelCode) {
		// Same walk as dispatchInitConf, passing channelCode unchanged to each listener reached.
		try {
			Iterator<String> key = listeners.keySet().iterator();
			if (null != key && key.hasNext()) {
				do {
					String skey = key.next();
					if (TextUtils.isEmpty(skey)) {
						continue;
					}
					TabEventListener listener = listeners.get(skey);
					if (listener != null) {
						listener.onSwitchTabViewUI(channelCode);
					}
				} while (key.hasNext());
			}
		} catch (Throwable e) {
			Logger.error(TAG, "onSwitchTabViewUI", e);
		}
	}



	/**
	 * 发布tab选中callback ui
	 */
	public void dispatchTabSelect(String channelCode) {
		try {
			Iterator<String> key = listeners.keySet().iterator();
			if (null != key && key.hasNext()) {
				do {
					String skey = key.next();
					if (TextUtils.isEmpty(skey)) {
						continue;
					}
					TabEventListener listener = listeners.get(skey);
					if (listener != null) {
						listener.onTabSelectUI(channelCode);
					}
				} while (key.hasNext());
			}
		} catch (Throwable e) {
			Logger.error(TAG, "onTabSelectUI", e);
		}
	}

	/**
	 * 发布tab重新选中callback ui
	 */
	public void dispatchTabReSelect(String channelCode) {
		try {
			Iterator<String> key = listeners.keySet().iterator();
			if (null != key && key.hasNext()) {
				do {
					String skey = key.next();
					if (TextUtils.isEmpty(skey)) {
						continue;
					}
					TabEventListener listener = listeners.get(skey);
					if (listener != null) {
						listener.onTabReSelectUI(channelCode);
					}
				} while (key.hasNext());
			}
		} catch (Throwable e) {
			Logger.error(TAG, "onTabReSelectUI", e);
		}
	}



	/**
	 * reset listview
	 */
	public void dispatchFeedListViewHide() {
		try {
			Iterator<String> key = listeners.keySet().iterator();
			if (null != key && key.hasNext()) {
				do {
					String skey = key.next();
					if (TextUtils.isEmpty(skey)) {
						continue;
					}
					TabEventListener listener = listeners.get(skey);
					if (listener != null) {
						listener.onFeedListViewHideUI();
					}
				} while (key.hasNext());
			}
		} catch (Throwable e) {
			Logger.error(TAG, "onFeedListViewHideUI", e);
		}
	}



	/**
	 * 发布listview scroll ui
	 */
	public void dispatchScrolled(int dX, int dY) {
		// Unlike the other dispatch methods, only the listener under the key "FeedListView" gets
		// scroll deltas; with none registered the call does nothing.
		TabEventListener listener = listeners.get("FeedListView");
		if (listener != null) {
			listener.onScrolled(dX, dY);
		}
	}


}
