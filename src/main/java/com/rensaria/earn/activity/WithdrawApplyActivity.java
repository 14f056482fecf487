/*
 * Withdrawal page that builds one selectable button per fixed amount, lets the user choose Alipay
 * or WeChat, and shows the condition for the chosen amount. Selection lives in mAmountIndex,
 * mWithdrawType and mVideoWatched. refreshView redraws everything from these and from global
 * account data after clicks, events or a video reward. withdraw checks account binding and then
 * the video condition before sending the request.
 */
package com.rensaria.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.base.BaseAppActivity;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AdData;
import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现：选金额和方式，满足条件后申请
 */
@BindEventBus
public class WithdrawApplyActivity extends BaseAppActivity {

    // 可选金额（元）和各自的条件 CommonConstant.WITHDRAW_CONDITION_TYPE_*
    private static final String[] AMOUNTS = {"0.3", "1", "5", "10"};
    /**
     * Indexed in parallel with AMOUNTS, so both arrays must keep the same length and order.
     */
    private static final String[] CONDITIONS = {CommonConstant.WITHDRAW_CONDITION_TYPE_VIDEO,
            CommonConstant.WITHDRAW_CONDITION_TYPE_GOLD, CommonConstant.WITHDRAW_CONDITION_TYPE_GOLD,
            CommonConstant.WITHDRAW_CONDITION_TYPE_GOLD};

    private TextView tvBalance;
    private LinearLayout layAmounts;
    private View layTypeAlipay;
    private TextView tvAlipay;
    private View layTypeWx;
    private TextView tvWx;
    private TextView tvCondition;
    private View tvWithdraw;
    /**
     * Filled in the same order as AMOUNTS, so a list index equals an amount index.
     */
    private List<View> mAmountViews = new ArrayList<>();

