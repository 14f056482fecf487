/*
 * Shows the user's gold change history as a paged list that grows on demand. initRecyclerView
 * binds each GoldFlowInfo in mFlowList to an item_gold_flow row, and setListener turns on auto
 * loading so each load request calls loadData. loadData fetches the next page through
 * HttpApi.getGoldFlowList and hands the rows to the adapter. mCurPageNum is the only state kept
 * between requests: it holds the last page asked for and is rolled back when a request fails.
 */
package com.rensaria.earn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.commoncore.widget.xrecyclerview.SingleRecyclerAdapter;
import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;
import com.rensaria.commoncore.widget.xrecyclerview.loadmore.OnLoadListener;
import com.rensaria.earn.R;
import com.rensaria.earn.base.BaseAppActivity;
import com.rensaria.earn.entity.GoldFlowInfo;
import com.rensaria.earn.http.HttpApi;

import java.util.ArrayList;
import java.util.List;

public class GoldFlowActivity extends BaseAppActivity implements View.OnClickListener {

    private XRecyclerView mRecyclerView;
    private SingleRecyclerAdapter mAdapter;
    private List<GoldFlowInfo> mFlowList = new ArrayList<>();
    /**
     * Last page requested; 0 means none yet, so the first loadData asks for page 1.
     */
    private int mCurPageNum = 0;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, GoldFlowActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gold_flow;
    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        setStatusBarTranslucent();
        setTitleBarBackground(R.color.white);
        setCenterTitle("金币明细", R.color.black);
        setLeftButton(R.drawable.base_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    @Override
    protected void setListener() {
        mRecyclerView.setAutoLoadEnabled(true);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad(XRecyclerView xRecyclerView) {
                loadData();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mAdapter = new SingleRecyclerAdapter<GoldFlowInfo>(this, R.layout.item_gold_flow, mFlowList) {
            @Override
            public void convert(CommonViewHolder holder, GoldFlowInfo data, int position) {
                // Day and time are joined with no separator between them.
                holder.setText(R.id.tvDate, data.day + data.time);
                holder.setText(R.id.tvItemDesc, data.source);
                // exchangeType 1 marks a gain; any other value is shown as a spend, e.g.
                // changeGold 50 with type 2 prints "-50".
                if (data.exchangeType == 1) {
                    holder.setText(R.id.tvItemGold, "+" + data.changeGold);
                } else {
                    holder.setText(R.id.tvItemGold, "-" + data.changeGold);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void initVariable(Intent intent) {

    }

    @Override
    protected void loadData() {
        // Incremented before the call so the request carries the new page number; onFailure undoes
        // this so the next attempt retries the same page.
        mCurPageNum++;
        HttpApi.getGoldFlowList(mCurPageNum, new ApiCallback<List<GoldFlowInfo>>() {
            @Override
            public void onSuccess(List<GoldFlowInfo> data) {
                showContentView();
                // An empty page reports false to the list and adds nothing; a page with rows
                // reports true and passes them to the adapter.
                if (data.size() == 0) {
                    mRecyclerView.onLoadSuccess(false);
                } else {
                    mRecyclerView.onLoadSuccess(true);
                    mAdapter.addData(data);
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                // Only a failed first page swaps in the empty view. If page 3 fails, the rows
                // already shown stay, the counter drops back to 2 and the next load asks for page
                // 3 again.
                if (mCurPageNum == 1) {
                    showEmptyView();
                }
                mCurPageNum--;
                mRecyclerView.onLoadFailed();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
