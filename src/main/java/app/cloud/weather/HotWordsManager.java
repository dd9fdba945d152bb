/*
 * Keeps the current list of hot words for the binder interface and refreshes it over the network.
 * setHotWordLevel either re-sends the cached list to the service callback or starts a fetch. That
 * fetch's HotWordsSubscriber replaces the list and clears the loading flag. getHotWord hands out
 * one random entry and reuses it for 500 ms.
 */
package app.cloud.weather;

import android.os.RemoteException;
import android.text.TextUtils;

import app.notification.service.remote.RemotePreferences;
import app.remote.aidl.IHotWordsManager;
import app.service.ServiceProvider;
import com.alibaba.fastjson.JSON;
import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.HotWordsResp;
import com.bc.account.datalayer.schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HotWordsManager extends IHotWordsManager.Stub {

    /**
     * SOURCE_SUBSCRIBE equals SOURCE_LOCAL and SOURCE_CALLBACK equals SOURCE_REMOTE, so the
     * receiving callback sees only the values 1 and 2.
     */
    public static final int SOURCE_SUBSCRIBE = 1;
    public static final int SOURCE_CALLBACK = 2;

    public static final int SOURCE_LOCAL = 1;
    public static final int SOURCE_REMOTE = 2;

    public List<HotWordsResp.HotWords> hotWords = new ArrayList<>();
    public String cachedText = "";
    /**
     * Zero means no word has been picked yet.
     */
    public long cachedTime = 0;
    public boolean loading = false;

    public static boolean setLoading(HotWordsManager manager, boolean loading) {
        manager.loading = loading;
        return loading;
    }

    @Override
    public void setHotWordLevel(int level) throws RemoteException {
        boolean enableSogou = RemotePreferences.getInstance().getBoolean("sogou_hotwords_api", true);
        // Level 1 re-sends a non-empty list without fetching, or returns while a fetch is running;
        // any other level always starts a new fetch.
        if (level == 1) {
            if (hotWords.size() > 0) {
                // The source value follows the "sogou_hotwords_api" preference, which defaults to
                // true.
                sendToService(JSON.toJSONString(hotWords), enableSogou ? SOURCE_REMOTE : SOURCE_LOCAL);
                return;
            }
            if (loading) {
                return;
            }
        }

        loading = true;
        fetchHotWords();
    }

    public static List<HotWordsResp.HotWords> getHotWords(HotWordsManager manager) {
        return manager.hotWords;
    }

    public static void pushToService(HotWordsManager manager, String words, int type) {
        manager.sendToService(words, type);
    }

    private void loadSogouWords() {
        DataManagerImpl.SingletonHolder.INSTANCE.getSogouWords().enqueue(new HotWordsCallback(this));
    }

    private void fetchHotWords() {
        // Network work runs on the io scheduler, and the result is delivered on the ui scheduler.
        DataManagerImpl.SingletonHolder.INSTANCE.getHotWords()
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new HotWordsSubscriber(this));
    }

    @Override
    public String getHotWord() throws RemoteException {
        synchronized (hotWords) {
            if (hotWords.size() == 0) {
                return "";
            }
            int length = hotWords.size();
            // reuse the last pick for 500 ms
            if (TextUtils.isEmpty(cachedText) || cachedTime == 0 || System.currentTimeMillis() - cachedTime > 500) {
                HotWordsResp.HotWords first = hotWords.get(new Random().nextInt(length));
                // A keyword "abc" with link "xyz" yields "abclinkurl:xyz"; a null part becomes the
                // text "null".
                cachedText = first.keyWords + "linkurl:" + first.linkUrl;
                cachedTime = System.currentTimeMillis();
            }
            return cachedText;
        }
    }

    private void sendToService(String words, int type) {
        try {
            // With no callback registered the words are dropped; a RemoteException is only
            // printed.
            if (ServiceProvider.getInstance().getCallback() != null) {
                ServiceProvider.getInstance().getCallback().onProgressChanged(words, type);
            }
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
        }
    }
}
