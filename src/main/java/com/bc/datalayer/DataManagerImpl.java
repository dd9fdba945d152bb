/*
 * Implements DataManager as a pass-through with no state of its own: each method asks the
 * FactoryApiHelper singleton for an ApiService, forwards its arguments in the same order, and
 * returns whatever Observable or Call the service builds. The five methods returning
 * Observable<String> go through RequestApiHelper instead. They first call changeApiBaseUrl with
 * the caller's url run through Urls.redirect and only then call getService, so the service comes
 * from the helper after the base address is set. One shared instance is reached through
 * getInstance, and through Injection.providerDataManager, using the holder-class idiom.
 */
package com.bc.datalayer;

import com.bc.datalayer.api.ApiService;
import com.bc.datalayer.api.FactoryApiHelper;
import com.bc.datalayer.api.RequestApiHelper;
import com.bc.datalayer.api.Urls;
import com.bc.datalayer.model.BookMarkResp;
import com.bc.datalayer.model.CloudResponse;
import com.bc.datalayer.model.CommonResponse;
import com.bc.datalayer.model.FeedbackResp;
import com.bc.datalayer.model.HotWordsResp;
import com.bc.datalayer.model.JokeCommentResponse;
import com.bc.datalayer.model.JokeListResponse;
import com.bc.datalayer.model.LoginResp;
import com.bc.datalayer.model.QuYingResp;
import com.bc.datalayer.model.SiteNavigationResp;
import com.bc.datalayer.model.VersionResp;
import com.bc.datalayer.model.WeatherCityResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 提供后台的数据类
 */

public class DataManagerImpl implements DataManager {

    /**
     * Because the constructor is public, other code can create extra instances; they behave the
     * same as the shared one because the class has no fields.
     */
    public DataManagerImpl() {
    }

    /**
     * SingletonHolder is initialized on first reference, so INSTANCE is created lazily on the
     * first call, and the JVM's class-initialization locking ensures it is created only once, even
     * across threads.
     */
    public static DataManagerImpl getInstance() {
        return DataManagerImpl.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final DataManagerImpl INSTANCE = new DataManagerImpl();
    }

