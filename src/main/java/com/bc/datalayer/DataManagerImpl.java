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

import g.a.A;

import j.T;
import j.W;

import java.util.HashMap;
import java.util.Map;

import app.lookup.c_2;

/**
 * 提供后台的数据类
 */

public class DataManagerImpl implements DataManager {

    public DataManagerImpl() {
    }

    public static DataManagerImpl getInstance() {
        return DataManagerImpl.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final DataManagerImpl INSTANCE = new DataManagerImpl();
    }

    @Override
    public A<CloudResponse> getCloudList(HashMap<String, String> maps) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getCloudList(maps);
    }

    @Override
    public A<CommonResponse> deleteComment(String userId, String commentId, String token, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .deleteComment(userId,commentId,token,deviceId);
    }

    @Override
    public A<CommonResponse> setCollect(String userId, String jokeId, String token, String deviceId, String status) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .setCollect(userId,jokeId,token,deviceId,status);
    }

    @Override
    public A<CommonResponse> setLike(String userId, String jokeId, String token, String deviceId, String status) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .setLike(userId,jokeId,token,deviceId,status);
    }

    @Override
    public A<CommonResponse> logout(String deviceId, String token) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .logout(deviceId,token);
    }

    @Override
    public A<CommonResponse> userLogin(String loginId, String loginType, String token, String lang, String from) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .userLogin(loginId,loginType,token,lang,from);
    }

    @Override
    public A<CommonResponse> addComment(String jokeId, String comment, String userId, String token, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .addComment(jokeId,comment,userId,token,deviceId);
    }

    @Override
    public A<HotWordsResp> getHotWords() {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getHotWords();
    }

    @Override
    public A<JokeCommentResponse> getJokeCommentList1(String userId, int pageNum, int pageSize) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getJokeCommentList(userId,pageNum,pageSize);
    }

    @Override
    public A<JokeCommentResponse> getMyJokeCommentList(String userId, String token, String deviceId, int pageNum, int pageSize) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getMyJokeCommentList(userId,token,deviceId,pageNum,pageSize);
    }

    @Override
    public A<JokeListResponse> getJokeList1(String channel, int type, int action, int number) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getJokeList(channel,type,action,number);
    }

    @Override
    public A<JokeListResponse> getMyJokeList(int actionType, String token, String userId, int pageNum, int pageSize, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getMyJokeList(actionType,token,userId,pageNum,pageSize,deviceId);
    }

    @Override
    public A<LoginResp> login(String userid, String loginType, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .login(userid,loginType,deviceId);
    }

    @Override
    public c_2<W> getBookMarks(String url) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getBookMarks(url);
    }

    @Override
    public c_2<W> getSogouWords() {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getSogouWords(Urls.SOGOU_URL);
    }

    @Override
    public A<QuYingResp> getQuying() {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getQuying();
    }

    @Override
    public A<SiteNavigationResp> getSiteNavigation() {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getSiteNavigation();
    }

    @Override
    public A<WeatherCityResp> getWeatherCity(String v1) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .getWeatherCity(v1);
    }

    @Override
    public A<FeedbackResp> registerDevice(Map<String, String> maps, String signature) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .registerDevice(maps,signature);
    }

    @Override
    public A<CommonResponse> submitFeedback(Map<String, String> maps, String signature) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .submitFeedback(maps,signature);
    }

    @Override
    public A<BookMarkResp> checkBookMark(String userId, String url, String deviceId, String token) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .checkBookMark(userId,url,deviceId,token);
    }

    @Override
    public A<BookMarkResp> syncBookMark(T body, String url, String userId, String token) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .syncBookMark(body,url,userId,token);
    }

    @Override
    public A<VersionResp> checkVersion(String appName, String packageName, String channel, String deviceId) {
        return FactoryApiHelper.getInstance()
                .getService(ApiService.class)
                .checkVersion(appName,packageName,channel,deviceId);
    }

    @Override
    public A<String> getSuggest(String url, String word) {
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(url)
                .getService(ApiService.class)
                .getSuggest(word);
    }

    @Override
    public A<String> getWeatherCityInfo(String url, String key) {
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(url)
                .getService(ApiService.class)
                .getWeatherCityInfo(key);
    }

    @Override
    public A<String> getWeatherCityKey(String url, String cityName) {
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(url)
                .getService(ApiService.class)
                .getWeatherCityKey(cityName);
    }

    @Override
    public A<String> getWeatherInfo(String url, String key) {
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(url)
                .getService(ApiService.class)
                .getWeatherInfo(key);
    }

    @Override
    public A<String> getWeatherWarning(String url, String key) {
        return RequestApiHelper.getInstance()
                .changeApiBaseUrl(url)
                .getService(ApiService.class)
                .getWeatherWarning(key);
    }


}
