/*
 * Repository contract for account network calls, each returning an RxJava Observable: fetch user
 * info, third-party login and logout, update user info, upload an avatar, and loginWithUP. The
 * @Body annotations are Retrofit's, and what is sent depends on the implementation.
 */
package com.bc.account.datalayer;

import com.bc.account.datalayer.model.AccountInfo;
import com.bc.account.datalayer.model.CommonResp;
import com.bc.account.datalayer.model.LoginReq;
import com.bc.account.datalayer.model.LoginResp;
import com.bc.account.datalayer.model.LoginStatusReq;
import com.bc.account.datalayer.model.UpdateInfoReq;
import com.bc.account.datalayer.model.UploadResp;
import com.bc.account.datalayer.model.UserPwdLoginReq;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public interface DataManager {

  /**
   * Fetches account info, wrapped in CommonResp, for a login-status request.
   */
  Observable<CommonResp<AccountInfo>> thirPartyGetUserInfo(@Body LoginStatusReq req);

  /**
   * 第三方登录
   */
  Observable<LoginResp> thirdPartyLogin(@Body LoginReq body);

  /**
   * 第三方退出
   */
  Observable<CommonResp> thirdPartyLogout(@Body LoginStatusReq req);

  /**
   * 更新用户信息
   */
  Observable<CommonResp> thirpartyUpdateUserInfo(@Body UpdateInfoReq updateInfoReq);

  /**
   * 上传头像
   */
  Observable<UploadResp> uploadAvatar(RequestBody part);

  /**
   * Returns only the Data part of LoginResp, wrapped in CommonResp, unlike thirdPartyLogin, which
   * returns the whole LoginResp.
   */
  Observable<CommonResp<LoginResp.Data>> loginWithUP(UserPwdLoginReq userPwdLoginReq);
}
