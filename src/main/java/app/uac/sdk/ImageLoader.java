package app.uac.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.uac.core.AppConstants;
import app.uac.core.UserPrefs;
import app.uac.sdk.model.ApiResponse;
import app.uac.sdk.model.DeviceItem;
import app.uac.sdk.model.UserMsgData;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the UAC (user account center) passport service: captcha, SMS code, phone / password / third-party
 * login, binding, password change, profile fields, avatar and device list. Answers arrive on a worker thread.
 */
public class ImageLoader {

    /** Answer of an API call. */
    public interface ResultCallback {
        void onError(Throwable throwable);

        void onResponse(ApiResponse apiResponse);
    }

    /** Answer of a download (captcha picture, avatar). */
    public interface Callback {
        void onStreamLoaded(InputStream inputStream);

        void onError(Throwable throwable);
    }

    /** Told about changes of the signed-in user. */
    public interface UserMsgListener {
        void onFinish();

        void onDevicesRefresh();

        void onUserInfo(UserMsgData userMsgData);
    }

    public static final int FIELD_NICK_NAME = 1;
    public static final int FIELD_HEAD_URL = 2;

    private static final String API = AppConstants.PASSPORT_HOST + "/uc/api/";

    private static volatile ImageLoader instance;

    private final Context context;
    private final OkHttpClient client;
    private final List<UserMsgListener> listeners = new CopyOnWriteArrayList<>();
    private Callback callback;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public static ImageLoader get(Context context) {
        return getInstance(context);
    }

