/*
 * Holds a task-list row whose constructor only passes the view to CommonViewHolder, and whose
 * bindData leaves the row unchanged, ignoring the info passed in.
 */
package com.rensaria.earn.adapter.holder;

import android.view.View;

import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.earn.adapter.TaskAdapter;
import com.rensaria.earn.entity.TaskItemDetailInfo;

public class TaskGameViewHolder extends CommonViewHolder {



    private TaskAdapter mTaskAdapter;

    public TaskGameViewHolder(View itemView) {
        super(itemView);



    }

    public void bindData(TaskItemDetailInfo info) {

    }

}
