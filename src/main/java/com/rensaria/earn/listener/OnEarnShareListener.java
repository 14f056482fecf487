/*
 * Result callback for a share: a success message, or a code and message.
 */
package com.rensaria.earn.listener;

public interface OnEarnShareListener {

    void onSuccess(String msg);

    void onFailed(String code, String msg);
}