    public void addUserMsgListener(UserMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserMsgListener(UserMsgListener listener) {
        listeners.remove(listener);
    }

    /** Closes a stream handed to a {@link Callback}. */
    public void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- login screen ----

    public void loadCaptcha(String signature, Callback cb) {
        download(api("captcha") + "?appid=" + Uri.encode(AuthManager.getInstance().getAppId()) + "&sign="
                + Uri.encode(signature), cb);
    }

    public void requestActiveCode(String type, String phone, String signature, String timestamp, ResultCallback cb) {
        post("sms/send", form().add("type", nn(type)).add("phone", nn(phone)).add("sign", nn(signature))
                .add("time", nn(timestamp)), cb, false);
    }

    public void passwordLogin(String phone, String password, ResultCallback cb) {
        post("login/password", form().add("phone", nn(phone)).add("password", nn(password)), cb, true);
    }

    public void accountLogin(String account, String password, ResultCallback cb) {
        post("login/account", form().add("account", nn(account)).add("password", nn(password)), cb, true);
    }

    /** Sets a (new) password with the SMS code sent to the phone. */
    public void phoneCodeLogin(String phone, String code, String password, ResultCallback cb) {
        post("password/reset", form().add("phone", nn(phone)).add("code", nn(code)).add("password", nn(password)),
                cb, false);
    }

    /** Binds the phone to the signed-in account with the SMS code. */
    public void verifyCodeLogin(String phone, String code, ResultCallback cb) {
        post("phone/bind", session().add("phone", nn(phone)).add("code", nn(code)), cb, false);
    }

    public void changePassword(String oldPassword, String newPassword, ResultCallback cb) {
        post("password/change", session().add("old_password", nn(oldPassword)).add("password", nn(newPassword)),
                cb, false);
    }

    /** Login with the auth code of a third party (1 WeChat, 2 QQ, 3 Weibo). */
    public void thirdPartyLogin(int from, String authCode, ResultCallback cb) {
        post("login/third", form().add("from", String.valueOf(from)).add("code", nn(authCode)), cb, true);
    }

    // ---- profile screen ----

    public void fetchUserInfo(final ResultCallback cb) {
        post("user/info", session(), new ResultCallback() {
            @Override
            public void onError(Throwable throwable) {
                if (cb != null) {
                    cb.onError(throwable);
                }
            }

            @Override
            public void onResponse(ApiResponse apiResponse) {
                if (apiResponse.code == 0) {
                    saveUser(apiResponse);
                    UserMsgData data = toUserMsgData(apiResponse);
                    for (UserMsgListener listener : listeners) {
                        listener.onUserInfo(data);
                    }
                }
                if (cb != null) {
                    cb.onResponse(apiResponse);
                }
            }
        }, false);
    }

    public void updateField(int fieldId, String value, ResultCallback cb) {
        post("user/update", session().add("field", String.valueOf(fieldId)).add("value", nn(value)), cb, false);
    }

    public void uploadAvatar(String path, ResultCallback cb) {
        File file = new File(path == null ? "" : path);
        if (!file.exists()) {
            if (cb != null) {
                cb.onError(new IOException("no such file: " + path));
            }
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("appid", AuthManager.getInstance().getAppId())
                .addFormDataPart("token", UserPrefs.getToken(context))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        enqueue(new Request.Builder().url(api("user/avatar")).post(body).build(), cb, false);
    }

    public void loadAvatar(String url, Callback cb) {
        download(url, cb);
    }

    public void listDevices(ResultCallback cb) {
        post("user/devices", session(), cb, false);
    }

    /**
     * Sets the callback of the session; setting none ends the session (sign-out): the stored user is removed
     * and the listeners are told to finish.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
        if (callback == null) {
            post("logout", session(), null, false);
            UserPrefs.clear(context);
            for (UserMsgListener listener : listeners) {
                listener.onFinish();
            }
        }
    }

    /** Drops what is known of the user (after a change on the web pages) and loads it again. */
    public void clear(ResultCallback cb) {
        for (UserMsgListener listener : listeners) {
            listener.onDevicesRefresh();
        }
        if (cb != null) {
            fetchUserInfo(cb);
        }
    }

    // ---- transport ----

    private FormBody.Builder form() {
        return new FormBody.Builder()
                .add("appid", AuthManager.getInstance().getAppId())
                .add("device", nn(Build.MODEL))
                .add("os", "android");
    }

    private FormBody.Builder session() {
        return form().add("token", UserPrefs.getToken(context)).add("uid", UserPrefs.getUid(context));
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /** Address of a passport api (its host can be redirected by the app's server setting). */
    private static String api(String path) {
        return com.bc.datalayer.api.Urls.redirect(API + path);
    }

    private void post(String path, FormBody.Builder form, ResultCallback cb, boolean isLogin) {
        enqueue(new Request.Builder().url(api(path)).post(form.build()).build(), cb, isLogin);
    }

    private void enqueue(Request request, final ResultCallback cb, final boolean isLogin) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cb != null) {
                    cb.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse apiResponse;
                try {
                    apiResponse = parse(response.body() != null ? response.body().string() : "");
                } catch (Throwable t) {
                    if (cb != null) {
                        cb.onError(t);
                    }
                    return;
                } finally {
                    response.close();
                }
                if (isLogin && apiResponse.code == 0 && !TextUtils.isEmpty(apiResponse.token)) {
                    UserPrefs.put(context, UserPrefs.KEY_TOKEN, apiResponse.token);
                    saveUser(apiResponse);
                }
                if (cb != null) {
                    cb.onResponse(apiResponse);
                }
            }
        });
    }

    private void download(String url, final Callback cb) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Throwable t) {
            if (cb != null) {
                cb.onError(t);
            }
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cb != null) {
                    cb.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    if (cb != null) {
                        cb.onError(new IOException("HTTP " + response.code()));
                    }
                    return;
                }
                if (cb != null) {
                    cb.onStreamLoaded(response.body().byteStream());
                } else {
                    response.close();
                }
            }
        });
    }

    private void saveUser(ApiResponse r) {
        if (!TextUtils.isEmpty(r.uid)) {
            UserPrefs.put(context, UserPrefs.KEY_UID, r.uid);
        }
        if (r.nickName != null) {
            UserPrefs.put(context, UserPrefs.KEY_NICK_NAME, r.nickName);
        }
        if (r.phone != null) {
            UserPrefs.put(context, UserPrefs.KEY_PHONE, r.phone);
        }
        if (r.headerUrl != null) {
            UserPrefs.put(context, UserPrefs.KEY_HEAD_URL, r.headerUrl);
        }
        if (r.wxId != null) {
            UserPrefs.put(context, UserPrefs.KEY_WX_ID, r.wxId);
        }
        if (r.qqId != null) {
            UserPrefs.put(context, UserPrefs.KEY_QQ_ID, r.qqId);
        }
        if (r.wbId != null) {
            UserPrefs.put(context, UserPrefs.KEY_WB_ID, r.wbId);
        }
    }

    private static UserMsgData toUserMsgData(ApiResponse r) {
        UserMsgData data = new UserMsgData();
        data.uid = r.uid;
        data.nickName = r.nickName;
        data.phone = r.phone;
        data.headUrl = r.headerUrl;
        data.headerUrl = r.headerUrl;
        data.wxId = r.wxId;
        data.qqId = r.qqId;
        data.wbId = r.wbId;
        data.hasPassword = r.hasPassword;
        data.bindStatus = r.bindStatus;
        data.bindFlag = r.bindFlag;
        return data;
    }

    static ApiResponse parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        ApiResponse r = new ApiResponse();
        r.code = root.optInt("code", -1);
        r.message = root.optString("message", root.optString("msg", null));
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return r;
        }
        r.token = data.optString("token", null);
        r.uid = data.optString("uid", null);
        r.nickName = data.optString("nick_name", data.optString("nickName", null));
        r.phone = data.optString("phone", null);
        r.headerUrl = data.optString("head_url", data.optString("headerUrl", null));
        r.wxId = data.optString("wx_id", null);
        r.qqId = data.optString("qq_id", null);
        r.wbId = data.optString("wb_id", null);
        r.hasPassword = data.optInt("has_password", -1);
        r.bindStatus = data.optInt("bind_status", 0);
        r.bindFlag = data.optInt("bind_flag", 0);
        JSONArray devices = data.optJSONArray("devices");
        if (devices != null) {
            r.devices = new ArrayList<>();
            for (int i = 0; i < devices.length(); i++) {
                JSONObject d = devices.optJSONObject(i);
                if (d == null) {
                    continue;
                }
                DeviceItem item = new DeviceItem();
                item.id = d.optString("id", null);
                item.name = d.optString("name", null);
                String os = d.optString("os", null);
                item.osUri = os == null ? null : Uri.parse(os);
                r.devices.add(item);
            }
        }
        return r;
    }
}
