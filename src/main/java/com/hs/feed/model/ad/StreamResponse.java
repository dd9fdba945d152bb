/*
 * Result of a stream call: a return code, a message, request and experiment ids, and a list of
 * BCNews items.
 */
package com.hs.feed.model.ad;

import com.hs.feed.model.entity.BCNews;

import java.util.List;

public class StreamResponse {
    public String ret;
    //接口返回说明信息
    public String msg;
    public String expIds;
    public String reqId;
    public List<BCNews> data;

    /**
     * Labels use req_id and exp_ids; the data list prints each item through BCNews's own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StreamResponse{");
        builder.append("ret='").append(ret).append('\'');
        builder.append(", msg='").append(msg).append('\'');
        builder.append(", req_id='").append(reqId).append('\'');
        builder.append(", exp_ids='").append(expIds).append('\'');
        builder.append(", data=").append(data);
        builder.append('}');
        return builder.toString();
    }
}
