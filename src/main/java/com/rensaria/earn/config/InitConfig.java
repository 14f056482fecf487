/*
 * Holds the app and SDK keys used at start-up. Each setter stores its arguments and returns this,
 * so calls can be chained. GlobalInfoHelper.setInitConfig keeps the finished object for getAppId,
 * getCsjAppId and getAppSecret.
 */
package com.rensaria.earn.config;

/**
 * 初始化配置属性类
 */
public class InitConfig {

    public String appId;
    public String appSecret;

    public String csjAppId;

    public String ylhAppId;

    public String sigAppId;
    public String sigAppKey;

    public String emAppId;
    public String emRewardAd;

    public String talkAppId;

    public String umAppKey;

    public String wxAppId;
    public String wxSecret;

    /**
     * Only appId and appSecret get values here; every other field stays null until its setter
     * runs.
     */
    public InitConfig() {
        appId = "";
        appSecret = "YOUR_APP_SECRET";
    }


    public InitConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public InitConfig setCSJAppId(String appId) {
        this.csjAppId = appId;
        return this;
    }

    public InitConfig setYLHAppId(String appId) {
        this.ylhAppId = appId;
        return this;
    }

    public InitConfig setSigMobId(String appId, String appKey) {
        this.sigAppId = appId;
        this.sigAppKey = appKey;
        return this;
    }

    /**
     * The first argument is stored as emAppId, not under a key field.
     */
    public InitConfig setEMPowerInfo(String appKey, String ad) {
        this.emAppId = appKey;
        this.emRewardAd = ad;
        return this;
    }

    public InitConfig setUMAppKey(String appKey) {
        this.umAppKey = appKey;
        return this;
    }

    /**
     * The first argument is stored as wxAppId and the second as wxSecret.
     */
    public InitConfig setWXKey(String appKey, String secret) {
        this.wxAppId = appKey;
        this.wxSecret = secret;
        return this;
    }

    public InitConfig setTalkAppId(String talkAppId) {
        this.talkAppId = talkAppId;
        return this;
    }
}
