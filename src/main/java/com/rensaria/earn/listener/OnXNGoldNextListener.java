package com.rensaria.earn.listener;

/**
 * Result carrying nextSecond as an int; a failure reports a string code and a message.
 */
public interface OnXNGoldNextListener {

    void onSuccess(int nextSecond);

    void onFailed(String code, String msg);
}
