/*
 * Settings screen with a QQ group row, the app version, links to the agreement, privacy and about
 * pages, an update check and a logout button. initViews looks up every row, setListener sends all
 * of them to this activity's onClick, and loadData chooses whether logout is visible, so both
 * depend on initViews having filled the fields first. The update row asks the server and hands a
 * newer build to UpdateAgent, and logout asks for confirmation before calling the logout API.
 */
package com.rensaria.earn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseActivity;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.update.UpdateAgent;
import com.rensaria.commoncore.utils.AppUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.commoncore.widget.commondialog.ConfirmClick;
import com.rensaria.commoncore.widget.commondialog.UDialog;
import com.rensaria.earn.R;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.UpdateVersionInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.utils.EarnUtils;
import com.rensaria.earn.utils.ResourceUtils;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row views captured in initViews; onClick compares against each by reference to pick the
     * action.
     */
    private View mLayQQ;
    private TextView mTvQQ;

    private View mLayAgreement;
    private View mLayPrivacy;
    private View mLayUpdate;
    private View mLayAbout;

    private View mTvLogout;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initVariable(Intent intent) {

    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        mLayQQ = container.findViewById(R.id.layQQ);
        mTvQQ = container.findViewById(R.id.tvQQ);
        // The group number comes from a string resource looked up by name through ResourceUtils,
        // and the copy action in onClick uses that same lookup.
        mTvQQ.setText("QQ群：" + ResourceUtils.getString(this, "hy_qq_group"));
        TextView tvVersion = container.findViewById(R.id.tvVersion);
        // The label is the installed version name with a V prefix, e.g. 1.3.0 shows as V1.3.0, and
        // queryAppVersion compares this same name with the server's.
        tvVersion.setText("V" + AppUtils.getVersionName());
        mLayAgreement = container.findViewById(R.id.layAgreement);
        mLayPrivacy = container.findViewById(R.id.layPrivacy);
        mLayUpdate = container.findViewById(R.id.layVersion);
        mLayAbout = container.findViewById(R.id.layAbout);
        mTvLogout = container.findViewById(R.id.tvLogout);

        //通知栏相关操作
        //透明状态栏
        setStatusBarTranslucent();
        //设置标题栏背景色
        setTitleBarBackground(R.color.white);
        //设置标题栏标题文字及文字颜色
        setCenterTitle("设置", R.color.black);
        setLeftButton(R.drawable.base_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
        // All rows share one listener, so a new row must be added both here and to the if-chain in
        // onClick, or taps on it do nothing.
        mLayAgreement.setOnClickListener(this);
        mLayPrivacy.setOnClickListener(this);
        mLayQQ.setOnClickListener(this);
        mLayUpdate.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mLayAbout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Logout shows only when SPHelper reports a login and GlobalInfoHelper.isReviewApk is
        // false; any other combination hides it with GONE so it takes no space.
        if(SPHelper.isLogin() && !GlobalInfoHelper.isReviewApk) {
            mTvLogout.setVisibility(View.VISIBLE);
        }else {
            mTvLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so branch order does not matter and a click on an
        // unlisted view does nothing.
        if (v == mLayQQ) {
            EarnUtils.onClickCopy(this, ResourceUtils.getString(this,"hy_qq_group"));
        } else if (v == mLayAgreement) {
            ProtocolUserActivity.start(this);
        } else if (v == mLayPrivacy) {
            ProtocolPrivacyActivity.start(this);
        } else if (v == mLayUpdate) {
            queryAppVersion();
        } else if (v == mLayAbout) {
            startActivity(AboutUsActivity.class);
        } else if (v == mTvLogout) {
            UDialog.builder(this)
                    .button("确认", "取消")
                    .msg("确定退出登录？")
                    .confirmClick(new ConfirmClick() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            // The dialog closes before the request starts, so failure is reported
                            // only by the toast, and the screen closes only after the server
                            // confirms logout.
                            dialog.dismiss();
                            HttpApi.logout(new ApiCallback<Void>() {
                                @Override
                                public void onFailure(ApiException e, String code, String msg) {
                                    ToastUtils.showShort("退出失败");
                                }
                                @Override
                                public void onSuccess(Void data) {
                                    finish();
                                }
                            });
                        }
                    })
                    .build();
        }
    }

    private void queryAppVersion() {
        HttpApi.checkVersion(new ApiCallback<UpdateVersionInfo>() {
            @Override
            public void onFailure(ApiException e, String code, String msg) {
                ToastUtils.showShort("已是最新版本");
            }

            @Override
            public void onSuccess(UpdateVersionInfo data) {
                // An update is offered only when the server sets needUpdate and its version string
                // differs from the installed name; e.g. needUpdate true with both at 1.3.0 still
                // shows the latest-version toast. The check is plain text equality, not an
                // ordering of versions.
                if (data.needUpdate && !TextUtils.equals(AppUtils.getVersionName(), data.getAppVersion())) {
                    // Only a value of exactly 1 forces the update; 0 or any other number makes it
                    // optional.
                    boolean forceUpdate = data.getForceUpdate() == 1;
                    new UpdateAgent.Builder()
                            .with(SettingActivity.this)
                            .setDownloadUrl(data.getUpdateUrl())
                            .setForceUpdate(forceUpdate)
                            .setContent(data.getUpdateDescription())
                            .setTitle(data.getAppVersion())
                            .setUpdate(true)
                            .setUpdateLayoutId(R.layout.dialog_update)
                            .setDownloadLayoutId(R.layout.dialog_download)
                            .build()
                            .check();
                } else {
                    ToastUtils.showShort("已是最新版本");
                }
            }
        });
    }

}
