/*
 * Result callback for a task action: the gold reward info, or a code and message.
 */
package com.rensaria.earn.listener;

import com.rensaria.earn.entity.GoldRewardInfo;

public interface OnTaskResultListener {

    void onSuccess(GoldRewardInfo info);

    void onFailed(String code, String msg);
}
