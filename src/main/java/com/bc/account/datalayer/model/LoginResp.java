package com.bc.account.datalayer.model;

/**
 * Answer of the third-party login: the account session (uid, token, expiry).
 */
public class LoginResp extends CommonResp<LoginResp.Data> {

    public static class Data {
        public String uid;
        public String token;
        public String expirein;

        @Override
        public String toString() {
            return "Data{uid=" + uid + ", expirein=" + expirein + "}";
        }
    }
}
