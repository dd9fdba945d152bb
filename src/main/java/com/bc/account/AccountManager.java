/*
 * Exposes account operations as static calls, and its single instance holds a process-wide list of
 * listeners. Login state, expiry and cached account data are read straight from
 * AccountPreferenceHelper. Profile update, avatar upload and logout each send a request through
 * DataManagerImpl on the io scheduler and deliver the result on the ui scheduler. Each of these
 * requests reports to an optional AccountCallback in the same way: a successful response calls
 * onSuccessful, an unsuccessful one calls onFailed with the response code, and a thrown error
 * calls onError. The instance methods pass login, logout and account-info events on to the
 * registered Callback objects.
 */
package com.bc.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bc.account.datalayer.DataManagerImpl;
import com.bc.account.datalayer.model.AccountInfo;
import com.bc.account.datalayer.model.CommonResp;
import com.bc.account.datalayer.model.DeviceInfo;
import com.bc.account.datalayer.model.LoginStatusReq;
import com.bc.account.datalayer.model.UpdateInfoReq;
import com.bc.account.datalayer.model.UploadResp;
import com.bc.account.datalayer.prefs.AccountPreferenceHelper;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.account.listener.AccountCallback;
import com.bc.account.util.AccountLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountManager  {

    public static final String TAG = "AccountManager";
    /**
     * Listeners that receive broadcast events, kept in registration order. registerCallback skips
     * one that is already present by equals, so each is notified once per event.
     */
    public List<Callback> mCallbacks = new ArrayList<>();
    private AccountManager() {}

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's
     * class-initialisation guarantee creates the instance lazily and exactly once.
     */
    private static class SingletonHolder {
        public static AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 是否已登录
     *
     * @return true 登录
     */
    public static boolean isLogin() {
        return AccountPreferenceHelper.isLogin();
    }



    /**
     * 更新用户昵称
     *
     * @param fullName 用户新昵称
     * @param callback 更新结果监听
     */
    public static void updateProfile(@Nullable String fullName,
                                     @Nullable AccountCallback callback) {
        // fullName may be null; it goes into the request as is, and no stored copy of the name is
        // updated here.
        UpdateInfoReq req = new UpdateInfoReq(fullName);
        DataManagerImpl.SingletonHolder.INSTANCE.thirpartyUpdateUserInfo(req)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Observer<CommonResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonResp commonResp) {
                        // A completed request is not enough on its own: the response's own success
                        // flag decides between onSuccessful and onFailed with the server's code.
                        if(commonResp.isSuccessful()){
                            AccountLog.debug(TAG, "updateProfile successful");
                            if(callback != null){
                                callback.onSuccessful();
                            }
                        }else{
                            AccountLog.debug(TAG, "updateProfile failed: " + commonResp.code);
                            if(callback != null){
                                callback.onFailed(commonResp.code);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AccountLog.debug(TAG, "updateProfile: " + e.toString());
                        if(callback != null){
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        AccountLog.debug(TAG, "onComplete");
                    }
                });
    }

    public static void showLoginUi(@NonNull Context context) {
        ThirdPartySignInManager.getInstance().showLoginUi(context);
    }

    public static void showUserProfile(@NonNull Context context) {
        ThirdPartySignInManager.getInstance().showUserProfile(context);
    }


    public static void uploadAvatar(@NonNull String filePath, @Nullable AccountCallback callback) {

        AccountLog.debug(TAG, "filePath: "+filePath);
        // getMultipartBody returns null when the path is empty, the file is missing or no token is
        // stored, and that null body is what gets handed to the upload call.
        DataManagerImpl.SingletonHolder.INSTANCE.uploadAvatar(getMultipartBody(filePath))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Observer<UploadResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadResp uploadResp) {
                        if (uploadResp.isSuccessful()){
                            // The returned image address is saved to preferences before the
                            // callback fires, so a listener reading the stored photo URL in
                            // onSuccessful already sees the new value.
                            AccountPreferenceHelper.setPhotoUrl(((UploadResp.Data) uploadResp.data).logourl);
                            AccountLog.debug(TAG, "上传图片之后，上传图片之后，返回的图片地址……" + ((UploadResp.Data) uploadResp.data).logourl);
                            if(callback != null){
                                callback.onSuccessful();
                            }
                        }else{
                            if(callback != null){
                                callback.onFailed(uploadResp.code);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null){
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 退出登录
     *
     * @param listener 监听退出结果
     * 1，请求服务端接口设置用户登录退出状态；
     * 2，退出登录状态，清楚本地存储的用户信息；
     * 3，清除第三方登录状态；
     */
    public static void logout(@NonNull Context context, @Nullable AccountCallback listener) {
        // The logout request carries the login data saved at sign-in plus a newly built
        // DeviceInfo.
        LoginStatusReq req = new LoginStatusReq(AccountPreferenceHelper.getLoginData(), new DeviceInfo());
        DataManagerImpl.SingletonHolder.INSTANCE.thirdPartyLogout(req)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Observer<CommonResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonResp commonResp) {
                        AccountLog.debug(TAG, "logout onNext ");
                        // Stored account info is cleared only once the server confirms the logout;
                        // on an unsuccessful response or an error it is kept as it was.
                        if (commonResp.isSuccessful()) {
                            AccountLog.debug(TAG, "logout success");
                            AccountPreferenceHelper.clearAccountInfo();
                            // 第三方退出登录状态
                            if (ThirdPartySignInManager.getInstance().isLogin(context, "google")) {
                                ThirdPartySignInManager.getInstance().startSignOut(context, "google");
                            }

                            if (ThirdPartySignInManager.getInstance().isLogin(context, "fb")) {
                                ThirdPartySignInManager.getInstance().startSignOut(context, "fb");
                            }
                            if (listener != null) {
                                listener.onSuccessful();
                            }
                        }else{
                            if (listener != null) {
                                listener.onFailed(commonResp.code);
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        AccountLog.debug(TAG, "logout onError"+e.toString());
                        if(listener != null){
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        AccountLog.debug(TAG, "logout onComplete");
                    }
                });

    }

    /**
     * 是否过期
     */
    public static boolean isExpired() {
        return AccountPreferenceHelper.isExpired();
    }

    /**
     * 获得用户信息
     *
     * @return 用户信息
     */
    public static AccountInfo getAccountInfo() {
        return AccountPreferenceHelper.getAccountInfo();
    }

    /**
     * 获取上传图片请求体
     *
     * @param filePath 文件路径
     * @return RequestBody
     */
    public static RequestBody getMultipartBody(@Nullable String filePath) {

        // Three guards each return null instead of a body: an empty or null path, a path with no
        // file behind it, and a missing stored token.
        if(TextUtils.isEmpty(filePath)){
            return null;
        }

        File file = new File(filePath);
        if(!file.exists()){
            return null;
        }

        String token = AccountPreferenceHelper.getToken();
        if(TextUtils.isEmpty(token)){
            return null;
        }

        MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // filePath:手机内部图片文件地址
        requestBuilder.addFormDataPart("token", token)
                .addFormDataPart("file", filePath,
                        RequestBody.create(MediaType.parse("image/*"), file));
        return requestBuilder.build();
    }

    /**
     * Pushes the given account info to every registered Callback in registration order. A callback
     * must not register or unregister from inside this call, because the for-each iterator over
     * mCallbacks would then throw ConcurrentModificationException.
     */
    public void accountInfo(AccountInfo accountInfo){
        for(Callback callback: mCallbacks){
            callback.accountInfo(accountInfo);
        }
    }

    public void onLogin() {
        for(Callback callback : mCallbacks){
            callback.onLogin();
        }
    }

    /**
     * Logout events are delivered through onLogoutInUserProfile. This method does not touch stored
     * account data, which the static logout clears separately.
     */
    public void onLogout() {
        for(Callback callback : mCallbacks){
            callback.onLogoutInUserProfile();
        }
    }

    public interface Callback {
        void accountInfo(AccountInfo accountInfo);
        void onLogin();
        void onLogoutInUserProfile();
    }

    public void registerCallback(Callback callback) {
        if(!mCallbacks.contains(callback)){
            mCallbacks.add(callback);
        }
    }

    /**
     * Removes by equals; removing a callback that was never registered does nothing.
     */
    public void unRegisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }


}
