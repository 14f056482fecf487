/*
 * Checks GoldFlowActivity's ledger list. Twelve paid 4010 tasks give twelve rows, which load in
 * pages as the list is scrolled to its footer. A user with no entries sees the empty view instead.
 */
package com.rensaria.earn.activity;

import android.support.v7.widget.RecyclerView;

import com.rensaria.earn.ApiTestBase;
import com.rensaria.earn.R;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.http.HttpApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class GoldFlowActivityTest extends ApiTestBase {

    @Test
    public void pagesThroughLedger() throws Exception {
        login("flow");
        for (int i = 0; i < 12; i++) {
            Reply<GoldRewardInfo> r = new Reply<>();
            HttpApi.doTask("4010", r);
            r.get();
        }
        GoldFlowActivity activity = Robolectric.buildActivity(GoldFlowActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // pages of 10 rows: the next one loads when the list is scrolled to its footer
        waitUntil("first page", () -> list.getAdapter().getItemCount() >= 11);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // 13 is all 12 rows plus the footer, now showing the end-of-list text.
        waitUntil("pages to the end", () -> list.getAdapter().getItemCount() == 13
                && shownText(list, "没有更多了") != null);
        // Each ledger row shows the 20 gold paid per task.
        assertNotNull(shownText(list, "+20"));
    }

    @Test
    public void showsEmptyViewWithoutLedger() throws Exception {
        login("noflow");
        GoldFlowActivity activity = Robolectric.buildActivity(GoldFlowActivity.class).setup().get();
        waitUntil("empty view", () -> shownText(activity.getWindow().getDecorView(), "暂时没有数据呀~") != null);
    }
}
