package com.rensaria.earn.listener;

/**
 * Result carrying the current and limit task counts as ints.
 */
public interface OnXNGoldTodayListener {

    void onSuccess(int taskNowCount, int taskLimitCount);

    void onFailed(String code, String msg);
}
