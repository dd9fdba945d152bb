/*
 * Result of a register call, with request id, experiment ids and data held as plain strings.
 */
package com.hs.feed.model.ad;

public class RegisterResponse {
    public String ret;
    //接口返回说明信息
    public String msg;
    public String reqId;
    public String expIds;
    public String data;

    /**
     * Labels use the req_id and exp_ids spellings even though the fields are named reqId and
     * expIds.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RegisterResponse{");
        builder.append("ret='").append(ret).append('\'');
        builder.append(", msg='").append(msg).append('\'');
        builder.append(", req_id='").append(reqId).append('\'');
        builder.append(", exp_ids='").append(expIds).append('\'');
        builder.append(", data='").append(data).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
