package com.rensaria.earn.listener;

/**
 * Reward result with the gold amount as an int and the double multiplier as a float.
 */
public interface OnEarnRewardGoldListener{

    void onSuccess(int gold, float doubleValue);

    void onFailed(String code, String msg);
}
