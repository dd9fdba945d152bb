package app.stat.upload;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.bc.datalayer.api.Urls;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static app.stat.upload.ConfigStrings.*;

/**
 * Sends one stat upload: the data of the request map (keyData) or the cached log file (keyFilePath)
 * is posted to the request's server url; the listener hears of the result on the upload thread.
 */
public class UploadClient {

    public interface UploadListener {
        void onProgress(long progress, long total);

        void onSuccess();

        void onFail(int errorCode);
    }

    public static final int ERROR_NO_DATA = -1;
    public static final int ERROR_IO = -2;

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "stat-upload");
            thread.setDaemon(true);
            return thread;
        }
    });
    private OkHttpClient httpClient;

    private synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public void upload(final Context context, final Map<String, String> request, final UploadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doUpload(context, request, listener);
            }
        });
    }

    private void doUpload(Context context, Map<String, String> request, UploadListener listener) {
        String body = request.get(encodedValueR);
        String filePath = request.get(encodedValueQ);
        if (TextUtils.isEmpty(body) && !TextUtils.isEmpty(filePath) && context != null) {
            List<String> lines = StatFileHelper.getInstance(context).readLines(filePath);
            if (lines != null && !lines.isEmpty()) {
                body = TextUtils.join("\n", lines);
            }
        }
        if (TextUtils.isEmpty(body)) {
            if (listener != null) listener.onFail(ERROR_NO_DATA);
            return;
        }
        String url = request.get(encodedValueT);
        if (TextUtils.isEmpty(url)) {
            url = encodedValueDa;
        }
        url = Urls.redirect(url);
        try {
            byte[] bytes = body.getBytes("UTF-8");
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(TEXT, bytes));
            String appId = request.get(encodedValueO);
            String action = request.get(encodedValueP);
            if (appId != null) builder.header(encodedValueIa, appId);
            if (action != null) builder.header(encodedValueP, action);
            builder.header(encodedValueJa, UUID.randomUUID().toString());
            Response response = client().newCall(builder.build()).execute();
            try {
                if (listener != null) listener.onProgress(bytes.length, bytes.length);
                if (response.isSuccessful()) {
                    if (listener != null) listener.onSuccess();
                } else if (listener != null) {
                    listener.onFail(response.code());
                }
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            if (listener != null) listener.onFail(ERROR_IO);
        }
    }
}
