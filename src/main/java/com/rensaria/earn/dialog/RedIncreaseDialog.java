/*
 * Shows a full-screen dialog that claims the gold reward for task "4011" as soon as its views are
 * built, shows the base gold amount and loads a native ad into the bottom container. The close
 * icon and the OK button both just dismiss it. Every dismissal, whatever its cause, calls the
 * listener's onClose with null. A failed claim also dismisses the dialog, so the listener hears
 * onClose in that case too.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.TaskManager;

public class RedIncreaseDialog extends BaseAppDialog {
    private FrameLayout bottomAdContainer;

    public RedIncreaseDialog(Activity activity, OnDialogListener listener) {
        super(activity, listener);
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams lp) {
        // Both dimensions fill the window, unlike the protocol dialogs, which wrap their height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_red_increase;
    }

    @Override
    public void initView() {
        View closeView = findViewById(R.id.ivClose);
        bottomAdContainer = findViewById(R.id.bottomAdContainer);
        TextView tvTaskGold = findViewById(R.id.tvTaskGold);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This listener is set before the claim request is sent, so a dismissal caused by a failed
        // claim still reaches the listener.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDialogListener != null) {
                    mOnDialogListener.onClose(null);
                }
            }
        });

        showBottomAd();

        // 领取任务金币
        HttpApi.rewardItemGold("4011", 1, false, new ApiCallback<GoldRewardInfo>() {
            @Override
            public void onSuccess(GoldRewardInfo entity) {
                // On success the task is marked done in TaskManager, and the label shows the base
                // gold with a plus sign, so a baseGold of 50 is shown as "+50".
                TaskManager.getInstance().setTaskDone("4011", false);
                tvTaskGold.setText("+"+ entity.baseGold);
            }

            @Override
            public void onFailure(ApiException e, String errorCode, String errorMessage) {
                dismiss();
            }
        });

    }


    private void showBottomAd() {
        YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "tips_dialog_bottom", bottomAdContainer, new OnEarnAdListener() {
            @Override
            public void onAdLoaded(AdData adData) {
                // The container becomes visible only when an ad loads. On an error or a close it
                // turns INVISIBLE, which keeps its space so the rest of the layout does not shift.
                bottomAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String message) {
                bottomAdContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdClick(AdData adData) {

            }

            @Override
            public void onAdClose(AdData adData) {
                bottomAdContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdShow(AdData adData) {

            }

            @Override
            public void onReward(AdData adData) {

            }
        });
    }

}
