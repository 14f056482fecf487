/*
 * Fields common to every task-list row: id, state, reward, countdown, progress counts and
 * interval. getItemType exposes the row type so detail and title rows, which extend this class,
 * can share one list.
 */
package com.rensaria.earn.entity;

/**
 * 任务
 */
public class TaskItemBaseInfo {
    public String taskId;
    // CommonConstant.TASK_STATE_*
    public int taskStatus;
    public int taskGold;
    // 倒计时，秒
    public long countDownTime;
    public int canDoubled;
    public int taskNowCount;
    public int taskLimitCount;
    // 间隔，秒
    public long intervalTime;
    // TaskAdapter.TYPE_*
    public int itemType;

    public int getItemType() {
        return itemType;
    }
}
