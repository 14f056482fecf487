package com.rensaria.chengyu.rxhttp;

import com.google.gson.JsonObject;

import java.util.Map;

import rxhttp.wrapper.param.JsonParam;

/**
 * par/json 请求类型的Request
 */
public class RxHttpJsonParam extends RxHttp<JsonParam, RxHttpJsonParam> {
    /**
     * Every method delegates to the wrapped param and returns this so calls can be chained.
     */
    public RxHttpJsonParam(JsonParam param) {
        super(param);
    }


    /**
     * 添加一个参数
     *
     * @param key   key
     * @param value value
     * @return RxHttpJsonParam
     */
    public RxHttpJsonParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    /**
     * @param key         k
     * @param value       v
     * @param addOrIgnore true：添加到JsonElement，false：忽略
     * @return RxHttpJsonParam
     */
    public RxHttpJsonParam add(String key, Object value, boolean addOrIgnore) {
        // When false nothing is added, so optional fields can stay inside a chain.
        if (addOrIgnore) {
            param.add(key, value);
        }
        return this;
    }

    /**
     * 将Map中所有值，添加到JsonElement中保存
     */
    public RxHttpJsonParam addAll(Map<? extends String, ?> map) {
        param.addAll(map);
        return this;
    }

    /**
     * 将String类型的json的参数解析能Json参数
     *
     * @param json json
     * @return RxHttpJsonParam
     */
    public RxHttpJsonParam addAll(String json) {
        // Hands the raw JSON string to the wrapped param to parse.
        param.addAll(json);
        return this;
    }

    /**
     * param = jsonObject
     *
     * @param jsonObject jsonObject
     * @return RxHttpJsonParam
     */
    public RxHttpJsonParam addAll(JsonObject jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

    /**
     * 将String类型的Json添加到JsonElement中保存
     *
     * @param key  key
     * @param json json
     * @return RxHttpJsonParam
     */
    public RxHttpJsonParam addJsonElement(String key, String json) {
        param.addJsonElement(key, json);
        return this;
    }

}
