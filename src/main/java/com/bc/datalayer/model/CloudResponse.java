/*
 * Record of a key/value store entry that doubles as its own wrapper, so result is a list of
 * CloudResponse objects. Each object holds an id, key, value, add and update times, and a status
 * read from JSON.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CloudResponse extends CommonResponse<List<CloudResponse>> {

    @JSONField(name = "id")
    public long id;
    @JSONField(name = "key")
    public String key;
    @JSONField(name = "value")
    public String value;
    @JSONField(name = "add_time")
    public String addTime;
    @JSONField(name = "update_time")
    public String updateTime;
    @JSONField(name = "status")
    public int status;

    /**
     * Prints all six fields and quotes the string ones.
     */
    @Override
    public String toString() {
        return "CloudResponse{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", addTime='" + addTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", status=" + status +
                '}';
    }
}
