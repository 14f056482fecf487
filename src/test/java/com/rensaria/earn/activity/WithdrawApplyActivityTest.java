/*
 * Walks the withdraw flow from end to end. It earns gold through HttpApi, opens
 * WithdrawApplyActivity from MainActivity's gold row, binds an Alipay account, applies for the
 * smallest amount and then tries a larger one. Robolectric records started activities without
 * launching them, so each captured intent is used to build the next activity by hand. The gold
 * balance is read from GlobalInfoHelper throughout.
 */
package com.rensaria.earn.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.earn.EarnTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.http.HttpApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawApplyActivityTest extends EarnTestBase {

    @Test
    public void withdrawAppliesAndRefusesAboveBalance() throws Exception {
        MainActivity main = startMain();
        // Both callbacks are empty because the result is observed through the balance that
        // waitGold polls.
        HttpApi.rewardItemGold("1001", 1, false, new ApiCallback<GoldRewardInfo>() {
            @Override
            public void onSuccess(GoldRewardInfo data) {
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
            }
        });
        waitGold(0, 3000);
        main.findViewById(R.id.layGold).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WithdrawApplyActivity activity = Robolectric.buildActivity(WithdrawApplyActivity.class, intent).setup().get();
        // not bound yet: the button leads to binding Alipay
        activity.findViewById(R.id.tvWithdraw).performClick();
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) bind.findViewById(R.id.zfb_code_edit)).setText("13800000000");
        bind.findViewById(R.id.tvSave).performClick();
        // The bind screen reports back to the still-open withdraw screen, whose Alipay label
        // changes to "支付宝" once the bind has taken effect.
        waitUntil("alipay bound", () -> ((TextView) activity.findViewById(R.id.tvAlipay)).getText().toString().equals("支付宝"));
        // 0.3 yuan: one video first, then the application
        idleFor(1000);
        activity.findViewById(R.id.tvWithdraw).performClick();
        idleFor(1000);
        activity.findViewById(R.id.tvWithdraw).performClick();
        // After the application the gold balance is expected to be exactly 0, and the balance
        // label must match GlobalInfoHelper.getTotalMoney().
        waitUntil("balance falls", () -> GlobalInfoHelper.getTotalGoldInt() == 0);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(GlobalInfoHelper.getTotalMoney(), ((TextView) activity.findViewById(R.id.tvBalance)).getText().toString());
        // 1 yuan is above the balance
        ((ViewGroup) activity.findViewById(R.id.layAmounts)).getChildAt(1).performClick();
        idleFor(1000);
        activity.findViewById(R.id.tvWithdraw).performClick();
        // The refusal is detected by the latest toast text, and it must leave the balance
        // untouched.
        waitUntil("refused", () -> "金币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, GlobalInfoHelper.getTotalGoldInt());
    }
}
