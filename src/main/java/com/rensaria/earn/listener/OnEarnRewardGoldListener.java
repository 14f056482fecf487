package com.rensaria.earn.listener;

/**
 * Reward result with the gold amount as an int and a float cash value.
 */
public interface OnEarnRewardGoldListener{

    void onSuccess(int gold, float goldCash);

    void onFailed(String code, String msg);
}
