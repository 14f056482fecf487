/*
 * Names the three ad kinds: rewarded video, native template, splash.
 */
package com.rensaria.earn.model;

/**
 * 广告类型
 */
public enum EarnAdType {
    REWARDED_VIDEO, // 激励视频
    NATIVE_TEMPLATE, // 原生模板
    SPLASH // 开屏
}
