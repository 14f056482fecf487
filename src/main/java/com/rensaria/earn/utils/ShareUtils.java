/*
 * Shows a two-item chooser dialog and shares an invite to the chosen platform through MobShareSDK,
 * reporting the outcome to an OnEarnShareListener. The title uses the app label, the text embeds
 * the stored invite code, and the link comes from GlobalInfoHelper when one is available.
 */
package com.rensaria.earn.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.listener.OnEarnShareListener;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.library.MobShareSDK;
import com.rensaria.library.listener.OnMobShareListener;
import com.rensaria.library.model.PlatformType;
import com.rensaria.library.model.ShareParams;
import com.rensaria.library.model.ShareType;

/**
 * 邀请分享：选择微信好友/朋友圈后分享邀请链接和邀请码。
 */
public class ShareUtils {

    /**
     * NAMES and PLATFORMS are parallel arrays: the dialog's which index picks the platform, so
     * both must keep the same order and length.
     */
    private static final String[] NAMES = {"微信好友", "朋友圈"};
    private static final PlatformType[] PLATFORMS = {PlatformType.WEIXIN, PlatformType.WEIXIN_CIRCLE};

    public static void openShareBoard(final Activity activity, final OnEarnShareListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(activity, PLATFORMS[which], listener);
                    }
                })
                .show();
    }

    private static void share(Activity activity, PlatformType platformType, final OnEarnShareListener listener) {
        String url = GlobalInfoHelper.getShareUrl();
        ShareParams params = new ShareParams();
        params.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + "，答题赚金币");
        // The invite code is read at share time, so it reflects whichever user SPHelper currently
        // stores.
        params.setText("填写我的邀请码 " + SPHelper.getInviteCode() + "，一起答成语领红包！");
        if (TextUtils.isEmpty(url)) {
            // 还没拿到分享链接时只分享文字
            params.setShareType(ShareType.TEXT_ONLY);
        } else {
            params.setShareType(ShareType.WEB_MIX);
            params.setUrl(url);
        }
        MobShareSDK.share(activity, platformType, params, new OnMobShareListener() {
            @Override
            public void onStart(PlatformType platformType) {
            }

            @Override
            public void onResult(PlatformType platformType) {
                // Success reports the platform's enum name; error and cancel are told apart by the
                // codes "-1" and "0", and cancel uses a fixed message.
                listener.onSuccess(platformType.name());
            }

            @Override
            public void onError(PlatformType platformType, Throwable t) {
                listener.onFailed("-1", t.getMessage());
            }

            @Override
            public void onCancel(PlatformType platformType) {
                listener.onFailed("0", "分享已取消");
            }
        });
    }
}
