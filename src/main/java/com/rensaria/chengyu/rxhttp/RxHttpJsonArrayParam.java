/*
 * Chainable RxHttp request builder for a request whose body is a JSON array. Every method forwards
 * its arguments to the wrapped JsonArrayParam and returns this. That lets a caller string several
 * additions together on one builder before sending the request. The conditional add is the only
 * method that can skip the call to the param. All content ends up in the same param object passed
 * to the constructor.
 */
package com.rensaria.chengyu.rxhttp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rxhttp.wrapper.param.JsonArrayParam;

/**
 * par/json 请求类型的Request
 */
public class RxHttpJsonArrayParam extends RxHttp<JsonArrayParam, RxHttpJsonArrayParam> {
    /**
     * The param given here is the object that every later add and addAll call writes into.
     */
    public RxHttpJsonArrayParam(JsonArrayParam param) {
        super(param);
    }


    /**
     * 添加一个JsonElement参数
     *
     * @return RxHttpJsonArrayParam
     */
    public RxHttpJsonArrayParam add(Object element) {
        // Returning this lets calls chain. For example, add(a).add(b) puts both a and b into the
        // same param.
        param.add(element);
        return this;
    }

    /**
     * 添加一个JsonElement参数
     */
    public RxHttpJsonArrayParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    /**
     * @param key         k
     * @param value       v
     * @param addOrIgnore true：添加到JsonElement，false：忽略
     * @return RxHttpJsonArrayParam
     */
    public RxHttpJsonArrayParam add(String key, Object value, boolean addOrIgnore) {
        // When addOrIgnore is false, the pair is dropped and the builder is returned unchanged.
        // For example, add("page", 2, page > 0) sends nothing when page is 0. This lets callers
        // skip optional fields without breaking the chain.
        if (addOrIgnore) {
            param.add(key, value);
        }
        return this;
    }

    /**
     * 将Map中所有值，添加到JsonElement中保存
     */
    public RxHttpJsonArrayParam addAll(Map<? extends String, ?> map) {
        param.addAll(map);
        return this;
    }

    /**
     * 将List中所有值，添加到JsonArray中保存
     */
    public RxHttpJsonArrayParam addAll(List<?> list) {
        // Each list item goes to the same wrapped param. An empty list leaves the body as it was.
        param.addAll(list);
        return this;
    }

    /**
     * 将String类型的json的参数解析成JsonElement参数
     *
     * @param json json
     * @return RxHttpJsonArrayParam
     */
    public RxHttpJsonArrayParam addAll(String json) {
        param.addAll(json);
        return this;
    }

    /**
     * param = jsonArray
     *
     * @param jsonArray jsonArray
     * @return RxHttpJsonArrayParam
     */
    public RxHttpJsonArrayParam addAll(JsonArray jsonArray) {
        // The elements come from the JsonArray the caller supplies, and the builder is returned as
        // with every other overload.
        param.addAll(jsonArray);
        return this;
    }

    /**
     * 将JsonObject中所有的size,逐个添加到JsonElement中
     */
    public RxHttpJsonArrayParam addAll(JsonObject jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

    /**
     * 将String类型的json的参数解析成JsonElement参数
     *
     * @param json String类型的json参数
     * @return RxHttpJsonArrayParam
     */
    public RxHttpJsonArrayParam addJsonElement(String json) {
        param.addJsonElement(json);
        return this;
    }

    /**
     * 将String类型的json的参数解析成JsonElement参数
     *
     * @param key  json
     * @param json String类型的json参数
     * @return RxHttpJsonArrayParam
     */
    public RxHttpJsonArrayParam addJsonElement(String key, String json) {
        param.addJsonElement(key, json);
        return this;
    }


}
