/*
 * Ad details handed to business callers: position, title, interaction type, splash view.
 */
package com.rensaria.earn.entity;

import android.view.View;

/**
 * 回调给业务层的广告信息
 */
public class AdData {
    public String adPosition; // 广告位名称
    public String adTitle;
    public String adInteractionType;
    public View adView; // 开屏广告展示的 View
}
