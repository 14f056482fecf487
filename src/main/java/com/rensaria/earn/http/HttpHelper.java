/*
 * Sets up networking in one pass. It builds an OkHttp client with 15-second timeouts and an
 * interceptor that adds the stored token to each request. It then hands that client and a
 * CommonResultDecoder to RxHttp, and can swap the base URL for the one named by a system property.
 */
package com.rensaria.earn.http;

import android.text.TextUtils;

import com.rensaria.chengyu.rxhttp.CommonResultDecoder;
import com.rensaria.chengyu.rxhttp.RxHttp;
import com.rensaria.chengyu.rxhttp.RxHttpUrl;
import com.rensaria.earn.model.SPHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络初始化
 */
public class HttpHelper {

    /**
     * Sets up the client (timeouts, a `token` header while logged in) and the result decoder. The
     * system property "earn.baseUrl" points the app at another server, e.g. the local stand-in.
     */
    public static void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The token is read on every request, so login and logout take effect
                        // without rebuilding the client. With no token, for example before the
                        // first visitor login, the request goes out unchanged.
                        String token = SPHelper.getToken();
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        RxHttp.init(client);
        RxHttp.setResultDecoder(new CommonResultDecoder());
        // Only a non-empty property replaces RxHttpUrl.baseUrl; otherwise the existing value
        // stays.
        String baseUrl = System.getProperty("earn.baseUrl");
        if (!TextUtils.isEmpty(baseUrl)) {
            RxHttpUrl.baseUrl = baseUrl;
        }
    }
}
