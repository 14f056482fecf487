/*
 * Result callback for a login: the login info, or a failure code and message.
 */
package com.rensaria.earn.listener;

import com.rensaria.earn.entity.LoginInfo;

public interface OnEarnLoginListener {

    void onLoginSuccess(LoginInfo info);

    void onLoginFail(String code, String msg);
}
