/*
 * One check-in day: its index, gold shown as text, and a day label.
 */
package com.rensaria.earn.entity;

/**
 * 签到日
 */
public class SignItemInfo {
    public int signIndex;
    public String signGold;
    public String dayDesc;
}
