/*
 * Login response whose result wraps an "info" object of account data. name and photoUrl have no
 * @JSONField, so they map by field name. status, isGuest and the times are kept as strings.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginResp extends CommonResponse<LoginResp.Result> {

    public static class Result {
        @JSONField(name = "info")
        public AccountInfo accountInfo;

    }

    public static class AccountInfo {

        @JSONField(name = "id")
        public String id;
        public String name;
        @JSONField(name = "token")
        public String token;
        @JSONField(name = "bind_google_id")
        public String googleId;
        public String photoUrl;
        @JSONField(name = "status")
        public String status;
        @JSONField(name = "create_time")
        public String createTime;
        @JSONField(name = "last_login_time")
        public String lastLoginTime;
        @JSONField(name = "is_guest")
        public String isGuest;
        @JSONField(name = "mobile_id")
        public String mobileId;
    }
}
