/*
 * Immutable description of one ad position. QuickAds stores the slot under the key and passes the
 * whole object to the platform, and the request reads the unit id from it.
 */
package com.rensaria.ads.model;

/**
 * 一个广告位：key 区分广告槽，adUnitId 为平台的广告位id
 */
public class AdKeyInfo {
    private final String mKey;
    private final AdType mAdType;
    private final String mAdUnitId;

    public AdKeyInfo(String key, AdType adType, String adUnitId) {
        mKey = key;
        mAdType = adType;
        mAdUnitId = adUnitId;
    }

    public String getKey() {
        return mKey;
    }

    public AdType getAdType() {
        return mAdType;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }
}
