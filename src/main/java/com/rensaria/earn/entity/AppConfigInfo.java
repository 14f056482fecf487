package com.rensaria.earn.entity;

/**
 * 应用配置
 */
public class AppConfigInfo {
    // 分享链接
    public String shareUrl;
}
