/*
 * Shows the task center: a recycler list of tasks under a header with today's coins, the total
 * money and a withdraw button. The adapter is created once over mTaskList. Every later update
 * replaces that list's contents in place and then notifies the adapter, so the adapter and the
 * fragment keep sharing one list. Event bus messages drive refreshes: incoming codes reload the
 * tasks, redraw the list or refresh the header. The fragment itself posts codes when it becomes
 * visible and when an app install succeeds.
 */
package com.rensaria.earn.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.ads.plugin.model.OnInstallListener;
import com.rensaria.ads.plugin.model.TTAdHelper;
import com.rensaria.commoncore.base.BaseFragment;
import com.rensaria.commoncore.event.BindEventBus;
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.utils.BarUtils;
import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.WithdrawApplyActivity;
import com.rensaria.earn.adapter.TaskAdapter;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.listener.OnTaskListListener;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;

import java.util.ArrayList;
import java.util.List;

@BindEventBus
public class TaskTabFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    private TextView mTvTotalMoney;
    private TextView mTvTodayCoin;
    private View mLayWithdraw;

    private View mHeadView;
    private List<TaskItemBaseInfo> mTaskList = new ArrayList<>();
    private TaskAdapter mTaskAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_task_tab;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {
        // Created before initViews so the recycler can receive it there. It keeps the same list
        // instance for the fragment's whole life.
        mTaskAdapter = new TaskAdapter(getContext(), mTaskList);

    }

    @Override
    protected void initViews(FrameLayout frameLayout, Bundle savedInstanceState) {
        hideTitleBar();
        mRecyclerView = frameLayout.findViewById(R.id.taskRecyclerView);

        // Passing the recycler as parent with attach set to false gives the header correct layout
        // params without adding it. XRecyclerView takes it as the header before the adapter is
        // set.
        mHeadView = mInflater.inflate(R.layout.item_task_header, mRecyclerView, false);
        mTvTodayCoin = mHeadView.findViewById(R.id.tvTodayCoin);
        mTvTotalMoney = mHeadView.findViewById(R.id.tvTotalMoney);
        mLayWithdraw = mHeadView.findViewById(R.id.layWithdraw);

        mRecyclerView.setHeaderView(mHeadView);
        mRecyclerView.setAdapter(mTaskAdapter);

        BarUtils.setStatusBarTranslucentPaddingTop(mActivity,mHeadView,false);

    }

    @Override
    protected void setListener() {
        mLayWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The withdraw screen opens only when checkLogin returns true.
                if (LoginHelper.checkLogin(mActivity)) {
                    // 登陆之后，才可以进行提现
                    WithdrawApplyActivity.start(mActivity);
                }
            }
        });

        // On a successful install, the shared install task info gets a recomputed install list,
        // replaced in place, and code 1012 is posted. A failed install does nothing.
        TTAdHelper.setOnInstallListener(new OnInstallListener() {
            @Override
            public void onAppInstall(boolean status) {
                if (status) {
                    // app安装成功
                    List<TaskItemDetailInfo> newInstallList = TaskManager.getInstance().getInstallTaskList(GlobalInfoHelper.sInstallTaskInfo);
                    if (GlobalInfoHelper.sInstallTaskInfo != null) {
                        GlobalInfoHelper.sInstallTaskInfo.installList.clear();
                        GlobalInfoHelper.sInstallTaskInfo.installList.addAll(newInstallList);
                        EventBusHelper.post(new EventMessage<>(1012));

                    }
                }
            }
        });
    }

    @Override
    protected void onVisibleToUser(boolean visibleToUser) {
        super.onVisibleToUser(visibleToUser);
        // Each time the page becomes visible it posts codes 1012 and 1014. Nothing is posted when
        // it is hidden.
        if (visibleToUser) {
            EventBusHelper.post(new EventMessage<>(1012));
            EventBusHelper.post(new EventMessage<>(1014));
        }
    }

    @Override
    protected void loadData() {
        // The header is refreshed synchronously before the task request starts, so the account
        // figures show even if the request fails.
        setAccountInfo();//更新账户信息


        // Results arrive through the listener. Clearing and refilling mTaskList, without replacing
        // it, keeps the adapter pointed at the data it renders. onError leaves the current list on
        // screen.
        TaskManager.getInstance().getTaskList(new OnTaskListListener() {
            @Override
            public void onTaskList(List<TaskItemBaseInfo> taskList) {
                mTaskList.clear();
                mTaskList.addAll(taskList);
                mTaskAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {

            }
        });

    }

    private void setAccountInfo() {
        // When logged in, it shows today's gold and the total money with a currency suffix. When
        // logged out, it shows a dash placeholder in both fields.
        if (SPHelper.isLogin()) {
            // 已登陆状态，直接显示 内容
            mTvTodayCoin.setText(GlobalInfoHelper.getTodayGold());
            mTvTotalMoney.setText(GlobalInfoHelper.getTotalMoney() + "元");
        } else {
            mTvTodayCoin.setText("- -");
            mTvTotalMoney.setText("- -");
        }
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);

        // Code 1000 reruns loadData, which refreshes both the header and the task list. 1009 only
        // redraws the existing list, and 1002 only refreshes the header. Any other code is handled
        // by the base class alone.
        if (message.getCode() == 1000) {
            loadData();
        } else if (message.getCode() == 1009) {
            mTaskAdapter.notifyDataSetChanged();
        } else if (message.getCode() == 1002) {
            setAccountInfo();
        }
    }


}
