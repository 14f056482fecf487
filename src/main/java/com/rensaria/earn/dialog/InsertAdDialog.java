/*
 * Full-screen dialog that hosts a native template ad for a given ad position and closes itself
 * when the ad errors or closes. The static show() first preloads the ad through EarnAdHelper and
 * builds the dialog only in the load callback. If loading fails, or the activity is destroyed by
 * then, nothing is shown. Inside the dialog, showMiddleAd controls the close icon and dismissal,
 * and each dismissal, whatever its cause, reports onClose(null) through the dismiss listener.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rensaria.ads.callback.AdLoadCallback;
import com.rensaria.ads.model.AdInfo;
import com.rensaria.commoncore.utils.ActivityUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.model.EarnAdHelper;
import com.rensaria.earn.model.EarnAdType;

/**
 * 插屏广告弹窗
 */
public class InsertAdDialog extends BaseAppDialog {
    /**
     * Last dialog created by show(); it is replaced only when a new ad has loaded.
     */
    private static InsertAdDialog sInsertAdDialog;
    private View ivClose;
    private FrameLayout mMiddleAdContainer;
    private String mAdPosition;

    public static void show(final Activity activity, final String adPosition) {
        // An existing dialog is dismissed at once, before the new ad has loaded, so a failed
        // preload leaves no dialog open.
        if (sInsertAdDialog != null) {
            sInsertAdDialog.dismiss();
        }
        EarnAdHelper.preLoadAD(activity, adPosition, new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // The load callback may arrive after the activity was destroyed; in that case no
                // dialog is created.
                if (ActivityUtils.isDestroyed(activity)) {
                    return;
                }
                sInsertAdDialog = new InsertAdDialog(activity, adPosition);
                sInsertAdDialog.show();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    public InsertAdDialog(Activity activity, String adPosition) {
        super(activity, null);
        mAdPosition = adPosition;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_insert_ad;
    }

    @Override
    public void initView() {
        ivClose = findViewById(R.id.ivClose);
        mMiddleAdContainer = findViewById(R.id.middleAdContainer);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A dismiss listener forwards onClose, rather than the close click alone. Closing by the
        // icon, by an ad error or by the ad closing therefore all reach the listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDialogListener != null) {
                    mOnDialogListener.onClose(null);
                }
            }
        });
        showMiddleAd();
    }

    /**
     * 展示中插广告
     */
    private void showMiddleAd() {
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, mAdPosition, mMiddleAdContainer, new OnEarnAdListener() {
            @Override
            public void onAdLoaded(AdData adData) {

            }

            @Override
            public void onAdShow(AdData adData) {
                // The close icon is made visible only once the ad is actually shown.
                ivClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onReward(AdData adData) {

            }

            @Override
            public void onError(int code, String msg) {
                // Errors and ad closes both dismiss the dialog, which in turn triggers the onClose
                // forwarding set up in initView.
                dismiss();
            }

            @Override
            public void onAdClose(AdData adData) {
                dismiss();
            }
        });
    }
}