    /**
     * Defaults to 0, the first amount.
     */
    private int mAmountIndex;
    private int mWithdrawType = CommonConstant.WITHDRAW_TYPE_ALIPAY;
    // 本页已看完一次视频
    private boolean mVideoWatched;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, WithdrawApplyActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initVariable(Intent intent) {

    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        setStatusBarTranslucent();
        setTitleBarBackground(R.color.white);
        setCenterTitle("提现", R.color.black);
        tvBalance = findViewById(R.id.tvBalance);
        layAmounts = findViewById(R.id.layAmounts);
        layTypeAlipay = findViewById(R.id.layTypeAlipay);
        tvAlipay = findViewById(R.id.tvAlipay);
        layTypeWx = findViewById(R.id.layTypeWx);
        tvWx = findViewById(R.id.tvWx);
        tvCondition = findViewById(R.id.tvCondition);
        tvWithdraw = findViewById(R.id.tvWithdraw);
        for (int i = 0; i < AMOUNTS.length; i++) {
            // Copied to a final local so that each click listener keeps its own index.
            final int index = i;
            TextView tvAmount = new TextView(this);
            tvAmount.setText(AMOUNTS[i] + "元");
            tvAmount.setTextSize(15);
            tvAmount.setTextColor(getResources().getColor(R.color.color_333333));
            tvAmount.setGravity(Gravity.CENTER);
            tvAmount.setBackgroundResource(R.drawable.bg_choice);
            tvAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAmountIndex = index;
                    refreshView();
                }
            });
            // Zero width with weight 1 makes the buttons share the row equally; only the first
            // button has no left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DisplayUtils.dp2px(44), 1);
            if (i > 0) {
                lp.leftMargin = DisplayUtils.dp2px(8);
            }
            layAmounts.addView(tvAmount, lp);
            mAmountViews.add(tvAmount);
        }
        // The first draw uses whatever account data GlobalInfoHelper already holds.
        refreshView();
    }

    @Override
    protected void setListener() {
        layTypeAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWithdrawType = CommonConstant.WITHDRAW_TYPE_ALIPAY;
                refreshView();
            }
        });
        layTypeWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWithdrawType = CommonConstant.WITHDRAW_TYPE_WXPAY;
                refreshView();
            }
        });
        tvWithdraw.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                withdraw();
            }
        });
    }

    @Override
    protected void loadData() {
        // Passes no callback, so nothing on this page reacts to this call directly.
        HttpApi.getAccountInfo(null);
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        // 1002 账户变化，1004 绑定了支付宝（账号在账户信息里），1000 登录变化
        if (message.getCode() == 1002 || message.getCode() == 1000) {
            refreshView();
        } else if (message.getCode() == 1004) {
            // Binding does not redraw directly; account info is fetched again because
            // isAlipayBound reads the account from GlobalInfoHelper.
            HttpApi.getAccountInfo(null);
        }
    }

    private boolean isAlipayBound() {
        GoldAccountInfo account = GlobalInfoHelper.getGoldAccountInfo();
        // Missing account info counts as unbound, the same as an empty alipayAccount.
        return account != null && !TextUtils.isEmpty(account.alipayAccount);
    }

    private void refreshView() {
        // The balance text is read from GlobalInfoHelper on every redraw.
        tvBalance.setText(GlobalInfoHelper.getTotalMoney());
        for (int i = 0; i < mAmountViews.size(); i++) {
            // Only the button at mAmountIndex is marked selected.
            mAmountViews.get(i).setSelected(i == mAmountIndex);
        }
        layTypeAlipay.setSelected(mWithdrawType == CommonConstant.WITHDRAW_TYPE_ALIPAY);
        layTypeWx.setSelected(mWithdrawType == CommonConstant.WITHDRAW_TYPE_WXPAY);
        tvAlipay.setText(isAlipayBound() ? "支付宝" : "支付宝(未绑定)");
        tvWx.setText(SPHelper.isWXLogin() ? "微信" : "微信(未绑定)");

        String amount = AMOUNTS[mAmountIndex];
        // mVideoWatched is held only in this instance, so a new instance of the page starts with
        // the video not yet watched.
        if (CommonConstant.WITHDRAW_CONDITION_TYPE_VIDEO.equals(CONDITIONS[mAmountIndex])) {
            tvCondition.setText("提现条件：观看1次视频" + (mVideoWatched ? "（已完成）" : "（未完成）"));
        } else {
            // movePointRight(4) multiplies by 10000 without floating-point error: "1" needs 10000
            // gold, "5" 50000 and "10" 100000, and intValue drops any fraction.
            int needGold = new BigDecimal(amount).movePointRight(4).intValue();
            boolean enough = GlobalInfoHelper.getTotalGoldInt() >= needGold;
            tvCondition.setText("提现条件：金币满" + needGold + (enough ? "（已满足）" : "（金币不足）"));
        }
    }

    /**
     * 未绑定提现账户先去绑定，视频条件未完成先看视频，然后向服务端申请
     */
    private void withdraw() {
        // The checks run in order, and each one ends the attempt: the chosen account must be
        // bound, then the video condition met. The user then taps again to actually withdraw.
        if (mWithdrawType == CommonConstant.WITHDRAW_TYPE_ALIPAY && !isAlipayBound()) {
            BindAlipayActivity.start(this);
            return;
        }
        if (mWithdrawType == CommonConstant.WITHDRAW_TYPE_WXPAY && !SPHelper.isWXLogin()) {
            // Passes no callback, so the page redraws only when a later event or click calls
            // refreshView.
            LoginHelper.bindWeiXin(this, null);
            return;
        }
        if (CommonConstant.WITHDRAW_CONDITION_TYPE_VIDEO.equals(CONDITIONS[mAmountIndex]) && !mVideoWatched) {
            // Sends nothing now; a reward sets mVideoWatched so the next tap passes this check.
            showVideo();
            return;
        }
        // The amount is sent as the same string shown on the button, for example "0.3".
        HttpApi.withdraw(AMOUNTS[mAmountIndex], mWithdrawType, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Boolean.TRUE.equals treats a null result the same as false.
                if (Boolean.TRUE.equals(data)) {
                    ToastUtils.showShort("提现申请成功");
                } else {
                    ToastUtils.showShort("提现失败");
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private void showVideo() {
        YSEarnSDK.showAD(EarnAdType.REWARDED_VIDEO, "common_video", new OnEarnAdListener() {
            @Override
            public void onReward(AdData data) {
                // Only the reward callback marks the video as watched; the empty onAdClose does
                // not change the condition.
                mVideoWatched = true;
                refreshView();
            }

            @Override
            public void onError(int errCode, String error) {
                // A load error leaves mVideoWatched false, so the next tap tries the video again.
                ToastUtils.showShort("视频加载失败，请稍后再试");
            }

            @Override
            public void onAdLoaded(AdData data) {

            }

            @Override
            public void onAdClick(AdData data) {

            }

            @Override
            public void onAdShow(AdData data) {

            }

            @Override
            public void onAdClose(AdData data) {

            }
        });
    }
}
