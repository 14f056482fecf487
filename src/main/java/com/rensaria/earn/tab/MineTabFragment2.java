/*
 * Builds a second personal-center tab on fragment_mine_tab2. It reads login state, nickname,
 * avatar, phone and invite code field by field from SPHelper, and today's gold and total money
 * from GlobalInfoHelper. Taps go through one onClick, where most actions sit behind a login check.
 * Each time the tab becomes visible it requests a native ad and shows or hides the activity entry.
 * Event codes 1001, 1002 and 1000 redraw the user section, the account figures, or both.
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
import com.rensaria.earn.activity.BindPhoneActivity;
import com.rensaria.earn.activity.GoldFlowActivity;
import com.rensaria.earn.activity.InviteFriendActivity;
import com.rensaria.earn.activity.LoginActivity;
import com.rensaria.earn.activity.SettingActivity;
import com.rensaria.earn.activity.WithdrawApplyActivity;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.utils.EarnUtils;

/**
 * 个人中心
 */
@BindEventBus
public class MineTabFragment2 extends BaseFragment implements View.OnClickListener {

    private View mIvSetting;
    private View mLayLoginNow;
    private RoundedImageView mIvPhotoImg;
    private FrameLayout mLayAdContent;
    private TextView mTvNickName;
    private TextView mTvTodayCoin;
    private View mLayCoinFlow;
    private TextView mTvMoney;
    private View mLayWithdraw;
    private View mLayInvite;
    private View mLayBindPhone;
    private TextView mTvPhone;
    private View mLayBindWX;
    private TextView mTvWeiXin;
    private View mLayUserInfo;
    private View mLayInviteCode;
    private TextView mTvInviteCode;
    private View mLayActivity;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine_tab2;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(FrameLayout contentView, Bundle savedInstanceState) {
        hideTitleBar();
        mIvSetting = contentView.findViewById(R.id.ivSetting);
        mLayLoginNow = contentView.findViewById(R.id.layLoginNow);

        mLayUserInfo = contentView.findViewById(R.id.layUserInfo);
        mIvPhotoImg = contentView.findViewById(R.id.ivPhotoImg);
        mTvNickName = contentView.findViewById(R.id.tvNickName);

        mTvTodayCoin = contentView.findViewById(R.id.tvTodayCoin);
        mLayCoinFlow = contentView.findViewById(R.id.layCoinFlow);
        mTvMoney = contentView.findViewById(R.id.tvMoney);
        mLayWithdraw = contentView.findViewById(R.id.layWithdraw);

        mLayInvite = contentView.findViewById(R.id.ivInvite);

        mLayBindWX = contentView.findViewById(R.id.layBindWX);
        mTvWeiXin = contentView.findViewById(R.id.tvWeiXin);
        mLayBindPhone = contentView.findViewById(R.id.layBindPhone);
        mTvPhone = contentView.findViewById(R.id.tvPhone);

        mLayAdContent = contentView.findViewById(R.id.layAdContent);

        mLayInviteCode = contentView.findViewById(R.id.layInviteCode);
        mTvInviteCode = contentView.findViewById(R.id.tvInviteCode);
        mLayActivity = contentView.findViewById(R.id.layActivity);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Uses mLayUserInfo, so initViews must have bound that view before this runs, or a null
        // view is passed.
        BarUtils.setStatusBarTranslucentMarginTop(mActivity, mLayUserInfo);
    }

    @Override
    protected void setListener() {
        mIvSetting.setOnClickListener(this);
        mLayLoginNow.setOnClickListener(this);
        mLayCoinFlow.setOnClickListener(this);
        mLayWithdraw.setOnClickListener(this);
        mLayInvite.setOnClickListener(this);

        mLayBindWX.setOnClickListener(this);
        mLayBindPhone.setOnClickListener(this);

        mLayInviteCode.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Account figures come first, then the user section; they write to separate views, so
        // either order gives the same screen.
        setAccountInfo();
        setUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Six rows, including invite and copy-invite-code, need a login; when
        // LoginHelper.checkLogin returns false, nothing more happens. The setting and login-now
        // rows act without it.
        if (v == mLayCoinFlow || v == mLayWithdraw || v == mLayBindPhone || v == mLayBindWX || v == mLayInvite || v == mLayInviteCode) {// 需要登录才能操作
            if (LoginHelper.checkLogin(mActivity)) {
                if (v == mLayCoinFlow) {// 金币明细
                    GoldFlowActivity.start(mActivity);
                } else if (v == mLayWithdraw) {// 提现
                    WithdrawApplyActivity.start(mActivity);
                } else if (v == mLayBindPhone) {// 绑定手机
                    BindPhoneActivity.start(mActivity, false);
                } else if (v == mLayBindWX) {// 绑定微信
                    // No listener is passed, so this fragment does not update the WeChat row
                    // itself; the row changes only when setUserInfo next runs.
                    LoginHelper.bindWeiXin(mActivity, null);
                } else if (v == mLayInvite) {// 邀请好友
                    InviteFriendActivity.start(mActivity);
                } else if (v == mLayInviteCode) {// 复制邀请码
                    // Copies the stored invite code to the clipboard through EarnUtils;
                    // setUserInfo makes this row visible only after a phone or WeChat login.
                    EarnUtils.copyTextToBoard(mActivity, SPHelper.getInviteCode());
                }
            }
        } else if (v == mIvSetting) {// 打开设置界面
            SettingActivity.start(mActivity);
        } else if (v == mLayLoginNow) {// 登录
            LoginActivity.start(mActivity);
        }
    }

