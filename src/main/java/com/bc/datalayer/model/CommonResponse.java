/*
 * Generic wrapper extended by the response models here. fastjson fills endState, errno and
 * updatetime from "end_state", "errno" and "updatetime", and fills the payload of type T from
 * "result". Each subclass fixes T to its own payload type, and the getters and setters give
 * bean-style access alongside the public fields.
 */
package com.bc.datalayer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 接口返回json串的数据的封装
 */

public class CommonResponse<T> implements Serializable {

    @JSONField(name = "end_state")
    public int endState;
    @JSONField(name = "errno")
    public int errno;
    @JSONField(name = "result")
    public T result;
    /**
     * Primitive fields stay 0 when their keys are missing from the JSON.
     */
    @JSONField(name = "updatetime")
    public long updatetime;

    public int getEndState() {
        return endState;
    }

    public int getErrno() {
        return errno;
    }

    public T getResult() {
        return result;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setEndState(int endState) {
        this.endState = endState;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
