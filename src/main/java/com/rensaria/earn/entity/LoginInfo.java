/*
 * User returned by every login and bind call: id, token, login type, profile, phone and invite
 * code.
 */
package com.rensaria.earn.entity;

/**
 * 登录用户信息
 */
public class LoginInfo {
    public String userId;
    public String token;
    // CommonConstant.LOGIN_TYPE_*
    public int loginType;
    public String nickName;
    public String userAvatar;
    public String openId;
    public String phone;
    public String inviteCode;
}
