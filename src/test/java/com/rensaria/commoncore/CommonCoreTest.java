/*
 * Exercises the shared library through real screens: SPUtils typed storage, EventBusHelper
 * delivery to a live activity, XRecyclerView's load-more trigger, and the confirm dialog on the
 * settings screen. Each test sets up its own activity. The list and logout tests advance the main
 * looper with idleFor or waitUntil so that scroll handling and reply handling get to run.
 */
package com.rensaria.commoncore;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensaria.AppTestBase;
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.commoncore.widget.xrecyclerview.SingleRecyclerAdapter;
import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.LoginActivity;
import com.rensaria.earn.activity.SettingActivity;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shared library's rules as the screens use them. */
public class CommonCoreTest extends AppTestBase {

    @Test
    public void spUtilsKeepsEachType() {
        SPUtils.put("i", 7);
        SPUtils.put("b", false);
        // 1L << 40 is 1099511627776, beyond int range, so reading it back intact shows a long is
        // kept as a long and not truncated.
        SPUtils.put("l", 1L << 40);
        SPUtils.put("s", "text");
        // The type of the default value selects what is read, and the cast unboxes the result.
        assertEquals(7, (int) SPUtils.get("i", 0));
        assertFalse(SPUtils.get("b", true));
        assertEquals(1L << 40, (long) SPUtils.get("l", 0L));
        assertEquals("text", SPUtils.get("s", ""));
        SPUtils.delete("s");
        // Once the key is deleted, the default passed in is returned.
        assertEquals("none", SPUtils.get("s", "none"));
    }

    @Test
    public void eventReachesBoundActivity() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // isFinishing is checked right after each post with no looper step in between, so delivery
        // to the login screen is synchronous. Code 1001 leaves the screen open; 1000 finishes it.
        EventBusHelper.post(new EventMessage<>(1001));
        assertFalse(login.isFinishing());
        EventBusHelper.post(new EventMessage<>(1000));
        assertTrue(login.isFinishing());
    }

    @Test
    public void listAsksForNextPageAtTheEndUntilNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);
        activity.setContentView(list);
        final List<String> rows = new ArrayList<>();
        // Reuses item_gold_flow as the row layout; convert writes each string into tvItemDesc.
        SingleRecyclerAdapter<String> adapter = new SingleRecyclerAdapter<String>(activity, R.layout.item_gold_flow, rows) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                holder.setText(R.id.tvItemDesc, item);
            }
        };
        list.setAdapter(adapter);
        list.setAutoLoadEnabled(true);
        final int[] loads = {0};
        // Counts each time the list asks for a further page.
        list.setOnLoadListener(rv -> loads[0]++);

        // the page's own first load: a full page, more to come
        adapter.addData(Collections.nCopies(30, "row"));
        // true means more pages may follow. Thirty rows fill more than the 640dp screen, so no
        // load is asked for until the end is scrolled into view.
        list.onLoadSuccess(true);
        idleFor(100);
        assertEquals("no load before the end is reached", 0, loads[0]);
        // Position 30 is one past the last row, where the footer sits; reaching it triggers
        // exactly one load.
        list.scrollToPosition(30);
        idleFor(100);
        assertEquals(1, loads[0]);

        // false marks the last page, after which scrolling away and back to the footer asks for
        // nothing.
        list.onLoadSuccess(false);
        list.scrollToPosition(0);
        idleFor(100);
        list.scrollToPosition(30);
        idleFor(100);
        assertEquals("no load after the last page", 1, loads[0]);
    }

    @Test
    public void confirmDialogRunsConfirmClick() throws Exception {
        // A logged-in user is needed first; the test then uses the logout entry on the settings
        // screen.
        LoginHelper.touristLogin(false, null);
        waitUntil("tourist login", SPHelper::isLogin);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button is found by its label rather than by an id. findText searches depth-first and
        // returns the first match, whether or not it is shown.
        View confirm = findText(dialog.getWindow().getDecorView(), "确认");
        confirm.performClick();
        // Confirm dismisses the dialog synchronously, while finishing the screen only follows the
        // logout work, hence the wait.
        assertFalse(dialog.isShowing());
        waitUntil("logged out and closed", setting::isFinishing);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
