/*
 * Runs app data jobs on a single background looper thread, so that visit recording, history
 * queries, tab storage setup and runnables stay off the caller's thread. Callers get the shared
 * instance from getInstance and call attach to supply the context. They then enqueue work through
 * methods that wrap an Object[] payload in a Message, and the message's what selects a case in
 * handleMessage. Query results return as Cursor messages to a Handler the caller supplies. attach
 * registers the instance with DestroyableRegistry, and onDestroy stops the thread and clears the
 * singleton.
 */
package app.async;


import app.debug.DebugFlags;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import app.bookmarks.BookmarkManager;
import app.bookmarks.BrowserContract;
import app.browser.util.TabStorage;
import app.resources4.Destroyable;
import app.resources4.DestroyableRegistry;
import app.browser.core.history.data.dao.HistoryDao;
import app.base.lib.core.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class AsyncJobHandler extends HandlerThread implements Handler.Callback, Destroyable { 
  public static final int MSG_SAVE_RECORD=10001;

  public static final int MSG_QUERY_VISITS=10010;

  public static final int MSG_RUN_RUNNABLE=10012;

  public static final int MSG_QUERY_CURSOR=10013;

  public static final int MSG_RESERVED_10020=10020;

  public static final int MSG_RESERVED_10021=10021;

  public static final int MSG_INIT_GROUP=10022;

  public static final int MSG_RESERVED_10024=10024;

  public static final String TAG="ASYNCJOB";

  public Handler handler=null;

  public HashSet<String> pendingKeys = new HashSet<String>();

  public ArrayList<Pair<Long, Message>> pendingMessages= null;

  public Context appContext;

  public static AsyncJobHandler instance;

  public static Object LOCK = new Object();

  public boolean initialized = false;

  /**
   * Starts the thread at once; getLooper blocks until the looper exists, so handler is set before
   * the constructor returns.
   */
  public AsyncJobHandler() {
    super("AsyncDataJobHandler", 10);

    start();
    handler=new Handler(getLooper(), this);
  }

  /**
   * Creates the instance lazily under LOCK. Because onDestroy resets instance to null, the next
   * call builds a fresh thread.
   */
  public static final synchronized AsyncJobHandler getInstance() {
    synchronized (LOCK) {
      if(instance == null) {
        instance = new AsyncJobHandler();
      }
      return instance;
    }
  }

  public boolean isInitialized() {
    return this.initialized;
  }

  @Override
  public boolean handleMessage(Message msg) {
    long timeStart = 0;

    if (DebugFlags.DEBUG) {
      timeStart = System.currentTimeMillis();
      Logger.debug(TAG, String.format("Start handle async job %d", msg.what));

    }
    final Context context = this.appContext;

    // Every job depends on attach having run first. Without appContext the message is dropped and
    // false is returned.
    if(context == null) {
      Logger.debug(TAG, "No context, quit handling job");
      return false;
    }

    boolean handled = true;
    try{
      // Each enqueuing method fixes the index layout of this array for its message id.
      Object[] objs = (Object[])msg.obj;
      switch (msg.what) {
      case MSG_SAVE_RECORD:
        // Indices 3 and 2 are read in that order so recordVisit gets the title before the favicon.
        // saveRecord stores url at 1, favicon at 2 and title at 3.
        BookmarkManager.recordVisit(
            (Context)objs[0], 
            (String)objs[1], 
            (String)objs[3],
            (String)objs[2],
            (String)objs[4],
            (String)objs[5],
            (String)objs[6],
            (Handler)objs[7]);
        break;
      case MSG_QUERY_VISITS:
        // The cursor is not closed here; it goes to the caller's Handler in a message whose what
        // is 0.
        Cursor visitCursor = context.getContentResolver().query(BrowserContract.HistoryTable.contentUri, BrowserContract.HistoryTable.projection,
           "visits >= 0 AND created > 0",
           null, null);
        Message visitMsg = new Message();
        visitMsg.obj = visitCursor;
        ((Handler)objs[0]).sendMessage(visitMsg);
        break;
      case MSG_QUERY_CURSOR:
        final Cursor cursor = HistoryDao.queryHistory();
        // Same reply pattern as the visits query, but with what set to 1 instead of 0.
        Message historyMsg = new Message();
        historyMsg.what = 1;
        historyMsg.obj = cursor;
        ((Handler)objs[0]).sendMessage(historyMsg);
        break;
      case MSG_RUN_RUNNABLE:
        Runnable r = (Runnable) objs[0];
        // This catch lets a failing runnable still reach the timing log. The outer catch covers
        // bad casts and query errors and keeps the looper running.
        try {
          r.run();
        } catch (Throwable t) {
          t.printStackTrace();
        } 
        break;  
      case MSG_INIT_GROUP:
        // Reads appContext, not the context carried in the payload.
        TabStorage.init(context);
        break;
      case MSG_RESERVED_10020:
      case MSG_RESERVED_10021:
      case MSG_RESERVED_10024:
      default:
        // Reserved and unknown ids report the message as unhandled.
        handled = false;
        break;
      } 
    } catch(Throwable t) {
      t.printStackTrace();
    }

    if (DebugFlags.DEBUG) {
      Logger.debug(TAG, String.format("End handle async job %d, taken time in ms: %d", msg.what, System.currentTimeMillis() - timeStart));
    }

    return handled;
  }

  @Override
  public void onDestroy() {
    // Queued work is removed before quit, so none of it runs afterwards. Nulling instance lets
    // getInstance start over.
    synchronized (LOCK) {
      synchronized(this) {
        if(handler != null) {
          handler.removeCallbacksAndMessages(null);
        }
        if(this.pendingMessages != null) {
          this.pendingMessages.clear();
        }
      }
      this.quit();
      handler = null;
      pendingMessages = null;
      pendingKeys.clear();
      pendingKeys = null;
      appContext = null;
      instance = null;
    }
  }

  @Override
  public void onLooperPrepared() {
    synchronized(this) {
      if(pendingMessages != null) {
        for(Pair<Long, Message> pair : pendingMessages) {
          handler.sendMessageDelayed(pair.second, pair.first.intValue());
        }
        pendingMessages.clear();
        pendingMessages = null;
      }
    }
  }

  /**
   * The init job returns early unless attach has already set appContext.
   */
  public void initialize(Context context) { 
    sendOrQueue(MSG_INIT_GROUP, new Object[]{context}, 0);
  }

  /**
   * Runs directly on the looper, outside handleMessage, so the runnable's exceptions are not
   * caught there. postWithDelay goes through the catching path instead.
   */
  public void post(Runnable run) {
    Handler handler = this.handler;
    if(handler == null) {
      Logger.error("AsyncDataJobHandler", "AsyncDataJobHandler post method have error");
    } else {
      handler.post(run);
    }
  }

  public void postDelayed(Runnable run, int delay) {
    Handler handler = this.handler;
    if(handler == null) {
      Logger.error("AsyncDataJobHandler", "AsyncDataJobHandler post method have error");
    } else {
      handler.postDelayed(run, delay);
    }
  }

  public void attach(Context context) {
    initialized = true;
    this.appContext = context;
    DestroyableRegistry.getInstance().register(this);
  }

  // Without a handler the message is kept and sent later from onLooperPrepared().
  private final void sendOrQueue(int msgId, Object obj, long timeout) {
    final Message msg = new Message();
    msg.what = msgId;
    msg.obj = obj;
    synchronized(this) {
      if(handler == null) {
        if(pendingMessages == null) {
          pendingMessages = new ArrayList<Pair<Long, Message>>(5);
        }
        pendingMessages.add(new Pair<Long, Message>(timeout, msg));
        return;
      }
    }
    // A zero timeout sends the message immediately; any other value delays it by that many
    // milliseconds.
    if(timeout != 0) {
      handler.sendMessageDelayed(msg, timeout);
    } else {
      handler.sendMessage(msg);  
    }
  }

  public void saveRecord(Context context, String title, String url, String favicon, String sourceFrom, String traceID, String channelID, boolean isTraffic, Handler handler){
    // Visits with an empty URL are never queued.
    if(!StringUtil.isEmpty(url)){
      sendOrQueue(MSG_SAVE_RECORD, 
                          new Object[]{context, url, favicon, title, sourceFrom, traceID, channelID, handler, isTraffic}, 
                          0);
    }
  }

  public void queryCursor(Handler handler) {
    sendOrQueue(MSG_QUERY_CURSOR, new Object[]{handler}, 0);
  }
  
  public void postWithDelay(Runnable r, long lDelay){
    sendOrQueue(MSG_RUN_RUNNABLE, new Object[]{r}, lDelay);
  }
}
