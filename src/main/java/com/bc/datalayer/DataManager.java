package com.bc.datalayer;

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

import l.c.x;
import app.lookup.c_2;

public interface DataManager {

    //CloudResponse[S]
    A<CloudResponse> getCloudList(HashMap<String, String> maps);
    //CloudResponse[E]

    //CommonResponse[S]
    A<CommonResponse> addComment(String jokeId,
                                 String comment,
                                 String userId,
                                 String token,
                                 String deviceId);

    A<CommonResponse> deleteComment(String userId,
                                    String commentId,
                                    String token,
                                    String deviceId);

    A<CommonResponse> setCollect(String userId,
                                 String jokeId,
                                 String token,
                                 String deviceId,
                                 String status);

    A<CommonResponse> setLike(String userId,
                              String jokeId,
                              String token,
                              String deviceId,
                              String status);

    A<CommonResponse> logout(String userId, String token);

    A<CommonResponse> userLogin(String loginId, String loginType, String token, String lang, String from);

    A<CommonResponse> submitFeedback(Map<String,String> params, String signature);
    //CommonResponse[E]


    //HotWordsResp[S]
    A<HotWordsResp> getHotWords();
    //HotWordsResp[E]

    //JokeCommentResponse[S]
    A<JokeCommentResponse> getJokeCommentList1(String userId,
                                               int pageNum,
                                               int pageSize);

    A<JokeCommentResponse> getMyJokeCommentList(String userId,
                                                String token,
                                                String deviceId,
                                                int pageNum,
                                                int pageSize);
    //JokeCommentResponse[E]

    //JokeListResponse[S]
    A<JokeListResponse> getJokeList1(String channel, int type, int action, int number);

    A<JokeListResponse> getMyJokeList(int actionType,
                                      String token,
                                      String userId,
                                      int pageNum,
                                      int pageSize,
                                      String deviceId);

    //JokeListResponse[E]

    //LoginResp[S]
    A<LoginResp> login(String userid, String loginType, String deviceId);
    //LoginResp[E]

    //Call:ResponseBody[S]
    c_2<W> getBookMarks(@x String url);
    c_2<W> getSogouWords();
    //Call:ResponseBody[E]

    //QuYingResp[S]
    A<QuYingResp> getQuying();
    //QuYingResp[E]

    //SiteNavigationResp[S]
    A<SiteNavigationResp> getSiteNavigation();
    //SiteNavigationResp[E]

    //WeatherCityResp[S]
    A<WeatherCityResp> getWeatherCity(String v1);
    //WeatherCityResp[E]

    //FeedbackResp[S]
    A<FeedbackResp> registerDevice(Map<String,String> params, String signature);
    //FeedbackResp[E]

    //BookMarkResp[S]
    A<BookMarkResp> checkBookMark(String userId, String url, String deviceId, String token);

    A<BookMarkResp> syncBookMark(T requestBody, String url, String userId, String token);
    //BookMarkResp[E]

    //VersionResp[S]
    A<VersionResp> checkVersion(String appName,String packageName,
                                String channel, String deviceId);
    //VersionResp[E]

    //String[S]
    A<String> getSuggest(String url,String word);
    A<String> getWeatherCityInfo(String url,String key);
    A<String> getWeatherCityKey(String url,String cityName);
    A<String> getWeatherInfo(String url,String key);
    A<String> getWeatherWarning(String url,String key);
    //String[E]
}
