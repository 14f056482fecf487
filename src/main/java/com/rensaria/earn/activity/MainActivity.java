/*
 * Runs the home screen. It clears and re-adds the home tab fragment, fetches the bottom-tab list
 * from TabManager and logs in through LoginHelper. On either login result it loads account
 * figures, bubbles and the task list, then shows either a newcomer dialog or an offline-reward
 * dialog. Bottom tabs do not switch pages here; a click opens a dialog chosen by the tab id. A
 * red-packet button counts taps in a cycle of five, playing one of five sounds per tap and
 * claiming task 4009 on the fifth tap. The gold and power labels are redrawn from GlobalInfoHelper
 * after an account fetch or on event 1002.
 */
package com.rensaria.earn.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.BarUtils;
import com.rensaria.commoncore.utils.FragmentUtils;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.commoncore.utils.TimeUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.commoncore.widget.commondialog.ConfirmClick;
import com.rensaria.commoncore.widget.commondialog.UDialog;
import com.rensaria.commoncore.widget.smartindicator.SmartIndicator;
import com.rensaria.commoncore.widget.smartindicator.adapter.IndicatorAdapter;
import com.rensaria.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.rensaria.commoncore.widget.smartindicator.tabview.ITabView;
import com.rensaria.earn.R;
import com.rensaria.earn.base.BaseAppActivity;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.dialog.LuckPanDialog;
import com.rensaria.earn.dialog.NewReceiveDialog;
import com.rensaria.earn.dialog.OffLineDialog;
import com.rensaria.earn.dialog.RedIncreaseDialog;
import com.rensaria.earn.dialog.SettingDialog;
import com.rensaria.earn.dialog.SignDialog;
import com.rensaria.earn.dialog.TaskCenterDialog;
import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.entity.UpdateVersionInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnEarnAccountListener;
import com.rensaria.earn.listener.OnEarnLoginListener;
import com.rensaria.earn.listener.OnTaskListListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.manager.AudioManager;
import com.rensaria.earn.manager.BubbleManager;
import com.rensaria.earn.manager.RedAnimManager;
import com.rensaria.earn.model.BottomTabInfo;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;
import com.rensaria.earn.tab.TabManager;
import com.rensaria.earn.utils.DoubleClickUtils;
import com.rensaria.earn.widget.TabItemAnimView;
import com.rensaria.statistic.MobStatisticSDK;
import com.rensaria.statistic.MobStatisticsEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Describe：首页
 */
@BindEventBus
public class MainActivity extends BaseAppActivity {

    private SmartIndicator mIndicator;
    /**
     * Starts empty and is replaced by the server list in requestTabInfo. The indicator adapter and
     * the tab click listener index into whatever list it holds at the moment they are called.
     */
    private List<BottomTabInfo> mTabList = new ArrayList<>();
    /**
     * Receives the five bubble views in initViews, and initData later asks it to request bubble
     * data.
     */
    private BubbleManager mBubbleManager = new BubbleManager();

    private View ivSetting;
    private TextView tvCurrentGold;
    private TextView tvCurrentPower;
    private View layGold;
    private ImageView ivHongbao;
    private ProgressBar pbHongbao;
    private ImageView ivRedAnim;
    private TextView tvRedAnim;
    /**
     * Built in initViews from the red-packet animation image and text. It plays the plain tap
     * animation and, after a successful claim, the gold animation with the reward amount.
     */
    private RedAnimManager mRedAnimManager;

