/*
 * Retrofit callback that parses a hot-word list from the raw response body and shows it in a
 * HomeSearchView in random order.
 */
package app.browser.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bc.datalayer.model.HotWordsResp;
import com.lornelio.browser.view.HomeSearchView;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;
import java.util.List;

public class HotWordsCallback implements Callback <ResponseBody> {

    public final HomeSearchView owner;
    public HotWordsCallback(HomeSearchView homeSearchView) {
        owner = homeSearchView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // On an unsuccessful HTTP status Retrofit leaves body() null; that exception, like a
            // parse error, lands in the catch and the old words stay.
            String result = response.body().string();
            if (!TextUtils.isEmpty(result)) {
                List<HotWordsResp.HotWords> hotWords = JSON.parseArray(result, HotWordsResp.HotWords.class);
                HomeSearchView.setHotWords(owner, hotWords);
                // Shuffles in place the list the view now holds, before the refresh, so the new
                // order is the one shown.
                Collections.shuffle(HomeSearchView.getHotWords(owner));
                HomeSearchView.refreshHotWords(owner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
