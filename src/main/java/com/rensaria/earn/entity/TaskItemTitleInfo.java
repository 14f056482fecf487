/*
 * Group heading row in a task list: base task fields plus a title.
 */
package com.rensaria.earn.entity;

/**
 * 任务分组标题
 */
public class TaskItemTitleInfo extends TaskItemBaseInfo {
    public String title;
}
