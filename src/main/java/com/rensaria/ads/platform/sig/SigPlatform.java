/*
 * Plugs the WindAd SDK into the ad framework. It builds a rewarded or splash wrapper for each ad
 * key, passes requests through unchanged, and seeds each ad's AdInfo from its key.
 */
package com.rensaria.ads.platform.sig;

import android.app.Activity;
import android.content.Context;

import com.rensaria.ads.model.AdInfo;
import com.rensaria.ads.model.AdKeyInfo;
import com.rensaria.ads.model.AdType;
import com.rensaria.ads.model.SingleAdRequest;
import com.rensaria.ads.platform.BaseAd;
import com.rensaria.ads.platform.BasePlatform;

public class SigPlatform extends BasePlatform<SingleAdRequest> {

    @Override
    public BaseAd createAdType(Activity activity, AdKeyInfo adKeyInfo) {
        // Only rewarded and splash keys get a wrapper; any other type returns null.
        if (adKeyInfo.getAdType() == AdType.REWARDED) {
            return new SigRewardedAd(activity, adKeyInfo, this);
        } else if (adKeyInfo.getAdType() == AdType.SPLASH) {
            return new SigSplashAd(activity, adKeyInfo, this);
        }
        return null;
    }

    //创建AdInfo对象
    public static AdInfo getAdInfo(AdKeyInfo adKeyInfo, int ecpmType) {
        AdInfo adInfo = new AdInfo(adKeyInfo);
        // Only 2 marks the ad as video; both wrappers here pass 0, so their interaction type is
        // empty.
        if (ecpmType == 2) {
            adInfo.getAdDataInfo().setAdInteractionType("video");
        } else {
            adInfo.getAdDataInfo().setAdInteractionType("");
        }
        return adInfo;
    }

    @Override
    public SingleAdRequest convertAdRequest(Context context, SingleAdRequest singleAdRequest) {
        return singleAdRequest;
    }
}
