/*
 * Response whose result is a list of groups, each with an id, name, style and a "list" of entries
 * holding a name, id, link, description and icon. style defaults to -1, so a missing "style" key
 * stays apart from 0. bcNativeAd carries an ad object next to the group data.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;

import java.util.List;

public class QuYingResp extends CommonResponse<List<QuYingResp.Result>> {

    public static class Result {

        @JSONField(name = "id")
        public int id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "list")
        public List<QuYing> list;
        @JSONField(name = "style")
        public int style = -1;
        public BcNativeAd bcNativeAd;

        public static class QuYing {
            @JSONField(name = "name")
            public String name;
            @JSONField(name = "id")
            public int id;
            @JSONField(name = "link_url")
            public String linkUrl;
            @JSONField(name = "desc")
            public String desc;
            @JSONField(name = "icon")
            public String iconUrl;
        }
    }
}
