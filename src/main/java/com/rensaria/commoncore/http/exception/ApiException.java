/*
 * Unchecked exception carrying a server error code and message; the message also goes to
 * RuntimeException, so getMessage and getMsg return the same text.
 */
package com.rensaria.commoncore.http.exception;

/**
 * 接口异常，带服务端错误码和错误信息
 */
public class ApiException extends RuntimeException {

    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
