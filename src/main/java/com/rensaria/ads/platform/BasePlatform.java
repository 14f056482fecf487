package com.rensaria.ads.platform;

import android.app.Activity;
import android.content.Context;

import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.SingleAdRequest;

/**
 * 各平台的基类 用于转换每个平台自己的请求参数以及创建平台对应的类型
 */
public abstract class BasePlatform<Request> {
    /**
     * 创建平台对应的类型
     *
     * @param activity
     * @param adKeyInfo
     * @return 返回平台对应的类型
     */
    public abstract BaseAd createAdType(Activity activity, AdKeyInfo adKeyInfo);

    /**
     * 将ADK的请求参数转换为平台对应的广告请求参数
     *
     * @param context      上下文
     * @param adRequest    ADK的请求参数
     * @return 平台对应的广告请求参数
     */
    public abstract Request convertAdRequest(Context context, SingleAdRequest adRequest);
}
