/*
 * Response whose result is a list of hot words, each with a keyword from "kwd", a type, a link
 * from "url" and a "name" value stored in oldKwd.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HotWordsResp extends CommonResponse<List<HotWordsResp.HotWords>> {

    public static class HotWords {
        @JSONField(name = "kwd")
        public String keyWords;
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "url")
        public String linkUrl;
        @JSONField(name = "name")
        public String oldKwd;
    }
}
