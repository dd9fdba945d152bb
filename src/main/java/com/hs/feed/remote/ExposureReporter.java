/*
 * Sends an event report as JSON to a given address and parses the reply into a RegisterResponse.
 * reportExposure sets the URL, the common parameters and the body, sends the request, and then
 * reads the stored response. parseResponse therefore depends on request() having run first.
 */
package com.hs.feed.remote;

import android.content.Context;

import com.hs.feed.model.ad.RegisterResponse;
import com.hs.feed.utils.Builder;
import com.hs.feed.utils.RequestUtils;

import common.request.ApiRequest;
import feed.sdk.base.common.util.JsonUtils;
import app.base.lib.core.util.Logger;
import feed.sdk.base.common.util.StringUtils;

import java.util.HashMap;


import org.json.JSONObject;

/**
 *  打点数据上报请求
 *
 */
public class ExposureReporter extends ApiRequest {
    private static final String TAG = "Enrp";

    public ExposureReporter(Context context) {
        super(context, TAG);
        // Default address; reportExposure replaces it with its own argument on each call.
        setUrl(Builder.getDotUrl());
    }

    private RegisterResponse parseResponse() {
        try {
        RegisterResponse registerResponse = null;
        String mResponseEntity = getResponse();
        Logger.error(TAG, mResponseEntity);
        // An empty response gives null, not an empty object.
        if (!StringUtils.isEmpty(mResponseEntity)) {
            JSONObject jsonObject = new JSONObject(mResponseEntity);
            registerResponse = new RegisterResponse();
            registerResponse.ret = JsonUtils.getString(jsonObject, "ret", "");
            // Only a ret of "0" fills msg, reqId, expIds and data; any other ret returns an object
            // with only ret set.
            if ("0".equals(registerResponse.ret)) {
                registerResponse.msg = JsonUtils.getString(jsonObject, "msg", "");
                registerResponse.reqId = JsonUtils.getString(jsonObject, "req_id", "");
                registerResponse.expIds = JsonUtils.getString(jsonObject, "exp_ids", "");
                registerResponse.data = JsonUtils.getString(jsonObject, "data", "");
            }
        } else {
            Logger.debug("response msg is null");
        }
        return registerResponse;
        } catch (Throwable e) {
            // Failures such as malformed JSON go to sneakyThrow and its result is thrown, so the
            // method declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * 上报请求
     *
     * @param mEventID          请求地址
     * @param params
     */
    public RegisterResponse reportExposure(String mEventID, HashMap<String, Object> params) {
        setUrl(mEventID);
        setCommonParams(RequestUtils.getCommonparams1());
        // The params map becomes a single JSON object string passed to addParams; for example, a
        // map holding key a with value 1 gives {"a":1}.
        JSONObject jsonObject = new JSONObject(params);
        String mEventParam = jsonObject.toString();
        Logger.debug(TAG, "Enrp, parameter: "+mEventParam);
        addParams(mEventParam);
        // 执行发送请求的命令
        request();
        return  parseResponse();
    }
}
