/*
 * Handles the raw HTTP body of a hot-word request. It parses the body as a JSON array of HotWords,
 * swaps them into the manager's list, and pushes the serialized list to the registered service
 * callback tagged SOURCE_CALLBACK.
 */
package app.cloud.weather;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bc.datalayer.model.HotWordsResp;

import app.notification.service.remote.RemoteNotificationService;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class HotWordsCallback implements Callback<ResponseBody> {
    public final HotWordsManager manager;

    public HotWordsCallback(HotWordsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // The loading flag is cleared before parsing, so a body that fails to parse still lets
            // a later level 1 request fetch again.
            HotWordsManager.setLoading(manager, false);

            String result = response.body().string();
            if (!TextUtils.isEmpty(result)) {
                List<HotWordsResp.HotWords> hotWords = JSON.parseArray(result, HotWordsResp.HotWords.class);
                // Locks on the same list object that getHotWord locks on, so a reader never sees
                // the list half cleared.
                synchronized (HotWordsManager.getHotWords(manager)) {
                    HotWordsManager.getHotWords(manager).clear();
                    HotWordsManager.getHotWords(manager).addAll(hotWords);
                }
                HotWordsManager.pushToService(manager, JSON.toJSONString(HotWordsManager.getHotWords(manager)), HotWordsManager.SOURCE_CALLBACK);
            }
            // Skipped when reading or parsing throws; the exception is only printed.
            RemoteNotificationService.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
