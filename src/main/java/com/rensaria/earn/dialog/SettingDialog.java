/*
 * Shows a settings popup that reflects the stored user profile and two on/off switches, and opens
 * login, privacy, user agreement and about screens. The music and sound switches read and write
 * the "sp_switch_music" and "sp_switch_sound" preferences, each defaulting to true when unset, and
 * each tap updates the icon together with the stored value; the music switch also stops or starts
 * background music. setUserInfo fills avatar, invite code and nickname from SPHelper, and it runs
 * again after a successful login so the open dialog shows the new account.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.commoncore.imageloader.ImageLoader;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.AboutUsActivity;
import com.rensaria.earn.activity.ProtocolPrivacyActivity;
import com.rensaria.earn.activity.ProtocolUserActivity;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnLoginListener;
import com.rensaria.earn.listener.OnThrottleClickListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;

/**
 * 设置弹窗
 */
public class SettingDialog extends BaseAppDialog {

    public SettingDialog(Activity activity, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_setting;
    }

    @Override
    public void initView() {
        // Lets the back key dismiss the dialog.
        setCancelable(true);
        View ivClose = findViewById(R.id.ivClose);
        TextView tvPrivacy = findViewById(R.id.tvPrivacy);
        TextView tvAgreement = findViewById(R.id.tvAgreement);
        View ivLogin = findViewById(R.id.ivLogin);
        ImageView ivMusic = findViewById(R.id.ivMusic);
        ImageView ivSound = findViewById(R.id.ivSound);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setUserInfo();

        // A default of true means that on first use both switches show as on.
        boolean hasMusic = SPUtils.get("sp_switch_music", true);
        boolean hasSound = SPUtils.get("sp_switch_sound", true);
        if (hasMusic) {
            ivMusic.setImageResource(R.drawable.icon_switch_on);
        } else {
            ivMusic.setImageResource(R.drawable.icon_switch_off);
        }
        if (hasSound) {
            ivSound.setImageResource(R.drawable.icon_switch_on);
        } else {
            ivSound.setImageResource(R.drawable.icon_switch_off);
        }
        ivMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No local copy of the state is kept; each tap re-reads the preference and flips
                // it. Example: stored true gives the off icon, stores false and stops background
                // music.
                if (SPUtils.get("sp_switch_music", true)) {
                    ivMusic.setImageResource(R.drawable.icon_switch_off);
                    SPUtils.put("sp_switch_music", false);
                    AudioManager.stopBgMusic();
                } else {
                    ivMusic.setImageResource(R.drawable.icon_switch_on);
                    SPUtils.put("sp_switch_music", true);
                    AudioManager.playBgMusic();
                }
            }
        });

        ivSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound switch only flips the preference and the icon; no playback call is
                // made here.
                if (SPUtils.get("sp_switch_sound", true)) {
                    ivSound.setImageResource(R.drawable.icon_switch_off);
                    SPUtils.put("sp_switch_sound", false);
                } else {
                    ivSound.setImageResource(R.drawable.icon_switch_on);
                    SPUtils.put("sp_switch_sound", true);
                }
            }
        });
        ivLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful login reruns setUserInfo; a failure is ignored and leaves the
                // dialog as it was.
                LoginHelper.loginWeixinDialog(mActivity, new OnEarnLoginListener() {
                    @Override
                    public void onLoginSuccess(LoginInfo loginInfo) {
                        setUserInfo();
                    }

                    @Override
                    public void onLoginFail(String code, String message) {

                    }
                });
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolPrivacyActivity.start(mActivity);
            }
        });
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolUserActivity.start(mActivity);
            }
        });

        findViewById(R.id.tvAbout).setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                mActivity.startActivity(new Intent(mActivity, AboutUsActivity.class));
            }
        });
        // When isReviewApk is set, the audio and top sections are hidden.
        if (GlobalInfoHelper.isReviewApk) {
            findViewById(R.id.layAudio).setVisibility(View.GONE);
            findViewById(R.id.layTop).setVisibility(View.GONE);
        }

    }

    /**
     * Looks up its views on every call, so it can be reused from the login callback after initView
     * has finished.
     */
    private void setUserInfo() {
        View ivLogin = findViewById(R.id.ivLogin);
        ImageView ivHead = findViewById(R.id.ivHead);

        TextView tvNick = findViewById(R.id.tvNick);
        TextView tvUserId = findViewById(R.id.tvUserId);

        View layInviteCode = findViewById(R.id.layInviteCode);

        // icon_default_head_red is passed as the default image for the avatar.
        ImageLoader.displayImage(SPHelper.getAvatar(), ivHead, R.drawable.icon_default_head_red);
        // TextUtils.isEmpty treats null and "" alike, so both hide the invite-code row.
        if (!TextUtils.isEmpty(SPHelper.getInviteCode())) {//邀请码
            layInviteCode.setVisibility(View.VISIBLE);
            tvUserId.setText(SPHelper.getInviteCode());
        } else {
            layInviteCode.setVisibility(View.GONE);
        }
        // The login button is hidden only for a WX login; for any other logged-in state its
        // current visibility is left unchanged. When logged out, the login button is shown and the
        // nickname is hidden.
        if (SPHelper.isLogin()) {
            tvNick.setVisibility(View.VISIBLE);
            tvNick.setText(SPHelper.getNickName());
            if (SPHelper.isWXLogin()) {
                ivLogin.setVisibility(View.GONE);
            }
        } else {
            ivLogin.setVisibility(View.VISIBLE);
            tvNick.setVisibility(View.GONE);
        }

    }

    /**
     * Left empty, so the layout params keep whatever values they were passed with.
     */
    @Override
    public void setWindowStyle(WindowManager.LayoutParams layoutParams) {

    }
}
