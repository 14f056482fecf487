/*
 * Phone number and SMS code; HttpApi.login sends exactly these two fields.
 */
package com.rensaria.earn.entity.request;

/**
 * 手机号登录
 */
public class LoginRequest {
    public String phone;
    public String code;

    public LoginRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
