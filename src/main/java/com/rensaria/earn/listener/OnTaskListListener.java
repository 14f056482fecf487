/*
 * Receives a fetched task list, or an error that carries no details.
 */
package com.rensaria.earn.listener;

import com.rensaria.earn.entity.TaskItemBaseInfo;

import java.util.List;

public interface OnTaskListListener {

    void onTaskList(List<TaskItemBaseInfo> taskList);

    void onError();
}
