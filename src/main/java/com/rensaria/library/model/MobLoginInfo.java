/*
 * Plain holder for a third-party login result, filled field by field by WeixinLogin.
 */
package com.rensaria.library.model;

/**
 * 第三方登录得到的用户信息
 */
public class MobLoginInfo {
    public String openId;
    public String nickName;
    public String avatar;
}