    @Override
    protected void initVariable(Intent intent) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setStatusBarColor(this, R.color.transparent);
        // Both the top bar and the bubble container get status-bar padding, so their content sits
        // below the transparent status bar instead of under it.
        BarUtils.setStatusBarTranslucentPaddingTop(this,findViewById(R.id.layTop));
        BarUtils.setStatusBarTranslucentPaddingTop(this,findViewById(R.id.layBubbleContainer));
    }

    @Override
    protected void initViews(FrameLayout parent, Bundle savedInstanceState) {
        hideTitleBar();
        mIndicator = findViewById(R.id.tabIndicator);
        // One bubble view is registered for each of the five ivBubble ids.
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble1));
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble2));
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble3));
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble4));
        mBubbleManager.addBubbleView(findViewById(R.id.ivBubble5));

        ivSetting = findViewById(R.id.ivSetting);
        tvCurrentGold = findViewById(R.id.tvCurrentGold);
        tvCurrentPower = findViewById(R.id.tvCurrentPower);
        layGold = findViewById(R.id.layGold);
        ivHongbao = findViewById(R.id.ivHongbao);
        pbHongbao = findViewById(R.id.progress_bar);
        ivRedAnim = findViewById(R.id.ivRedAnim);
        tvRedAnim = findViewById(R.id.tvRedAnim);
        mRedAnimManager = new RedAnimManager(ivRedAnim, tvRedAnim);
    }

    @Override
    protected void setListener() {
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingDialog(MainActivity.this, new OnDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {

                    }

                    @Override
                    public void onClose(BaseDialog dialog) {

                    }
                }).show();
            }
        });

        layGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawApplyActivity.start(MainActivity.this);
            }
        });

        ivHongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4009 is the task this button claims. When canDoTask refuses it, the tap only
                // shows a toast saying today's red packets are used up and to come back tomorrow;
                // the counter and progress bar are left unchanged.
                if(!TaskManager.getInstance().canDoTask("4009",false)){
                    ToastUtils.showShort("今日红包已领取完毕，请明日再来");
                    return;
                }
                // The reset happens at the start of the next tap rather than right after the
                // fifth, so the progress bar stays full until then. Trace: taps one to five leave
                // counts 1 to 5 and play sounds[0] to sounds[4]; the sixth tap resets to 0, plays
                // sounds[0] and leaves the count at 1.
                if(mCurClickCount>=5){
                    mCurClickCount = 0;
                }
                AudioManager.playRedSound(sounds[mCurClickCount]);
                mCurClickCount++;
                pbHongbao.setProgress(mCurClickCount);
                // Only the fifth tap claims, and only once GlobalInfoHelper.sRedTaskInfo is set;
                // with it null, the fifth tap falls into the else branch. The red count is raised
                // before the request is sent, so it also goes up when the claim fails. Doubling is
                // requested when canDoubled is 1.
                if(mCurClickCount>=5&&GlobalInfoHelper.sRedTaskInfo!=null){
                    TaskManager.getInstance().setRedCount(TaskManager.getInstance().getRedCount()+1);
                    TaskManager.getInstance().doSingleTask("4009", GlobalInfoHelper.sRedTaskInfo.canDoubled==1,new OnTaskResultListener(){

                        @Override
                        public void onSuccess(GoldRewardInfo rewardInfo) {
                            MobStatisticSDK.onEvent(MobStatisticsEvent.ling_hong_bao_count.putExtension(SPHelper.getUserId(),"成功"));
                            // The gold animation shows baseGold, the amount the server returned
                            // for this claim.
                            mRedAnimManager.startGoldAnim(rewardInfo.baseGold);
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                }else{
                    mRedAnimManager.startRedAnim();
                    // nextInt(100)+1 is uniform over 1 to 100, so the values 1 to 20 give each
                    // non-claiming tap a 20% chance to offer RedIncreaseDialog, and only while
                    // task 4011 can still be done.
                    if((new Random().nextInt(100)+1)<=20){
                        if(TaskManager.getInstance().canDoTask("4011",false)){
                            new RedIncreaseDialog(MainActivity.this,null).show();
                        }
                    }
                }
            }
        });
    }
    /**
     * The number of taps in the current five-tap cycle, from 0 to 5. It is also the value shown by
     * pbHongbao.
     */
    private int mCurClickCount;
    /**
     * There is one sound per tap position, and the length of five matches the cycle, so the index
     * used, 0 to 4, always stays in range.
     */
    private int[] sounds = {R.raw.gold1,R.raw.gold2,R.raw.gold3,R.raw.gold4,R.raw.gold5};

    @Override
    protected void loadData() {
        // All fragments are removed before the home fragment is added, so a retry from the
        // tab-failure dialog, which calls loadData again, does not stack a second home fragment.
        FragmentUtils.removeAll(getSupportFragmentManager());
        try {
            addFragment(TabManager.getInstance().getHomeTabFragment(),R.id.layHomeContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestTabInfo();
        //登录
        LoginHelper.loginApp(this, new OnEarnLoginListener(){
            @Override
            public void onLoginFail(final String code, final String msg) {
                initData();
            }

            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                initData();
            }
        });
    }

    /**
     * Reads the totals from GlobalInfoHelper, not from any callback argument, so it shows the
     * values last stored there. Money is suffixed with yuan and power with a count unit.
     */
    private void setAccountData(){
        tvCurrentGold.setText(GlobalInfoHelper.getTotalMoneyF()+"元");
        tvCurrentPower.setText(GlobalInfoHelper.getTotalPower()+"个");
    }

    /**
     * Fires the version check, the account fetch, the newcomer dialog and the bubble request back
     * to back, then waits for the task list before deciding on the offline reward. Because of
     * hasShow, one run shows the newcomer dialog or the offline-reward path, never both.
     */
    private void initData() {
        // Both version-check callbacks are empty, so the result of this call is not used here.
        HttpApi.checkVersion(new ApiCallback<UpdateVersionInfo>() {
            @Override
            public void onSuccess(final UpdateVersionInfo data) {
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
            }
        });
        getUserInfo();
        boolean hasShow = showNewDialog();
        mBubbleManager.requestBubbleData();
        TaskManager.getInstance().getTaskList(new OnTaskListListener() {
            @Override
            public void onTaskList(List<TaskItemBaseInfo> taskItems) {
                    if(!hasShow){
                        // Offline earnings are claimed as item 0002. The dialog appears only when
                        // baseGold is above zero, so a zero reward shows nothing.
                        HttpApi.rewardItemGold("0002", 1, false, new ApiCallback<GoldRewardInfo>() {
                            @Override
                            public void onSuccess(GoldRewardInfo data) {
                                    if (data.baseGold > 0) {
                                        OffLineDialog.show(MainActivity.this,data.baseGold);
                                    }
                            }

                            @Override
                            public void onFailure(ApiException e, String code, String msg) {
                                Log.i("123", "离线收益"+msg);
                                //离线收益领取失败时弹出幸运抽奖
                                if(mLuckPanDialog==null){
                                    mLuckPanDialog = new LuckPanDialog(MainActivity.this,null);
                                }
                                mLuckPanDialog.show();
                            }
                        });
                    }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Does nothing when the user is not logged in. On success it redraws the labels from
     * GlobalInfoHelper; failures are ignored.
     */
    private void getUserInfo(){
        if(SPHelper.isLogin()){
            HttpApi.getAccountInfo(new OnEarnAccountListener(){

                @Override
                public void onSuccess(GoldAccountInfo data) {
                    setAccountData();
                }

                @Override
                public void onFailed(String code, String msg) {
                }
            });
        }
    }

    /**
     * Shows the newcomer reward dialog only if the user is logged in, the stored first-start time
     * falls today, fewer than three have been shown and the video-ad flag is not set. The count is
     * saved before the dialog shows, so with a count of 2 it shows once more and saves 3, and
     * later calls return false. Confirming opens the withdrawal screen. Returns whether the dialog
     * was shown.
     */
    private boolean showNewDialog() {
        long firstStartTime = SPUtils.get("sp_first_start_time",0l);
        int hongBaoCount = SPUtils.get("sp_hong_bao_count",0);
        boolean showVideo = SPUtils.get("sp_show_video_ad",false);
        if(SPHelper.isLogin()&&TimeUtils.isToday(firstStartTime)&&hongBaoCount<3&&!showVideo){
            SPUtils.put("sp_hong_bao_count",hongBaoCount+1);
            new NewReceiveDialog(this, new OnDialogListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    WithdrawApplyActivity.start(MainActivity.this);
                }

                @Override
                public void onClose(BaseDialog dialog) {

                }
            }).show();
            return true;
        }
        return false;
    }

    /**
     * Each dialog is created on first use and reused afterwards. mLuckPanDialog is shared by the
     * tab click and the offline-reward failure path.
     */
    private SignDialog mSignDialog;
    private LuckPanDialog mLuckPanDialog;
    private TaskCenterDialog mTaskCenterDialog;

    /**
     * On success the server list replaces mTabList and the indicator is built. On failure a
     * non-cancelable dialog offers only a retry, which reruns the whole of loadData, including
     * login.
     */
    private void requestTabInfo() {
        TabManager.getInstance().requestTabInfo(new ApiCallback<List<BottomTabInfo>>() {
            @Override
            public void onSuccess(List<BottomTabInfo> data) {
                mTabList = data;
                initSmartIndicator();
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                UDialog.builder(MainActivity.this).button("重试", "")
                        .msg("网络连接失败，请检查网络")
                        .cancelable(false)
                        .confirmClick(new ConfirmClick() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                dialog.dismiss();
                                loadData();
                            }
                        }).build();
            }
        });
    }

    private void initSmartIndicator() {
        // Fix mode is turned on only for four or fewer tabs; with more tabs it keeps the
        // indicator's own setting.
        if(mTabList.size()<=4){
            mIndicator.setFixEnable(true);
        }
        mIndicator.setScrollBarFront(true);
        mIndicator.setSmoothScrollEnable(false);
        //底部按钮点击事件
        mIndicator.setOnTabClickListener(new SmartIndicator.OnTabClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Fast repeat taps are dropped before the click sound plays.
                if (DoubleClickUtils.isFastClick()) return;
                AudioManager.playClickSound();
                BottomTabInfo tabInfo = mTabList.get(position);
                // Tabs act as buttons. Ids 3, 7 and 8 open the cached task-center, sign-in and
                // lucky-wheel dialogs, and id 9 builds a new lucky-wheel dialog on each tap. Any
                // other id only plays the click sound.
                if(tabInfo.tabId.equals("3")){//点击任务
                    if (mTaskCenterDialog == null) {
                        mTaskCenterDialog = new TaskCenterDialog(MainActivity.this, null);
                    }
                    mTaskCenterDialog.show();
                }else if(tabInfo.tabId.equals("7")){//点击签到
                    if (mSignDialog == null) {
                        mSignDialog = new SignDialog(MainActivity.this, null);
                    }
                    mSignDialog.show();
                }else if(tabInfo.tabId.equals("8")){//点击大转盘
                    if (mLuckPanDialog == null) {
                        mLuckPanDialog = new LuckPanDialog(MainActivity.this, null);
                    }
                    mLuckPanDialog.show();
                }else if(tabInfo.tabId.equals("9")){
                    new LuckPanDialog(MainActivity.this,null).show();
                }
            }
        });
        mIndicator.setAdapter(new IndicatorAdapter() {
            @Override
            public void onAttachToIndicator(Context context, SmartIndicator smartIndicator) {

            }

            @Override
            public IScrollBar getScrollBar(Context context) {
                // No scroll bar is drawn under the tabs.
                return null;
            }

            @Override
            public int getTabCount() {
                return mTabList.size();
            }

            @Override
            public ITabView getTabView(Context context, int position, LinearLayout parent) {
                BottomTabInfo tabInfo = mTabList.get(position);
                // Each tab is drawn by a TabItemAnimView built from its BottomTabInfo.
                return new TabItemAnimView(tabInfo);
            }
        });
    }
    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        // Event 1002 only redraws the labels from the stored totals, while event 1015 first
        // refetches the account when the user is logged in.
        if(message.getCode()== 1002){
            setAccountData();
        }else if(message.getCode()== 1015){
            getUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Background music is stopped whenever the activity is no longer visible.
        AudioManager.stopBgMusic();
    }

}
