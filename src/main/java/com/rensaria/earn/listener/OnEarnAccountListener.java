/*
 * Result callback for a gold account request: the account info, or a code and message.
 */
package com.rensaria.earn.listener;

import com.rensaria.earn.entity.GoldAccountInfo;

public interface OnEarnAccountListener {

    void onSuccess(GoldAccountInfo info);

    void onFailed(String code, String msg);
}
