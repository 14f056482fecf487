/*
 * The ad kinds an AdKeyInfo can name; createAdType returns null for a kind the platform cannot
 * build.
 */
package com.rensaria.ads.model;

/**
 * 广告类型
 */
public enum AdType {
    REWARDED, // 激励视频
    SPLASH,   // 开屏
    NATIVE    // 原生模板
}
