/*
 * Gold earned today from one item, against that item's daily cap.
 */
package com.rensaria.earn.entity;

/**
 * 今日任务金币
 */
public class TodayGoldInfo {
    public int currentValue;
    public int dailyMaxValue;
}
