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

import g.a.A;

import j.T;

public class DataManagerImpl implements DataManager {

  public static class SingletonHolder {
    public static final DataManagerImpl INSTANCE = new DataManagerImpl();
  }

  public static DataManagerImpl getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public DataManagerImpl() {
  }

  @Override
  public A<CommonResp<AccountInfo>> thirPartyGetUserInfo(LoginStatusReq req) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).thirpartyGetUserInfo(req);
  }

  @Override
  public A<LoginResp> thirdPartyLogin(LoginReq body) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).thirdPartyLogin(body);
  }

  @Override
  public A<CommonResp> thirdPartyLogout(LoginStatusReq req) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).thirdPartyLogout(req);
  }

  @Override
  public A<CommonResp> thirpartyUpdateUserInfo(UpdateInfoReq updateInfoReq) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).thirpartyUpdateUserInfo(updateInfoReq);
  }

  @Override
  public A<UploadResp> uploadAvatar(T body) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).uploadAvatar(body);
  }

  @Override
  public A<CommonResp<LoginResp.Data>> loginWithUP(UserPwdLoginReq userPwdLoginReq) {
    return FactoryApiHelper.getInstance().getService(ApiService.class).loginWithUP(userPwdLoginReq);
  }
}
