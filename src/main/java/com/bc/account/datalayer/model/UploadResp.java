package com.bc.account.datalayer.model;

/**
 * Answer of the avatar upload: the new avatar url.
 */
public class UploadResp extends CommonResp<UploadResp.Data> {

    public static class Data {
        public String logourl;
    }
}
