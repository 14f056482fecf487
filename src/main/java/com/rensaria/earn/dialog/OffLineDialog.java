/*
 * Shows the coins earned while the user was away and offers to double them through a rewarded
 * video. Only one instance is kept, in a static field: show dismisses any earlier instance before
 * it creates and shows the next one. The double button closes the dialog and starts the video. On
 * reward, item "0002" is requested, and a positive base gold opens RewardIncreaseDialog.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.model.EarnAdHelper;

public class OffLineDialog extends BaseDialog {

    public WindowManager.LayoutParams lp;
    private Window mWindow;

    //--------------------------数据层-------------------------

    private int mGold;// 显示的金币
    //--------------------------初始化-------------------------
    private static OffLineDialog sOffLineDialog;

    /**
     * The previous instance is dismissed before the static reference is replaced, so two offline
     * dialogs never stack from this method.
     */
    public static void show(Activity activity, int gold) {
        if (sOffLineDialog != null) {
            sOffLineDialog.dismiss();
        }
        sOffLineDialog = new OffLineDialog(activity, gold);
        sOffLineDialog.show();
    }

    public OffLineDialog(@NonNull Activity activity, int gold) {
        super(activity, R.style.base_dialog_style);
        mGold = gold;
    }

    //--------------------------生命周期-------------------------

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_off_line;
    }

    //--------------------------init-------------------------
    @Override
    public void initView() {
        // Back presses and outside taps cannot close the dialog; the two buttons are the only way
        // out.
        setCancelable(false);
        TextView tvProfit = findViewById(R.id.tvProfit);
        // Concatenation with an empty string turns the int into text; passing the int directly
        // would make TextView treat it as a string resource id.
        tvProfit.setText("" + mGold);

        findViewById(R.id.ivProfitDouble).setOnClickListener((v) -> {
            // The dialog is dismissed before the ad starts, so it is gone whether or not the video
            // succeeds.
            dismiss();
            showVideoAd();
        });

        findViewById(R.id.ivClose).setOnClickListener((v) -> {
            dismiss();
        });


    }

    @Override
    public void setWindowStyle(Window window) {
        this.lp = window.getAttributes();
        this.lp.gravity = Gravity.CENTER;
        this.lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(this.lp);
    }

    private void showVideoAd() {
        EarnAdHelper.showAD(mActivity, "double_video", new OnEarnAdListener() {
            @Override
            public void onReward(AdData adData) {

                HttpApi.rewardItemGold("0002", 1, true, new ApiCallback<GoldRewardInfo>() {
                    @Override
                    public void onSuccess(GoldRewardInfo goldRewardInfo) {
                        // A base gold of 0 or less shows nothing further; otherwise
                        // RewardIncreaseDialog receives the base gold and base power, with false
                        // and no listener.
                        if (goldRewardInfo.baseGold > 0) {
                            RewardIncreaseDialog.show(mActivity, "0002",
                                    goldRewardInfo.baseGold, goldRewardInfo.basePower, false, null);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e, String errorCode, String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
            }

            @Override
            public void onAdShow(final AdData adData) {

            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                // Ad errors show a retry toast; the coins are not offered again, because this
                // dialog was already dismissed.
                ToastUtils.showShort("领取失败，再试一次");
            }

            @Override
            public void onAdClose(AdData adData) {

            }

            @Override
            public void onAdClick(final AdData adData) {

            }

            @Override
            public void onAdLoaded(AdData adData) {

            }
        });
    }
}
