/*
 * Logs in as the inviter to get its invite code, binds that code while logged in as the friend,
 * then logs in as the inviter again. The invite screen must then show one friend, the disciple
 * gold and the same code.
 */
package com.rensaria.earn.activity;

import android.widget.TextView;

import com.rensaria.earn.ApiTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.http.HttpApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class InviteFriendActivityTest extends ApiTestBase {

    @Test
    public void showsFriendsCountAndDiscipleGold() throws Exception {
        String code = login("inviter").inviteCode;
        login("friend");
        Reply<Boolean> bind = new Reply<>();
        HttpApi.bindInviteCode(code, bind);
        bind.get();
        // Logging in as the inviter again stores that login, so the screen loads the inviter's
        // figures and not the friend's.
        login("inviter");
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tvInviteCount);
        waitUntil("invite info", () -> "1".contentEquals(count.getText()));
        assertEquals("3000", ((TextView) activity.findViewById(R.id.tvInviteProfit)).getText().toString());
        assertEquals(code, ((TextView) activity.findViewById(R.id.tvInviteCode)).getText().toString());
    }
}
