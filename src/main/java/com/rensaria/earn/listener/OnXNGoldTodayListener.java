package com.rensaria.earn.listener;

/**
 * Result carrying today's gold and the daily maximum as ints.
 */
public interface OnXNGoldTodayListener {

    void onSuccess(int currentValue, int dailyMaxValue);

    void onFailed(String code, String msg);
}
