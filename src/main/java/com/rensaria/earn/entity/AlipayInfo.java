/*
 * Alipay account name and real name bound to the current user.
 */
package com.rensaria.earn.entity;

/**
 * 支付宝绑定信息
 */
public class AlipayInfo {
    public String alipayAccount;
    public String alipayRealName;
}
