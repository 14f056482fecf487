/*
 * Builds the personal-center tab: it binds the rows of fragment_mine_tab, routes their taps
 * through one onClick, and fills the nickname, avatar, coin, money and binding rows from the
 * stored user record read through SPHelper. loadData resets the account figures and redraws the
 * user section. The event bus drives partial refreshes: code 1001 redraws the user section, 1002
 * resets the account figures and shows a native ad in the ad container, 1004 shows a newly bound
 * Alipay account, and 1000 reloads everything. The view fields are filled by initViews and must be
 * set before setListener, loadData or any event handler touches them.
 */
package com.rensaria.earn.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseFragment;
import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.imageloader.ImageLoader;
import com.rensaria.commoncore.utils.BarUtils;
import com.rensaria.commoncore.widget.roundedimageview.RoundedImageView;
import com.rensaria.earn.R;
import com.rensaria.earn.YSEarnSDK;
import com.rensaria.earn.activity.BindAlipayActivity;
import com.rensaria.earn.activity.BindPhoneActivity;
import com.rensaria.earn.activity.GoldFlowActivity;
import com.rensaria.earn.activity.LoginActivity;
import com.rensaria.earn.activity.SettingActivity;
import com.rensaria.earn.activity.WithdrawApplyActivity;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.entity.AlipayInfo;
import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.listener.OnEarnLoginListener;
import com.rensaria.earn.listener.OnEarnShareListener;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;

/**
 * 个人中心
 */
@BindEventBus
public class MineTabFragment extends BaseFragment implements View.OnClickListener {

    private View mIvSetting;
    private View mLayLoginNow;
    private RoundedImageView mIvPhotoImg;
    private FrameLayout mLayAdContent;
    private TextView mTvNickName;
    private TextView mTvCoinCount;
    private View mLayCoinFlow;
    private TextView mTvMoney;
    private View mLayWithdraw;
    private View mLayInvite;
    private View mLayBindZFB;
    private TextView mTvAlipay;
    /**
     * Receives the Alipay account and real name in the code 1004 handler, which checks it for null
     * first.
     */
    private GoldAccountInfo mWithdrawInfo;
    private View mLayBindPhone;
    private TextView mTvPhone;
    private View mLayTask;
    private View mLayBindWX;
    private TextView mTvWeiXin;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine_tab;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(FrameLayout contentView, Bundle savedInstanceState) {
        hideTitleBar();
        mIvSetting = contentView.findViewById(R.id.ivSetting);
        mLayLoginNow = contentView.findViewById(R.id.layLoginNow);

        mIvPhotoImg = contentView.findViewById(R.id.ivPhotoImg);
        mTvNickName = contentView.findViewById(R.id.tvNickName);

        mTvCoinCount = contentView.findViewById(R.id.tvCoinCount);
        mLayCoinFlow = contentView.findViewById(R.id.layCoinFlow);
        mTvMoney = contentView.findViewById(R.id.tvMoney);
        mLayWithdraw = contentView.findViewById(R.id.layWithdraw);

        mLayInvite = contentView.findViewById(R.id.layInvite);
        mLayTask = contentView.findViewById(R.id.layTask);

        mLayBindWX = contentView.findViewById(R.id.layBindWX);
        mTvWeiXin = contentView.findViewById(R.id.tvWeiXin);
        mLayBindPhone = contentView.findViewById(R.id.layBindPhone);
        mTvPhone = contentView.findViewById(R.id.tvPhone);
        mLayBindZFB = contentView.findViewById(R.id.layBindZFB);
        mTvAlipay = contentView.findViewById(R.id.tvAlipay);

        mLayAdContent = contentView.findViewById(R.id.layAdContent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Makes the status bar translucent for the hosting activity after the base class's own
        // status bar setup has run.
        BarUtils.setStatusBarTranslucent(mActivity);
    }

    @Override
    protected void setListener() {
        mIvSetting.setOnClickListener(this);
        mLayLoginNow.setOnClickListener(this);
        mLayCoinFlow.setOnClickListener(this);
        mLayWithdraw.setOnClickListener(this);
        mLayInvite.setOnClickListener(this);
        mLayTask.setOnClickListener(this);

        mLayBindWX.setOnClickListener(this);
        mLayBindPhone.setOnClickListener(this);
        mLayBindZFB.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Account figures are reset before the user section is redrawn; the two write to separate
        // views, so the order does not change the result.
        getAccountInfo();
        setUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The coin flow, withdraw, phone, WeChat and Alipay rows need a login: when
        // LoginHelper.checkLogin returns false, the tap does nothing further here. The invite,
        // task, setting and login-now rows act without that check.
        if (v == mLayCoinFlow || v == mLayWithdraw || v == mLayBindPhone || v == mLayBindWX || v == mLayBindZFB) {// 需要登录才能操作
            if (LoginHelper.checkLogin(mActivity)) {
                if (v == mLayCoinFlow) {// 金币明细
                    GoldFlowActivity.start(mActivity);
                } else if (v == mLayWithdraw) {// 提现
                    WithdrawApplyActivity.start(mActivity);
                } else if (v == mLayBindPhone) {// 绑定手机
                    BindPhoneActivity.start(mActivity, false);
                } else if (v == mLayBindWX) {// 绑定微信
                    // On a successful WeChat bind, the row is updated straight from the returned
                    // LoginInfo: it is disabled and shows the nickname in grey, as setUserInfo
                    // does. A failure leaves the row unchanged.
                    LoginHelper.bindWeiXin(mActivity, new OnEarnLoginListener() {
                        @Override
                        public void onLoginSuccess(LoginInfo loginInfo) {
                            mLayBindWX.setEnabled(false);
                            mTvWeiXin.setText(loginInfo.nickName);
                            mTvWeiXin.setTextColor(Color.parseColor("#ffa4a4a4"));
                        }

                        @Override
                        public void onLoginFail(String resultCode, String resultMsg) {

                        }
                    });
                } else if (v == mLayBindZFB) {// 绑定支付宝
                    BindAlipayActivity.start(mActivity);
                }
            }
        } else if (v == mLayInvite) {// 邀请好友
            // The share board is opened with a listener whose callbacks are empty, so neither
            // success nor failure changes this screen.
            YSEarnSDK.openShareBoard(mActivity, new OnEarnShareListener() {
                @Override
                public void onSuccess(String channel) {

                }

                @Override
                public void onFailed(String resultCode, String resultMsg) {

                }
            });
        } else if (v == mLayTask) {// 任务
            // Switches tabs through the TabManager singleton rather than starting an activity.
            TabManager.getInstance().openTaskTab();
        } else if (v == mIvSetting) {// 打开设置界面
            SettingActivity.start(mActivity);
        } else if (v == mLayLoginNow) {// 登录
            LoginActivity.start(mActivity);
        }
    }

    private void getAccountInfo() {
        // On every call, logged in or not, puts the Alipay row into its unbound orange prompt and
        // the coin and money fields into the dash placeholder.
        mTvAlipay.setText("去绑定");
        mTvAlipay.setTextColor(Color.parseColor("#FB983D"));
        mTvCoinCount.setText("- -");
        mTvMoney.setText("- -");
        if (!SPHelper.isLogin()) {
            return;
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // The base handler runs first; code 1000 is also matched below and calls loadData.
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 1001:
                // 刷新用户信息
                setUserInfo();
                break;
            case 1002:
                // 刷新收益信息
                getAccountInfo();
                // Besides resetting the figures, a 1002 event requests a native template ad under
                // the tips_dialog_bottom key into mLayAdContent, passing no listener.
                YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "tips_dialog_bottom", mLayAdContent, null);
                break;
            case 1004:// 绑定支付宝
                // The event data is cast to AlipayInfo and dereferenced without a check, so a 1004
                // event must carry a non-null AlipayInfo or this throws.
                AlipayInfo alipayInfo = (AlipayInfo) event.getData();
                if (mWithdrawInfo != null) {
                    mWithdrawInfo.alipayAccount = alipayInfo.alipayAccount;
                    mWithdrawInfo.alipayRealName = alipayInfo.alipayRealName;
                }
                // 显示支付宝账号
                mTvAlipay.setText(alipayInfo.alipayAccount);
                mTvAlipay.setTextColor(Color.parseColor("#ffa4a4a4"));
                break;
            case 1000:// 刷新数据
                loadData();
                break;
        }
    }

