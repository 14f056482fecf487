/*
 * Callback pair for an API request: onSuccess gets the data, and onFailure gets the exception plus
 * its code and message as separate arguments.
 */
package com.rensaria.commoncore.http.callback;

import com.rensaria.commoncore.http.exception.ApiException;

/**
 * 接口回调：成功返回数据，失败返回异常、错误码和错误信息
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(ApiException e, String code, String msg);
}
