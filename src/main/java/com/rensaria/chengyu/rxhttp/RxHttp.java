/*
 * init must be given an OkHttpClient before any request, because asResponse uses the static client
 * directly. A request is built with postJson or postJsonArray, can be given headers, and is then
 * sent with asResponse. The call runs asynchronously, the body is parsed by CommonResponseParser
 * into the given data type, and onSuccess or onFailure then runs on the main thread. R is the
 * concrete subclass type, so chained calls such as addHeader keep returning it.
 */
package com.rensaria.chengyu.rxhttp;

import android.os.Handler;
import android.os.Looper;

import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.param.JsonArrayParam;
import rxhttp.wrapper.param.JsonParam;
import rxhttp.wrapper.param.Param;

/**
 * 请求入口（手写，代替 rxhttp 注解处理器生成的 RxHttp）：relative urls are resolved against
 * RxHttpUrl.baseUrl, bodies go through the registered result decoder and CommonResponseParser, and
 * results reach the callback on the main thread.
 */
@SuppressWarnings("unchecked")
public class RxHttp<P extends Param, R extends RxHttp> {

    private static OkHttpClient sOkHttpClient;

    /**
     * Holds the URL, headers and body; asResponse builds the OkHttp request from it.
     */
    protected final P param;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static void init(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    /**
     * Registered globally through RxHttpPlugins, so it applies to every response parsed
     * afterwards, not only to one request.
     */
    public static void setResultDecoder(Function<String, String> decoder) {
        RxHttpPlugins.setResultDecoder(decoder);
    }

    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(new JsonParam(url));
    }

    public static RxHttpJsonArrayParam postJsonArray(String url) {
        return new RxHttpJsonArrayParam(new JsonArrayParam(url));
    }

    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        return (R) this;
    }

    /**
     * 异步请求，data 解析为 dataType。A code other than 200, a null data, an HTTP error or a network
     * error ends in onFailure; network and parse errors use code "-1".
     */
    public <T> void asResponse(final Type dataType, final ApiCallback<T> callback) {
        // A relative path is joined after the last slash of the base path, a path starting with /
        // replaces the base path, and an absolute URL is used as given.
        HttpUrl url = HttpUrl.get(RxHttpUrl.baseUrl).resolve(param.getUrl());
        sOkHttpClient.newCall(param.buildRequest(url)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, "-1", e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // For a non-2xx status the HTTP code, for example "404", becomes the failure
                    // code, and the body is not parsed.
                    if (!response.isSuccessful()) {
                        fail(callback, String.valueOf(response.code()), response.message());
                        return;
                    }
                    final T data = new CommonResponseParser<T>(dataType).onParse(response);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (ParseException e) {
                    // Keeps the error code that the parser put in the exception.
                    fail(callback, e.getErrorCode(), e.getMessage());
                } catch (Exception e) {
                    // Any other exception, including a runtime one, is reported with code "-1" and
                    // the exception's text.
                    fail(callback, "-1", e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final ApiCallback<?> callback, final String code, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new ApiException(code, msg), code, msg);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Every callback is posted, so it runs on the main thread after asResponse has already
        // returned.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
