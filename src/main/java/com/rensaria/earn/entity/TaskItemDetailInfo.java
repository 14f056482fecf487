/*
 * Full task row: title, text, icon, flags, nested countdown, install and check-in lists, and for
 * install tasks the package and download details.
 */
package com.rensaria.earn.entity;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 任务详情
 */
public class TaskItemDetailInfo extends TaskItemBaseInfo {
    public String taskTitle;
    public String taskDesc;
    public int iconId;
    public boolean isLastItem;
    public List<TaskItemBaseInfo> countDownList;
    public List<TaskItemDetailInfo> installList;
    public List<SignItemInfo> signList;
    public int curSignIndex;
    public boolean isDoubled;
    // 安装任务
    public String pkgName;
    /**
     * Marked transient, so Java serialization and Gson's default settings both leave this Drawable
     * out.
     */
    public transient Drawable appIcon;
    // 下载地址
    public String downloadInfo;
}
