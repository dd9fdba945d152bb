package com.bc.account.datalayer.model;

/**
 * A signed-in user as handed over by the sign-in providers (google / fb) and by the browser's account helper.
 */
public class UserInfo {
    public String userUid;
    public String userNickName;
    public String userPhone;
    public String userHeadUrl;
    public String wxId;
    public String qqId;
    public String wbId;
    public String fbAppId;
    public String googleAppId;
    public int pwdFlag;
    public int bindFlag;
    public String email;
    public String token;

    public UserInfo(String userUid, String userNickName, String userPhone, String userHeadUrl, String wxId,
                    String qqId, String wbId, String fbAppId, String googleAppId, int pwdFlag, int bindFlag,
                    String email, String token) {
        this.userUid = userUid;
        this.userNickName = userNickName;
        this.userPhone = userPhone;
        this.userHeadUrl = userHeadUrl;
        this.wxId = wxId;
        this.qqId = qqId;
        this.wbId = wbId;
        this.fbAppId = fbAppId;
        this.googleAppId = googleAppId;
        this.pwdFlag = pwdFlag;
        this.bindFlag = bindFlag;
        this.email = email;
        this.token = token;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "UserInfo{userUid=" + userUid + ", userNickName=" + userNickName + ", email=" + email + "}";
    }
}
