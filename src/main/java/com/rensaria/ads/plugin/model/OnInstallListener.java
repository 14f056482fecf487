/*
 * Receives TTAdHelper's install outcome on the main thread.
 */
package com.rensaria.ads.plugin.model;

/**
 * 安装结果：true 有应用安装完成，false 安装包下载失败
 */
public interface OnInstallListener {
    void onAppInstall(boolean status);
}
