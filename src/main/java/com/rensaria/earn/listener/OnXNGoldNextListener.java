package com.rensaria.earn.listener;

/**
 * Result carrying nextGold as an int; a failure reports a string code and a message.
 */
public interface OnXNGoldNextListener {

    void onSuccess(int nextGold);

    void onFailed(String code, String msg);
}
