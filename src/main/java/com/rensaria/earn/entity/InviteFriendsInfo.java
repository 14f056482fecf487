/*
 * Invite summary: how many friends joined and the gold they contributed.
 */
package com.rensaria.earn.entity;

/**
 * 邀请好友信息
 */
public class InviteFriendsInfo {
    public int friendsCount;
    // 徒弟贡献金币
    public String discipleGold;
}
