/*
 * Wraps every server answer; T is the type of the data payload.
 */
package com.qw.commonutilslib.bean;

/** The server's answer envelope: code ("200" on success), message and data. */
public class NetBaseResponseBean<T> extends BaseModel {
    /**
     * A String, so success is checked with equals against "200", not ==.
     */
    private String code;
    private String msg;
    /**
     * Null when the answer carries no payload.
     */
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
