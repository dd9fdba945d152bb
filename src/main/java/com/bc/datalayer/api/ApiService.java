/*
 * Declares the HTTP endpoints as a Retrofit interface, which the getService methods of
 * FactoryApiHelper or RequestApiHelper turn into a live client. Relative paths resolve against the
 * helper's base URL, and @Url methods take a full address from the caller. Most methods return
 * RxJava Observables, while two return raw Calls that the caller must execute or enqueue itself.
 * Each annotated endpoint sends a HOST_HEADER_KEY request header naming a host group, and many
 * also send a _Cache-Time header. These are plain request headers that pass through the
 * interceptors installed in FactoryApiHelper. Signed endpoints expect the caller to supply sign
 * and time values, and ApiSignature.getSign can compute a signature from a parameter map.
 */
package com.bc.datalayer.api;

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
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * These are values for the HOST_HEADER_KEY header. The getHotWords, login and logout endpoints
     * use the literal values search and account instead of a constant.
     */
    String HEADER_KEY_DEFAULT = "default";
    String HEADER_KEY_UPDATE = "update";
    String HEADER_KEY_FEEDBACK = "feedback";

    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:30"})
    @GET
    Observable<String> getSuggest(@Url String url);

    /**
     * Returns a raw Call with no custom headers. Nothing is sent until the caller executes or
     * enqueues it, and the ResponseBody must be closed after reading.
     */
    @GET
    Call<ResponseBody> getBookMarks(@Url String url);

    /**
     * Same raw Call form as getBookMarks, sent without a HOST_HEADER_KEY or _Cache-Time header.
     */
    @GET
    Call<ResponseBody> getSogouWords(@Url String url);

    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_UPDATE, "_Cache-Time:0"})
    @FormUrlEncoded
    @POST("/public/api/check_version")
    Observable<VersionResp> checkVersion(@Field("project_id") String projectId,
                                         @Field("device_id") String deviceId,
                                         @Field("channel_id") String channelId,
                                         @Field("version_code") String versionCode);

    /**
     * The caller's header map is added alongside the fixed headers, and Retrofit throws
     * IllegalArgumentException for a null map, key or value. The whole payload travels as the
     * single form field app_data.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_FEEDBACK, "_Cache-Time:0"})
    @FormUrlEncoded
    @POST("/api/feedback/feed_back")
    Observable<CommonResponse> submitFeedback(@HeaderMap Map<String, String> headers, @Field("app_data") String data);


    /**
     * Same request shape as submitFeedback, a header map plus one app_data field, but the response
     * is parsed into FeedbackResp.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_FEEDBACK, "_Cache-Time:0"})
    @FormUrlEncoded
    @POST("/api/userinfo/add_userinfo")
    Observable<FeedbackResp> registerDevice(@HeaderMap Map<String, String> headers, @Field("app_data") String data);

    /**
     * No _Cache-Time header is sent here. Each map entry becomes one query parameter, and a null
     * key or value makes Retrofit throw IllegalArgumentException.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT})
    @GET("/mpage/page/system_config_list")
    Observable<CloudResponse> getCloudList(@QueryMap HashMap<String, String> queryMap);

    /**
     * bind_id, sign, version and time all go as form fields.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:0"})
    @FormUrlEncoded
    @POST("/mpage/page/check_bookmark_update")
    Observable<BookMarkResp> checkBookMark(@Field("bind_id") String bindId, @Field("sign") String sign,
                                           @Field("version") String version, @Field("time") String time);

    /**
     * Not form-encoded: the RequestBody is sent as given, with its own content type. bind_id, sign
     * and time go in the query string instead.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:0"})
    @POST("/mpage/page/bookmark_save")
    Observable<BookMarkResp> syncBookMark(@Body RequestBody body, @Query("bind_id") String bindId,
                                          @Query("sign") String sign, @Query("time") String time);

    /**
     * Parameterless GET with _Cache-Time 0.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:0"})
    @GET("/mpage/page/video_site_list")
    Observable<QuYingResp> getQuying();

    /**
     * 360 is the largest _Cache-Time value in this interface.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:360"})
    @GET("/mpage/page/nav_list")
    Observable<SiteNavigationResp> getSiteNavigation();

    /**
     * Paging is driven by the caller. The int parameters are always sent because primitives cannot
     * be null, whereas a null uid is left out by Retrofit.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:0"})
    @GET("/mpage/page/humor_list")
    Observable<JokeListResponse> getJokeList(@Query("uid") String uid,
                                             @Query("page") int page,
                                             @Query("page_size") int page_size,
                                             @Query("type") int type);

    /**
     * Takes the same int type as getJokeList, but also needs user_id together with sign and time.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:0"})
    @GET("/mpage/page/user_praise_favorite_list")
    Observable<JokeListResponse> getMyJokeList(@Query("type") int type, @Query("user_id") String user_id,
                                               @Query("page") int page,
                                               @Query("page_size") int page_size,
                                               @Query("sign") String sign,
                                               @Query("time") String time);

    /**
     * Signed like getMyJokeList, but page and page_size come after sign and time, and no
     * _Cache-Time header is sent.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT})
    @GET("/mpage/page/humor_comment_list")
    Observable<JokeCommentResponse> getMyJokeCommentList(@Query("user_id") String user_id,
                                                         @Query("sign") String sign,
                                                         @Query("time") String time,
                                                         @Query("page") int page,
                                                         @Query("page_size") int page_size);

    /**
     * Uses the literal host key search rather than one of the constants above.
     */
    @Headers({"HOST_HEADER_KEY:search", "_Cache-Time:30"})
    @GET("/mpage/page/search_hot_list")
    Observable<HotWordsResp> getHotWords();

    /**
     * act is passed through as a string, and setLike below posts the same five fields to a
     * different path.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT})
    @FormUrlEncoded
    @POST("/mpage/page/humor_favorite")
    Observable<CommonResponse> setCollect(@Field("pid") String pid, @Field("user_id") String user_id,
                                          @Field("act") String act,
                                          @Field("sign") String sign,
                                          @Field("time") String time);

    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT})
    @FormUrlEncoded
    @POST("/mpage/page/humor_praise")
    Observable<CommonResponse> setLike(@Field("pid") String pid, @Field("user_id") String user_id,
                                       @Field("act") String act,
                                       @Field("sign") String sign,
                                       @Field("time") String time);

    /**
     * Form POST of user_id, time, sign, token and channel_id to the default host group, parsed
     * into the generic CommonResponse.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT})
    @FormUrlEncoded
    @POST("/maccount/account/user_login")
    Observable<CommonResponse> userLogin(@Field("user_id") String user_id, @Field("time") String time,
                                         @Field("sign") String sign,
                                         @Field("token") String token,
                                         @Field("channel_id") String channel_id);

    /**
     * Uses the literal host key account. The three values go in the URL, and any null one is
     * omitted.
     */
    @Headers({"HOST_HEADER_KEY:account", "_Cache-Time:0"})
    @GET("/maccount/account/login")
    Observable<LoginResp> login(@Query("mobile_id") String mobile_id, @Query("g_id") String g_id,
                                @Query("g_content") String g_content);

    /**
     * Sends uid and token as query parameters under host key account.
     */
    @Headers({"HOST_HEADER_KEY:account", "_Cache-Time:0"})
    @GET("/maccount/account/login")
    Observable<CommonResponse> logout(@Query("uid") String uid, @Query("token") String token);

    /**
     * id is the only identifier, and no sign or time is sent for reading comments.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT})
    @GET("/mpage/page/humor_review")
    Observable<JokeCommentResponse> getJokeCommentList(@Query("id") String id, @Query("page") int page, @Query("page_size") int page_size);

    /**
     * The Java parameter is named id but is sent as the form field pid.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT})
    @FormUrlEncoded
    @POST("/mpage/page/humor_add_comment")
    Observable<CommonResponse> addComment(@Field("pid") String id, @Field("user_id") String user_id,
                                          @Field("content") String content,
                                          @Field("sign") String sign, @Field("time") String time);

    /**
     * Removes a comment by its id and needs user_id plus sign and time.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT})
    @FormUrlEncoded
    @POST("/mpage/page/humor_review_del")
    Observable<CommonResponse> deleteComment(@Field("id") String id, @Field("user_id") String user_id,
                                             @Field("sign") String sign, @Field("time") String time);
    /**
     * Retrofit URL-encodes input into the query string.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:30"})
    @GET("/mpage/page/search_city_list")
    Observable<WeatherCityResp> getWeatherCity(@Query("input") String input);

    /**
     * This method and the three below take complete URLs from the caller and return the body as a
     * String, all under the default host key with _Cache-Time 30.
     */
    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:30"})
    @GET
    Observable<String> getWeatherInfo(@Url String weatherInfoUrl);

    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:30"})
    @GET
    Observable<String> getWeatherCityInfo(@Url String cityInfoUrl);

    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:30"})
    @GET
    Observable<String> getWeatherWarning(@Url String weatherInfoUrl);

    @Headers({"HOST_HEADER_KEY:" + HEADER_KEY_DEFAULT, "_Cache-Time:30"})
    @GET
    Observable<String> getWeatherCityKey(@Url String cityKeyUrl);
}
