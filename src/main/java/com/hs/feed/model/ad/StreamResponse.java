package com.hs.feed.model.ad;

import com.hs.feed.model.entity.BCNews;

import java.util.List;

public class StreamResponse {
    public String ret;
    //接口返回说明信息
    public String msg;
    public String data;
    public String qid;
    public List<BCNews> list;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StreamResponse{");
        builder.append("ret='").append(ret).append('\'');
        builder.append(", msg='").append(msg).append('\'');
        builder.append(", req_id='").append(qid).append('\'');
        builder.append(", exp_ids='").append(data).append('\'');
        builder.append(", data=").append(list);
        builder.append('}');
        return builder.toString();
    }
}
