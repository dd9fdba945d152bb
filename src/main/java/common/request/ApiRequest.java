package common.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 信息流接口请求：POST JSON 到 host + 路径，公共参数放在 query 里。
 * 有多个 host 时依次尝试，第一个成功的响应保存在 {@link #getResponse()}；都失败时抛出最后一个异常。
 * 同步执行，调用方在工作线程里使用。
 */
public class ApiRequest {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    protected final Context context;
    protected final String tag;
    private String[] hosts = new String[0];
    private String path = "";
    private Map<String, String> commonParams;
    private String parameter = "";
    private String response;

    public ApiRequest(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** 接口路径，如 "is/api/v1/stream" */
    public void setUrl(String path) {
        this.path = path == null ? "" : path;
    }

    /** 服务器地址（按顺序尝试） */
    public void setUrl(String[] hosts) {
        this.hosts = hosts == null ? new String[0] : hosts;
    }

    public void setUrlPart(String path) {
        setUrl(path);
    }

    public void setUrlPart(String[] hosts) {
        setUrl(hosts);
    }

    public void setCommonParams(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    /** 请求体（JSON 字符串） */
    public void setParameter(String parameter) {
        this.parameter = parameter == null ? "" : parameter;
    }

    public void addParams(String parameter) {
        setParameter(parameter);
    }

    public void execute() {
        request();
    }

    public void request() {
        response = null;
        Exception failure = null;
        for (String host : hosts) {
            String url = buildUrl(host);
            if (url == null) {
                continue;
            }
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .post(RequestBody.create(JSON, parameter))
                        .build();
                Response resp = client().newCall(request).execute();
                try {
                    if (resp.isSuccessful() && resp.body() != null) {
                        response = resp.body().string();
                        return;
                    }
                } finally {
                    resp.close();
                }
            } catch (Exception e) {
                android.util.Log.w(tag, "request " + url + " failed: " + e);
                failure = e;
            }
        }
        if (failure != null) { // no host answered: the caller reports the failure
            throw sneakyThrow(failure);
        }
    }

    private String buildUrl(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String base = host.endsWith("/") ? host : host + "/";
        String p = path.startsWith("/") ? path.substring(1) : path;
        HttpUrl httpUrl = HttpUrl.parse(base + p);
        if (httpUrl == null) {
            return null;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (commonParams != null) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                if (entry.getKey() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    /** 把受检异常原样抛出（不包装） */
    @SuppressWarnings("unchecked")
    protected static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** 响应内容；请求失败时为 null */
    public String getResponse() {
        return response;
    }
}
