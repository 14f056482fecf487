/*
 * Builds one Umeng ShareAction for WeChat friends or Moments from a ShareParams and starts it at
 * once. Depending on shareType, it attaches plain text, a single image or a link card. Every SDK
 * callback is relayed to the caller's listener with the caller's platformType rather than the
 * SDK's SHARE_MEDIA. Each instance serves one share and holds only the Activity used to build the
 * action and its images.
 */
package com.rensaria.library.share;

import android.app.Activity;
import android.text.TextUtils;

import com.rensaria.library.base.BaseShare;
import com.rensaria.library.listener.OnMobShareListener;
import com.rensaria.library.model.PlatformType;
import com.rensaria.library.model.ShareParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 微信好友/朋友圈分享，通过友盟 ShareAction。
 */
public class WeixinShare extends BaseShare {
    private final Activity mActivity;

    public WeixinShare(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void share(final PlatformType platformType, ShareParams params, final OnMobShareListener l) {
        ShareAction action = new ShareAction(mActivity)
                .setPlatform(platformType == PlatformType.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
        switch (params.getShareType()) {
            case TEXT_ONLY:
                // TEXT_ONLY sends only the text field; title, url and imageUrl are ignored.
                action.withText(params.getText());
                break;
            case IMAGE_ONLY:
                // IMAGE_ONLY sends only the image built from imageUrl, with no text.
                action.withMedia(new UMImage(mActivity, params.getImageUrl()));
                break;
            // Covers WEB_MIX and every other ShareType, all sent as the same link card.
            default:
                // 网页、视频、音乐都以链接形式分享
                UMWeb web = new UMWeb(params.getUrl());
                web.setTitle(params.getTitle());
                web.setDescription(params.getText());
                // A thumbnail is attached only when imageUrl is non-empty; null or "" gives a card
                // without one.
                if (!TextUtils.isEmpty(params.getImageUrl())) {
                    web.setThumb(new UMImage(mActivity, params.getImageUrl()));
                }
                action.withMedia(web);
                break;
        }
        // The callback is chained before share() so the listener is in place when the action
        // starts.
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                l.onStart(platformType);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                l.onResult(platformType);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                l.onError(platformType, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                l.onCancel(platformType);
            }
        }).share();
    }
}
