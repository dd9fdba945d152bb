package com.bc.account.datalayer.api;

import com.bc.account.datalayer.model.AccountInfo;
import com.bc.account.datalayer.model.CommonResp;
import com.bc.account.datalayer.model.LoginReq;
import com.bc.account.datalayer.model.LoginResp;
import com.bc.account.datalayer.model.LoginStatusReq;
import com.bc.account.datalayer.model.UpdateInfoReq;
import com.bc.account.datalayer.model.UploadResp;
import com.bc.account.datalayer.model.UserPwdLoginReq;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the overseas account service.
 */
public interface ApiService {

    @POST(Urls.USER_INFO)
    Observable<CommonResp<AccountInfo>> thirpartyGetUserInfo(@Body LoginStatusReq req);

    @POST(Urls.THIRD_PARTY_LOGIN)
    Observable<LoginResp> thirdPartyLogin(@Body LoginReq body);

    @POST(Urls.THIRD_PARTY_LOGOUT)
    Observable<CommonResp> thirdPartyLogout(@Body LoginStatusReq req);

    @POST(Urls.UPDATE_USER_INFO)
    Observable<CommonResp> thirpartyUpdateUserInfo(@Body UpdateInfoReq updateInfoReq);

    @POST(Urls.UPLOAD_AVATAR)
    Observable<UploadResp> uploadAvatar(@Body RequestBody body);

    @POST(Urls.LOGIN_WITH_UP)
    Observable<CommonResp<LoginResp.Data>> loginWithUP(@Body UserPwdLoginReq userPwdLoginReq);
}
