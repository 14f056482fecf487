/*
 * Bottom tab settings from the server: ordering, label, network icons, web link and built-in
 * fallback icons.
 */
package com.rensaria.earn.model;

/**
 * 底部标签（服务端配置，Gson 解析）
 */
public class BottomTabInfo {
    public String tabId;
    // 排序，小的在前
    public int position;
    // 标签名
    public String iconNameNormal;
    public String iconImgNormal;
    public String iconImgSelected;
    // 网页标签的地址
    public String linkUrl;
    // 内置图标，网络图标加载失败时显示
    public int defaultNormalIcon;
    public int defaultSelectedIcon;

    public BottomTabInfo() {
    }

    /**
     * Sets only the id and the name; icons, link and position keep their defaults, null or 0.
     */
    public BottomTabInfo(String tabId, String name) {
        this.tabId = tabId;
        this.iconNameNormal = name;
    }
}
