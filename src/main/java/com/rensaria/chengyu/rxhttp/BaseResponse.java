/*
 * A read-only envelope: the fields have no setters, so only reflection-based parsing fills them.
 */
package com.rensaria.chengyu.rxhttp;

/**
 * 服务端返回的外层数据：{code, msg, data}
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
