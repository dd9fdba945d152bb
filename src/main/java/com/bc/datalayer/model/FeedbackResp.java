/*
 * Feedback response whose result carries only the "uid" value returned by the server.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FeedbackResp extends CommonResponse<FeedbackResp.Result> {

    public static class Result implements Serializable {
        @JSONField(name = "uid")
        public String uId;
    }
}
