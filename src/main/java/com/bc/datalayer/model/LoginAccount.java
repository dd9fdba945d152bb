/*
 * Signed-in account data with an id, token, email, names, photo URL, server auth code and
 * expiration time. fastjson annotations map the fields to JSON keys.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginAccount {

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "token")
    public String token;
    @JSONField(name = "email")
    public String email;
    @JSONField(name = "name")
    public String displayname;
    @JSONField(name = "photourl")
    public String photourl;
    @JSONField(name = "serverAuthCode")
    public String serverAuthCode;
    @JSONField(name = "expirationTime")
    public long expirationTime;
    @JSONField(name = "givenName")
    public String givenName;
    @JSONField(name = "familyName")
    public String getFamilyName;

    /**
     * No default constructor exists, so every instance is built with all nine values, assigned in
     * field order. The unit of expirationTime, a long, is not set here.
     */
    public LoginAccount(String id, String token, String email, String displayname, String photourl, String serverAuthCode, long expirationTime, String givenName, String getFamilyName) {
        this.id = id;
        this.token = token;
        this.email = email;
        this.displayname = displayname;
        this.photourl = photourl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTime = expirationTime;
        this.givenName = givenName;
        this.getFamilyName = getFamilyName;
    }

}
