/*
 * One gold history entry: when, from where, income or spending, and amount.
 */
package com.rensaria.earn.entity;

/**
 * 金币明细
 */
public class GoldFlowInfo {
    public String day;
    public String time;
    // 来源
    public String source;
    // 1 收入，其它 支出
    public int exchangeType;
    public int changeGold;
}
