package com.bc.account.datalayer;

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

import l.c.a_2;

public interface DataManager {

  A<CommonResp<AccountInfo>> thirPartyGetUserInfo(@a_2 LoginStatusReq req);

  /**
   * 第三方登录
   */
  A<LoginResp> thirdPartyLogin(@a_2 LoginReq body);

  /**
   * 第三方退出
   */
  A<CommonResp> thirdPartyLogout(@a_2 LoginStatusReq req);

  /**
   * 更新用户信息
   */
  A<CommonResp> thirpartyUpdateUserInfo(@a_2 UpdateInfoReq updateInfoReq);

  /**
   * 上传头像
   */
  A<UploadResp> uploadAvatar(T part);

  A<CommonResp<LoginResp.Data>> loginWithUP(UserPwdLoginReq userPwdLoginReq);
}
