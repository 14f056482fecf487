/*
 * Gold account snapshot: gold totals, balance in yuan as text, welfare value and bound Alipay
 * details.
 */
package com.rensaria.earn.entity;

/**
 * 用户金币账户
 */
public class GoldAccountInfo {
    // 当前金币
    public int currentGold;
    // 今日金币
    public int todayGold;
    // 当前余额(元)
    public String currentAmount;
    // 福利值
    public int currentPower;
    public String alipayAccount;
    public String alipayRealName;
}