    private void setUserInfo() {
        // The stored LoginInfo is read once and dereferenced directly, so SPHelper.getUserInfo
        // must return a non-null object whenever this runs.
        LoginInfo info = SPHelper.getUserInfo();
        if (!TextUtils.isEmpty(info.userAvatar)) {
            ImageLoader.displayImage(info.userAvatar, mIvPhotoImg);
        } else {
            mIvPhotoImg.setImageResource(R.drawable.icon_default_head_gray);
        }
        // The login prompt is hidden for every login type except the visitor type: a visitor sees
        // it, and any other login type does not.
        if (info.loginType != CommonConstant.LOGIN_TYPE_VISITOR) {
            mLayLoginNow.setVisibility(View.GONE);
        } else {
            mLayLoginNow.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(info.nickName)) {
            mTvNickName.setText("" + info.nickName);
        } else {
            mTvNickName.setText("- -");
        }
        // A non-empty openId marks WeChat as bound: the row is disabled so taps stop, and it shows
        // the nickname in grey. Otherwise the row is enabled with the orange bind prompt.
        if (!TextUtils.isEmpty(info.openId)) {// 已绑定微信
            mLayBindWX.setEnabled(false);
            mTvWeiXin.setText(info.nickName);
            mTvWeiXin.setTextColor(Color.parseColor("#ffa4a4a4"));
        } else {
            mLayBindWX.setEnabled(true);
            mTvWeiXin.setText("去绑定");
            mTvWeiXin.setTextColor(Color.parseColor("#FB983D"));
        }
        // The same pattern is keyed on the stored phone: a non-empty number is shown in grey on a
        // disabled row, and an empty one restores the orange bind prompt.
        if (!TextUtils.isEmpty(info.phone)) {// 已绑定手机
            mLayBindPhone.setEnabled(false);
            mTvPhone.setText(info.phone);
            mTvPhone.setTextColor(Color.parseColor("#ffa4a4a4"));
        } else {
            mLayBindPhone.setEnabled(true);
            mTvPhone.setText("去绑定");
            mTvPhone.setTextColor(Color.parseColor("#FB983D"));
        }
    }

}
