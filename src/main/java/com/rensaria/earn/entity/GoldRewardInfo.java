/*
 * Outcome of a gold claim: base gold, doubling multiplier, base welfare value.
 */
package com.rensaria.earn.entity;

/**
 * 领取金币结果
 */
public class GoldRewardInfo {
    public int baseGold;
    // 加倍倍数
    public int doubleValue;
    public int basePower;
}
