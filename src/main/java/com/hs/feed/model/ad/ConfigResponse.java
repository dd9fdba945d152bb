/*
 * Wraps a config call result: a return code, a message and the parsed ConfigData.
 */
package com.hs.feed.model.ad;

public class ConfigResponse {
    public String ret;
    //接口返回说明信息
    public String msg;
    public ConfigData data;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ConfigResponse{");
        builder.append("ret='").append(ret).append('\'');
        builder.append(", msg='").append(msg).append('\'');
        // Appends data through ConfigData.toString, or the text null when data is absent.
        builder.append(", data=").append(data);
        builder.append('}');
        return builder.toString();
    }
}
