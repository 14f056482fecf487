/*
 * Callbacks for one ad's lifecycle: the load, click, show, close and reward events each pass the
 * AdData, and a failed load reports an int code and a message.
 */
package com.rensaria.earn.listener;

import com.rensaria.earn.entity.AdData;

public interface OnEarnAdListener {

    /**
     * 加载成功
     */
    void onAdLoaded(AdData data);

    /**
     * 广告点击
     */
    void onAdClick(AdData data);

    /**
     * 广告展示
     */
    void onAdShow(AdData data);

    /**
     * 广告关闭
     */
    void onAdClose(AdData data);

    /**
     * 广告奖励
     */
    void onReward(AdData data);

    /**
     * 加载失败
     */
    void onError(int errCode, String error);
}
