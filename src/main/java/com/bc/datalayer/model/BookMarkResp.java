/*
 * Bookmark response whose result holds a version, a link and the server's "save_time", which is
 * stored in syncTime.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BookMarkResp extends CommonResponse<BookMarkResp.Result> {

    public static class Result implements Serializable {
        @JSONField(name = "ver")
        public String ver;
        @JSONField(name = "link")
        public String link;
        @JSONField(name = "save_time")
        public String syncTime;
    }
}
