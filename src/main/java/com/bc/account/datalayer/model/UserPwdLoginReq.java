package com.bc.account.datalayer.model;

import com.bc.account.datalayer.api.Urls;

/**
 * Login with user name and password.
 */
public class UserPwdLoginReq {
    public String appid = Urls.APPID;
    public String username;
    public String password;
    public DeviceInfo device;

    public UserPwdLoginReq(String username, String password, DeviceInfo device) {
        this.username = username;
        this.password = password;
        this.device = device;
    }
}
