package com.bc.account.datalayer.model;

import com.bc.account.datalayer.api.Urls;

/**
 * Request carrying the current session (user info, logout).
 */
public class LoginStatusReq {
    public String appid = Urls.APPID;
    public String uid;
    public String token;
    public DeviceInfo device;

    public LoginStatusReq(LoginResp.Data data, DeviceInfo device) {
        if (data != null) {
            this.uid = data.uid;
            this.token = data.token;
        }
        this.device = device;
    }
}
