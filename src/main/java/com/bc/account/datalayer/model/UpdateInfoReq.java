package com.bc.account.datalayer.model;

import com.bc.account.datalayer.api.Urls;
import com.bc.account.datalayer.prefs.AccountPreferenceHelper;

/**
 * Request changing the user's display name.
 */
public class UpdateInfoReq {
    public String appid = Urls.APPID;
    public String uid = AccountPreferenceHelper.getUid();
    public String token = AccountPreferenceHelper.getToken();
    public String fullName;

    public UpdateInfoReq(String fullName) {
        this.fullName = fullName;
    }
}