    /**
     * The map is neither copied nor checked here before being handed to ApiService.getCloudList.
     */
    @Override
    public Observable<CloudResponse> getCloudList(HashMap<String, String> maps) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getCloudList(maps);
    }

    @Override
    public Observable<CommonResponse> deleteComment(String userId, String commentId, String token, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .deleteComment(userId,commentId,token,deviceId);
    }

    @Override
    public Observable<CommonResponse> setCollect(String userId, String jokeId, String token, String deviceId, String status) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .setCollect(userId,jokeId,token,deviceId,status);
    }

    @Override
    public Observable<CommonResponse> setLike(String userId, String jokeId, String token, String deviceId, String status) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .setLike(userId,jokeId,token,deviceId,status);
    }

    /**
     * Arguments go out by position, so the first value lands in ApiService.logout's first
     * parameter whatever it is called here or in DataManager.
     */
    @Override
    public Observable<CommonResponse> logout(String deviceId, String token) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .logout(deviceId,token);
    }

    @Override
    public Observable<CommonResponse> userLogin(String loginId, String loginType, String token, String lang, String from) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .userLogin(loginId,loginType,token,lang,from);
    }

    @Override
    public Observable<CommonResponse> addComment(String jokeId, String comment, String userId, String token, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .addComment(jokeId,comment,userId,token,deviceId);
    }

    @Override
    public Observable<HotWordsResp> getHotWords() {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getHotWords();
    }

    /**
     * The public name ends in 1, but the call goes to ApiService.getJokeCommentList, and the
     * paging numbers pass through without bounds checks.
     */
    @Override
    public Observable<JokeCommentResponse> getJokeCommentList1(String userId, int pageNum, int pageSize) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getJokeCommentList(userId,pageNum,pageSize);
    }

    @Override
    public Observable<JokeCommentResponse> getMyJokeCommentList(String userId, String token, String deviceId, int pageNum, int pageSize) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getMyJokeCommentList(userId,token,deviceId,pageNum,pageSize);
    }

    /**
     * Likewise forwards to ApiService.getJokeList, keeping channel, type, action and number in the
     * same order.
     */
    @Override
    public Observable<JokeListResponse> getJokeList1(String channel, int type, int action, int number) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getJokeList(channel,type,action,number);
    }

    @Override
    public Observable<JokeListResponse> getMyJokeList(int actionType, String userId, int pageNum, int pageSize, String sign, String time) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getMyJokeList(actionType,userId,pageNum,pageSize,sign,time);
    }

    @Override
    public Observable<LoginResp> login(String userid, String loginType, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .login(userid,loginType,deviceId);
    }

    /**
     * The returned Retrofit Call sends nothing until the caller runs execute or enqueue, and a
     * Call can run only once, so reusing it needs clone().
     */
    @Override
    public Call<ResponseBody> getBookMarks(String url) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getBookMarks(url);
    }

    @Override
    public Call<ResponseBody> getSogouWords() {
        // The address is looked up from Urls.getSogouUrl on every call, so a change in what that
        // returns applies to the next Call built here.
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getSogouWords(Urls.getSogouUrl());
    }

    @Override
    public Observable<QuYingResp> getQuying() {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getQuying();
    }

    @Override
    public Observable<SiteNavigationResp> getSiteNavigation() {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getSiteNavigation();
    }

    @Override
    public Observable<WeatherCityResp> getWeatherCity(String v1) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getWeatherCity(v1);
    }

    /**
     * The signature is forwarded as given; this method neither builds it nor checks it against the
     * map.
     */
    @Override
    public Observable<FeedbackResp> registerDevice(Map<String, String> maps, String signature) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .registerDevice(maps,signature);
    }

    /**
     * As with registerDevice, the map and signature are passed through without being built or
     * checked here.
     */
    @Override
    public Observable<CommonResponse> submitFeedback(Map<String, String> maps, String signature) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .submitFeedback(maps,signature);
    }

    @Override
    public Observable<BookMarkResp> checkBookMark(String userId, String url, String deviceId, String token) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .checkBookMark(userId,url,deviceId,token);
    }

    @Override
    public Observable<BookMarkResp> syncBookMark(RequestBody body, String url, String userId, String token) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .syncBookMark(body,url,userId,token);
    }

    @Override
    public Observable<VersionResp> checkVersion(String appName, String packageName, String channel, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .checkVersion(appName,packageName,channel,deviceId);
    }

    @Override
    public Observable<String> getSuggest(String url, String word) {
        // Order matters: changeApiBaseUrl runs before getService, so the ApiService is obtained
        // only after the helper has the redirected address. Only word reaches the service method,
        // because url has already been used as the base.
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(Urls.redirect(url))
                .getService(ApiService.class)
                .getSuggest(word);
    }

    @Override
    public Observable<String> getWeatherCityInfo(String url, String key) {
        // Same sequence as getSuggest, with the redirected url as the base and key as the only
        // service argument.
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(Urls.redirect(url))
                .getService(ApiService.class)
                .getWeatherCityInfo(key);
    }

    @Override
    public Observable<String> getWeatherCityKey(String url, String cityName) {
        // Follows the getSuggest pattern; only cityName reaches the service method.
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(Urls.redirect(url))
                .getService(ApiService.class)
                .getWeatherCityKey(cityName);
    }

    @Override
    public Observable<String> getWeatherInfo(String url, String key) {
        // Follows the getSuggest pattern; only key reaches the service method.
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(Urls.redirect(url))
                .getService(ApiService.class)
                .getWeatherInfo(key);
    }

    @Override
    public Observable<String> getWeatherWarning(String url, String key) {
        // Follows the getSuggest pattern; only key reaches the service method.
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(Urls.redirect(url))
                .getService(ApiService.class)
                .getWeatherWarning(key);
    }


}
