/*
 * Implements DataManager by passing each call unchanged to the ApiService obtained from
 * FactoryApiHelper, so the returned Observables are whatever that service builds. Nothing is
 * subscribed or scheduled here, and callers choose threads, for example through the scheduler
 * provider. The service is fetched again on every call rather than kept in a field, so each call
 * uses whatever FactoryApiHelper returns at that moment.
 */
package com.bc.account.datalayer;

import com.bc.account.datalayer.api.ApiService;
import com.bc.account.datalayer.api.FactoryApiHelper;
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

public class DataManagerImpl implements DataManager {

  /**
   * INSTANCE is created when the holder is first touched; because the constructor below is public,
   * further instances can still be created directly.
   */
  public static class SingletonHolder {
    public static final DataManagerImpl INSTANCE = new DataManagerImpl();
  }

  public static DataManagerImpl getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public DataManagerImpl() {
  }

  @Override
  public Observable<CommonResp<AccountInfo>> thirPartyGetUserInfo(LoginStatusReq req) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).thirpartyGetUserInfo(req);
  }

  @Override
  public Observable<LoginResp> thirdPartyLogin(LoginReq body) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).thirdPartyLogin(body);
  }

  @Override
  public Observable<CommonResp> thirdPartyLogout(LoginStatusReq req) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).thirdPartyLogout(req);
  }

  @Override
  public Observable<CommonResp> thirpartyUpdateUserInfo(UpdateInfoReq updateInfoReq) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).thirpartyUpdateUserInfo(updateInfoReq);
  }

  /**
   * Passes the OkHttp RequestBody through as given; building that body is up to the caller.
   */
  @Override
  public Observable<UploadResp> uploadAvatar(RequestBody body) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).uploadAvatar(body);
  }

  @Override
  public Observable<CommonResp<LoginResp.Data>> loginWithUP(UserPwdLoginReq userPwdLoginReq) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).loginWithUP(userPwdLoginReq);
  }
}
