/*
 * Version response: a numeric version code, a name, a description, a "forceupdate" boolean, a
 * download URL, and a size kept as text.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VersionResp extends CommonResponse<VersionResp.Result> {

    public static class Result implements Serializable {

        @JSONField(name = "version_code")
        public int versionCode;
        @JSONField(name = "version_name")
        public String versionName;
        @JSONField(name = "description")
        public String description;
        @JSONField(name = "forceupdate")
        public boolean isForce;
        @JSONField(name = "download_url")
        public String downloadUrl;
        @JSONField(name = "size")
        public String size;

    }
}
