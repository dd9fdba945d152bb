package app.resources4;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.api.Urls;
import com.bc.datalayer.model.BookMarkResp;
import com.lornelio.browser.model.RecordInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.account.AccountHelper;
import app.bookmark.FavoriteDao;
import app.bookmarks.BookmarkManager;
import app.browser.base.util.SignUtils;
import app.defaultbrowser.guide.DefaultPrefs;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Syncs the favorites with the signed-in account on the app's bookmark server (its address is the app's server
 * setting, as for the other endpoints): check_bookmark_update tells the server's version and where its bookmarks
 * are; when that version is not the one synced last, they are fetched and merged into the local ones
 * (BookmarkManager.mergeOnlineBookmarks); bookmark_save then stores the merged favorites (privacy folder left out)
 * as the account's. Records travel as JSON objects with the columns of the synced favorites table (FavoriteDao).
 */
public class BookmarkSyncer {

    /** told when a sync run ends */
    public interface SyncListener {
        void onSuccess();

        void onFailure();
    }

    public static final String KEY_SYNC_TIME = "BOOKMARK_SYNC_TIME";
    public static final String KEY_VERSION = "BOOKMARK_SYNC_VERSION";

    public static void sync(Context context, SyncListener listener) {
        if (listener == null) {
            return;
        }
        AccountHelper account = context == null ? null : AccountHelper.getInstance(context);
        if (account == null || !account.isLoggedIn() || account.getUserInfo() == null
                || TextUtils.isEmpty(account.getUserInfo().userUid)) {
            listener.onFailure();
            return;
        }
        final Context app = context.getApplicationContext();
        final String bindId = account.getUserInfo().userUid;
        final String time = String.valueOf(System.currentTimeMillis());
        final String sign = SignUtils.sign(bindId + time);
        final String version = DefaultPrefs.getString(app, KEY_VERSION, "");
        try {
            DataManagerImpl.SingletonHolder.INSTANCE.checkBookMark(bindId, sign, version, time)
                    .flatMap(new Function<BookMarkResp, ObservableSource<BookMarkResp>>() {
                        @Override
                        public ObservableSource<BookMarkResp> apply(BookMarkResp check) throws Exception {
                            if (check.errno != 0) {
                                throw new IOException("check_bookmark_update: " + check.errno);
                            }
                            List<RecordInfo> online = null;
                            if (check.result != null && !TextUtils.isEmpty(check.result.link)
                                    && !TextUtils.equals(check.result.ver, version)) {
                                online = fromJson(download(check.result.link));
                            }
                            List<RecordInfo> merged = BookmarkManager.mergeOnlineBookmarks(app, online);
                            if (merged == null) {
                                return Observable.error(new IOException("the favorites can't be read"));
                            }
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                    toJson(merged));
                            return DataManagerImpl.SingletonHolder.INSTANCE.syncBookMark(body, bindId, sign, time);
                        }
                    })
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(new SaveObserver(app, listener));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    static String download(String link) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(Urls.redirect(link)).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("bookmarks: HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    static List<RecordInfo> fromJson(String json) {
        List<RecordInfo> records = new ArrayList<>();
        JSONArray array = JSONArray.parseArray(json);
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            RecordInfo record = new RecordInfo();
            record.setId(o.getIntValue(FavoriteDao.COLUMN_ID));
            record.setParent(o.getIntValue(FavoriteDao.COLUMN_PARENT_ID));
            record.setType(o.getIntValue(FavoriteDao.COLUMN_IS_FOLDER));
            record.setTitle(o.getString(FavoriteDao.COLUMN_TITLE));
            record.setUrl(o.getString(FavoriteDao.COLUMN_URL));
            records.add(record);
        }
        return records;
    }

    static String toJson(List<RecordInfo> records) {
        JSONArray array = new JSONArray();
        for (RecordInfo record : records) {
            JSONObject o = new JSONObject(true);
            o.put(FavoriteDao.COLUMN_ID, record.getId());
            o.put(FavoriteDao.COLUMN_PARENT_ID, record.getParent());
            o.put(FavoriteDao.COLUMN_IS_FOLDER, record.getType());
            o.put(FavoriteDao.COLUMN_TITLE, record.getTitle());
            o.put(FavoriteDao.COLUMN_URL, record.getUrl());
            o.put(FavoriteDao.COLUMN_CREATE_TIME, record.getCreateTime());
            array.add(o);
        }
        return array.toJSONString();
    }

    /** bookmark_save answered: keeps the version now synced and the sync time the favorites tab shows */
    static class SaveObserver implements Observer<BookMarkResp> {
        private final Context context;
        private final SyncListener listener;

        SaveObserver(Context context, SyncListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BookMarkResp saved) {
            if (saved.errno != 0 || saved.result == null) {
                listener.onFailure();
                return;
            }
            String syncTime = !TextUtils.isEmpty(saved.result.syncTime) ? saved.result.syncTime
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            DefaultPrefs.getPrefs(context).edit().putString(KEY_VERSION, saved.result.ver)
                    .putString(KEY_SYNC_TIME, syncTime).apply();
            listener.onSuccess();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            listener.onFailure();
        }

        @Override
        public void onComplete() {
        }
    }
}
