package com.bc.account.datalayer.model;

import com.bc.account.datalayer.api.Urls;

/**
 * Third-party (google / fb) login request built from the signed-in {@link UserInfo}.
 */
public class LoginReq {
    public String appid = Urls.APPID;
    public String loginType;
    public String openId;
    public String accessToken;
    public String thirdAppId;
    public String name;
    public String photoUrl;
    public String email;
    public DeviceInfo device;

    public LoginReq(String loginType, UserInfo userInfo, DeviceInfo device) {
        this.loginType = loginType;
        this.openId = userInfo.userUid;
        this.accessToken = userInfo.token;
        this.thirdAppId = "fb".equals(loginType) ? userInfo.fbAppId : userInfo.googleAppId;
        this.name = userInfo.userNickName;
        this.photoUrl = userInfo.userHeadUrl;
        this.email = userInfo.email;
        this.device = device;
    }
}
