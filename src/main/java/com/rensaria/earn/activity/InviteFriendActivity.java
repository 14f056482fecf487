/*
 * Shows the user's invite code with copy and share actions, plus invite statistics loaded from the
 * server. initVariable sets up a transparent title bar with a white back button. initViews adds a
 * rule text button and looks up the views. setListener wires the rule dialog, the share board and
 * the copy action. loadData shows the code from SPHelper, then HttpApi.getInviteFriendsInfo fills
 * in the friend count and earnings. The invite code is read from SPHelper both for display and for
 * copying.
 */
package com.rensaria.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseActivity;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.dialog.InviteRuleDialog;
import com.rensaria.earn.entity.InviteFriendsInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnEarnShareListener;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.utils.EarnUtils;
import com.rensaria.earn.utils.ShareUtils;

public class InviteFriendActivity extends BaseActivity {

    private TextView mTvRule;
    private TextView mTvInviteCode;
    private TextView mTvCopy;
    private TextView mTvInviteCount;
    private TextView mTvInviteProfit;
    private TextView mTvShare;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, InviteFriendActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invite;
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        setStatusBarTranslucent();
    }

    @Override
    protected void initVariable(Intent intent) {
        // Transparent title bar with an empty title and a white back icon that closes the page.
        setTitleBarCover(true);
        setTitleBarBackground(R.color.transparent);
        setCenterTitle("", R.color.white);
        setLeftButton(R.drawable.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        // The rule button is built in code and added through addRightButton with a 15dp right
        // margin. mTvRule must exist before setListener attaches its click handler, or that call
        // fails on null.
        mTvRule = new TextView(this);
        mTvRule.setText("规则说明");
        mTvRule.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtils.dp2px(15f);
        addRightButton(mTvRule, params);

        mTvInviteCode = findViewById(R.id.tvInviteCode);
        mTvCopy = findViewById(R.id.tvCopy);
        mTvInviteCount = findViewById(R.id.tvInviteCount);
        mTvInviteProfit = findViewById(R.id.tvInviteProfit);
        // tvShare is looked up inside the container passed in, while the other views are found
        // through the activity's findViewById.
        mTvShare = container.findViewById(R.id.tvShare);

    }

    @Override
    protected void setListener() {
        mTvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteRuleDialog.show(InviteFriendActivity.this);
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.openShareBoard(InviteFriendActivity.this, new OnEarnShareListener() {
                    @Override
                    public void onSuccess(String tagId) {

                    }

                    @Override
                    public void onFailed(String tagId, String desc) {

                    }
                });
            }
        });
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code read from SPHelper at click time, the same source loadData
                // displays.
                EarnUtils.copyTextToBoard(InviteFriendActivity.this, SPHelper.getInviteCode());
            }
        });
    }

    @Override
    protected void loadData() {
        // The stored code shows at once; only the count and earnings wait for the network, and on
        // failure they keep whatever they showed before.
        mTvInviteCode.setText(SPHelper.getInviteCode());
        HttpApi.getInviteFriendsInfo(new ApiCallback<InviteFriendsInfo>() {
            @Override
            public void onSuccess(InviteFriendsInfo data) {
                // friendsCount is turned into a string before it is shown.
                mTvInviteCount.setText(data.friendsCount + "");
                mTvInviteProfit.setText(data.discipleGold);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {

            }
        });
    }
}