    @Override
    protected void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        if (visible) {
            // Runs on every transition to visible, so the ad is requested again each time the tab
            // is shown; a hidden transition does nothing beyond the base call.
            YSEarnSDK.showAD(EarnAdType.NATIVE_TEMPLATE, "tips_dialog_bottom", mLayAdContent, null);
            // The activity entry is shown only while GlobalInfoHelper.sEarnToolInfo is non-null,
            // and this is checked again each time the tab is shown.
            if (GlobalInfoHelper.sEarnToolInfo != null) {
                mLayActivity.setVisibility(View.VISIBLE);
            } else {
                mLayActivity.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // The base handler runs first; then codes 1001, 1002 and 1000 are matched, and other codes
        // have no further effect here.
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 1001:
                // 刷新用户信息
                setUserInfo();
                break;
            case 1002:
                // 刷新收益信息
                setAccountInfo();

                break;
            case 1000:// 刷新数据
                loadData();
                break;
        }
    }

    private void setAccountInfo() {
        // When logged in, shows today's gold and total money as strings from GlobalInfoHelper;
        // when logged out, shows the dash placeholder in both.
        if (SPHelper.isLogin()) {
            mTvTodayCoin.setText(GlobalInfoHelper.getTodayGold());
            mTvMoney.setText(GlobalInfoHelper.getTotalMoney());
        } else {
            mTvTodayCoin.setText("- -");
            mTvMoney.setText("- -");
        }
    }

    private void setUserInfo() {
        if (!TextUtils.isEmpty(SPHelper.getAvatar())) {
            // A non-empty avatar is loaded with the default head drawable also passed to
            // ImageLoader; an empty one sets that drawable directly.
            ImageLoader.displayImage(SPHelper.getAvatar(), mIvPhotoImg, R.drawable.icon_default_head_gray);
        } else {
            mIvPhotoImg.setImageResource(R.drawable.icon_default_head_gray);
        }
        if (!TextUtils.isEmpty(SPHelper.getNickName())) {
            mTvNickName.setText("" + SPHelper.getNickName());
        } else {
            mTvNickName.setText("- -");
        }
        // There are three cases. Not logged in shows the login prompt and hides the nickname and
        // invite code. Logged in by phone or WeChat hides the prompt and shows the invite code.
        // Logged in any other way shows the prompt and hides the code. For example, isLogin true,
        // isPhoneLogin false and isWXLogin true hides the prompt, shows the code, disables the
        // WeChat row with the nickname, and leaves the phone row enabled with the bind prompt.
        if (SPHelper.isLogin()) {
            mTvNickName.setVisibility(View.VISIBLE);
            if (SPHelper.isPhoneLogin() || SPHelper.isWXLogin()) {// 已通过手机或微信登录
                mLayLoginNow.setVisibility(View.GONE);
                mLayInviteCode.setVisibility(View.VISIBLE);
                mTvInviteCode.setText("邀请码:" + SPHelper.getInviteCode());
            } else {
                mLayLoginNow.setVisibility(View.VISIBLE);
                mLayInviteCode.setVisibility(View.GONE);
            }
        } else {
            mLayLoginNow.setVisibility(View.VISIBLE);
            mTvNickName.setVisibility(View.GONE);
            mLayInviteCode.setVisibility(View.GONE);
        }
        // WeChat binding is judged by isWXLogin alone, and the row shows the stored nickname.
        if (SPHelper.isWXLogin()) {// 已绑定微信
            mLayBindWX.setEnabled(false);
            mTvWeiXin.setText(SPHelper.getNickName());
            mTvWeiXin.setTextColor(Color.parseColor("#ffa4a4a4"));
        } else {
            mLayBindWX.setEnabled(true);
            mTvWeiXin.setText("去绑定");
            mTvWeiXin.setTextColor(Color.parseColor("#FB983D"));
        }
        // Phone binding follows isPhoneLogin: true disables the row and shows the stored phone in
        // grey, and false enables it with the orange bind prompt.
        if (SPHelper.isPhoneLogin()) {// 已绑定手机
            mLayBindPhone.setEnabled(false);
            mTvPhone.setText(SPHelper.getPhone());
            mTvPhone.setTextColor(Color.parseColor("#ffa4a4a4"));
        } else {
            mLayBindPhone.setEnabled(true);
            mTvPhone.setText("去绑定");
            mTvPhone.setTextColor(Color.parseColor("#FB983D"));
        }
    }

}
