/*
 * Adapter for a mixed task list. Each TaskItemBaseInfo reports its own item type, which picks both
 * the row layout and the view holder, and convert then casts the item and the holder by that same
 * type to bind data. Sign, install, daily/new-user and countdown rows get their own holders,
 * titles are bound inline, and other types fall back to the base holder. Rows report taps through
 * onItemClick to a single listener set by the host.
 */
package com.rensaria.earn.adapter;

import android.content.Context;
import android.view.View;

import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.commoncore.widget.xrecyclerview.MultiRecyclerAdapter;
import com.rensaria.earn.R;
import com.rensaria.earn.adapter.holder.TaskCountDownViewHolder;
import com.rensaria.earn.adapter.holder.TaskDailyViewHolder;
import com.rensaria.earn.adapter.holder.TaskInstallViewHolder;
import com.rensaria.earn.adapter.holder.TaskSignViewHolder;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.entity.TaskItemTitleInfo;

import java.util.List;

/**
 * 任务列表
 */
public class TaskAdapter extends MultiRecyclerAdapter<TaskItemBaseInfo> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Only the most recently created sign holder is kept, so getSignView reflects that one.
     */
    private TaskSignViewHolder mSignViewHolder;

    public TaskAdapter(Context context, List<TaskItemBaseInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position, TaskItemBaseInfo item) {
        return item.getItemType();
    }

    /**
     * These are the values item.getItemType returns and become RecyclerView view types, so they
     * must stay distinct.
     */
    public static final int TYPE_NEW_USER = 1;
    public static final int TYPE_LIMIT_TIME = 2;
    public static final int TYPE_INSTALL = 3;
    public static final int TYPE_DAILY = 4;
    public static final int TYPE_SIGN = 5;
    public static final int TYPE_GAME = 6;
    public static final int TYPE_COUNT_DOWN = 7;  //倒计时类型的
    public static final int TYPE_INVITE = 8;

    public static final int TYPE_EARN_TOOL = 10;  //赚钱工具
    public static final int TYPE_EARN_ACTIVITY = 11;  //赚钱活动

    public static final int TYPE_ADS = 102;


    public static final int TYPE_SPACE = 100;
    public static final int TYPE_TITLE = 101;


    @Override
    public int getLayoutResId(int itemType) {
        // Types with no branch here, such as TYPE_GAME, TYPE_INVITE, TYPE_EARN_ACTIVITY, TYPE_ADS
        // and TYPE_SPACE, all use the spacer layout, and TYPE_NEW_USER shares the daily layout.
        if (itemType == TYPE_SIGN) {
            return R.layout.item_task_sign;
        } else if (itemType == TYPE_COUNT_DOWN) {
            return R.layout.item_task_count_down;
        }else if (itemType == TYPE_NEW_USER || itemType == TYPE_DAILY) {
            return R.layout.item_task_daily;
        }else if (itemType == TYPE_INSTALL) {
            return R.layout.item_task_install;
        } else if (itemType == TYPE_EARN_TOOL) {
            return R.layout.item_task_earn_tool;
        } else if (itemType == TYPE_TITLE) {
            return R.layout.item_task_title;
        } else {
            return R.layout.item_task_space;
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolder(int viewType, View itemView) {
        if (viewType == TYPE_SIGN) {
            // This is the only holder given a reference to the adapter itself.
            mSignViewHolder = new TaskSignViewHolder(itemView, this);
            return mSignViewHolder;
        } else if(viewType == TYPE_INSTALL) {
            return new TaskInstallViewHolder(itemView);
        }else if(viewType == TYPE_DAILY || viewType == TYPE_NEW_USER) {
            return new TaskDailyViewHolder(itemView);
        }  else if(viewType == TYPE_COUNT_DOWN) {
            return new TaskCountDownViewHolder(itemView);
        } else {
            return super.onCreateViewHolder(viewType, itemView);
        }
    }

    @Override
    public void convert(CommonViewHolder holder, TaskItemBaseInfo item, int position) {
        int type = item.getItemType();
        // Each cast assumes onCreateViewHolder built the matching holder for the same type and
        // that the item is the matching entity subclass; changing a type in one method but not the
        // other throws ClassCastException. Types not listed here bind nothing.
        if (type == TYPE_SIGN) {
            TaskItemDetailInfo task = (TaskItemDetailInfo) item;
            ((TaskSignViewHolder)holder).bindData(task, position);
        } else if(type == TYPE_INSTALL) {
            TaskItemDetailInfo task = (TaskItemDetailInfo) item;
            ((TaskInstallViewHolder)holder).bindData(task);
        }else if(type == TYPE_NEW_USER || type == TYPE_DAILY) {
            TaskItemDetailInfo task = (TaskItemDetailInfo) item;
            ((TaskDailyViewHolder)holder).bindData(task);
        } else if(type == TYPE_COUNT_DOWN) {
            TaskItemDetailInfo task = (TaskItemDetailInfo) item;
            ((TaskCountDownViewHolder)holder).bindData(task);
        } else if (type == TYPE_TITLE) {
            TaskItemTitleInfo titleInfo = (TaskItemTitleInfo) item;
            holder.setText(R.id.tvTitle, titleInfo.title);
        }
    }

    /**
     * Rows call this to report a tap; it forwards to the registered listener and does nothing
     * while none is set.
     */
    public void onItemClick(View view, TaskItemBaseInfo info, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, info, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, TaskItemBaseInfo info, int position);
    }

    /**
     * Returns null until a sign row has been created, so callers must check before using the view.
     */
    public View getSignView() {
        if (mSignViewHolder != null) {
            return mSignViewHolder.getSignView();
        }
        return null;
    }
}
