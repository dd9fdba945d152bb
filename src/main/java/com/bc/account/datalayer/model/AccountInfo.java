package com.bc.account.datalayer.model;

/**
 * The signed-in account as kept in the "account_info" preferences.
 */
public class AccountInfo {
    public LoginResp.Data loginData;
    public String accountId;
    public String displayName;
    public String photoUrl;
    public String phone;
    public String loginType;
    public String googleAppId;
    public String fbAppId;

    public void setLoginData(LoginResp.Data loginData) {
        this.loginData = loginData;
    }

    public LoginResp.Data getLoginData() {
        return loginData;
    }

    public String getUid() {
        return loginData != null ? loginData.uid : null;
    }

    public String getToken() {
        return loginData != null ? loginData.token : null;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "AccountInfo{uid=" + getUid() + ", accountId=" + accountId + ", displayName=" + displayName
                + ", loginType=" + loginType + "}";
    }
}
