/*
 * Declares every backend operation the data layer offers, grouped between [S]/[E] markers by the
 * response type each returns. Most methods return an RxJava Observable of a parsed response model.
 * getBookMarks and getSogouWords return a raw Retrofit Call<ResponseBody>, and the methods
 * returning Observable<String> take a url that DataManagerImpl turns into the request's base
 * address. Callers get an implementation through Injection.providerDataManager, which yields the
 * DataManagerImpl singleton. Credentials such as userId, token and deviceId are passed in on each
 * call rather than read from stored account state.
 */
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

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Url;
import retrofit2.Call;

public interface DataManager {

    //CloudResponse[S]
    Observable<CloudResponse> getCloudList(HashMap<String, String> maps);
    //CloudResponse[E]

    //CommonResponse[S]
    Observable<CommonResponse> addComment(String jokeId,
                                 String comment,
                                 String userId,
                                 String token,
                                 String deviceId);

    Observable<CommonResponse> deleteComment(String userId,
                                    String commentId,
                                    String token,
                                    String deviceId);

    /**
     * status is a String passed through as-is, with no value range checked at this layer; setLike
     * below works the same way.
     */
    Observable<CommonResponse> setCollect(String userId,
                                 String jokeId,
                                 String token,
                                 String deviceId,
                                 String status);

    Observable<CommonResponse> setLike(String userId,
                              String jokeId,
                              String token,
                              String deviceId,
                              String status);

    /**
     * DataManagerImpl names the first parameter deviceId, but the value is forwarded by position
     * to ApiService.logout either way.
     */
    Observable<CommonResponse> logout(String userId, String token);

    Observable<CommonResponse> userLogin(String loginId, String loginType, String token, String lang, String from);

    /**
     * The caller supplies the signature alongside params, and DataManagerImpl passes both through
     * without computing or checking either.
     */
    Observable<CommonResponse> submitFeedback(Map<String,String> params, String signature);
    //CommonResponse[E]


    //HotWordsResp[S]
    Observable<HotWordsResp> getHotWords();
    //HotWordsResp[E]

    //JokeCommentResponse[S]
    Observable<JokeCommentResponse> getJokeCommentList1(String userId,
                                               int pageNum,
                                               int pageSize);

    /**
     * Unlike getJokeCommentList1, this call also carries token and deviceId, and all five values
     * go to the service in this order.
     */
    Observable<JokeCommentResponse> getMyJokeCommentList(String userId,
                                                String token,
                                                String deviceId,
                                                int pageNum,
                                                int pageSize);
    //JokeCommentResponse[E]

    //JokeListResponse[S]
    Observable<JokeListResponse> getJokeList1(String channel, int type, int action, int number);

    /**
     * sign and time are built by the caller and forwarded untouched with the paging arguments.
     */
    Observable<JokeListResponse> getMyJokeList(int actionType,
                                      String userId,
                                      int pageNum,
                                      int pageSize,
                                      String sign,
                                      String time);

    //JokeListResponse[E]

    //LoginResp[S]
    Observable<LoginResp> login(String userid, String loginType, String deviceId);
    //LoginResp[E]

    //Call:ResponseBody[S]
    Call<ResponseBody> getBookMarks(@Url String url);
    /**
     * Takes no arguments because the implementation fills in the address from Urls.getSogouUrl on
     * each call.
     */
    Call<ResponseBody> getSogouWords();
    //Call:ResponseBody[E]

    //QuYingResp[S]
    Observable<QuYingResp> getQuying();
    //QuYingResp[E]

    //SiteNavigationResp[S]
    Observable<SiteNavigationResp> getSiteNavigation();
    //SiteNavigationResp[E]

    //WeatherCityResp[S]
    Observable<WeatherCityResp> getWeatherCity(String v1);
    //WeatherCityResp[E]

    //FeedbackResp[S]
    Observable<FeedbackResp> registerDevice(Map<String,String> params, String signature);
    //FeedbackResp[E]

    //BookMarkResp[S]
    Observable<BookMarkResp> checkBookMark(String userId, String url, String deviceId, String token);

    /**
     * The caller must build the body beforehand; url, userId and token are sent with it to
     * ApiService.syncBookMark.
     */
    Observable<BookMarkResp> syncBookMark(RequestBody requestBody, String url, String userId, String token);
    //BookMarkResp[E]

    //VersionResp[S]
    Observable<VersionResp> checkVersion(String appName,String packageName,
                                String channel, String deviceId);
    //VersionResp[E]

    //String[S]
    Observable<String> getSuggest(String url,String word);
    /**
     * For this method and the three after it, url goes through Urls.redirect and is set as
     * RequestApiHelper's base address before the service is fetched, and only the second argument
     * reaches the service method.
     */
    Observable<String> getWeatherCityInfo(String url,String key);
    Observable<String> getWeatherCityKey(String url,String cityName);
    Observable<String> getWeatherInfo(String url,String key);
    Observable<String> getWeatherWarning(String url,String key);
    //String[E]
}
