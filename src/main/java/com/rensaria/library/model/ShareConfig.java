/*
 * Mutable holder of the WeChat appId/secret and the Umeng appKey/channel, read by
 * MobShareSDK.init. A pair whose setter was never called stays null and is passed on to the SDKs
 * as is.
 */
package com.rensaria.library.model;

/**
 * 分享/登录配置：微信 appId/secret，友盟 appKey/渠道。
 */
public class ShareConfig {
    private String wxAppId;
    private String wxSecret;
    private String umAppKey;
    private String channel;

    public void setWeixin(String appId, String secret) {
        this.wxAppId = appId;
        this.wxSecret = secret;
    }

    public void setUMeng(String appKey, String channel) {
        this.umAppKey = appKey;
        this.channel = channel;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getChannel() {
        return channel;
    }
}
