/*
 * Opens the share board on a bare Activity and checks that its first item is the WeChat-friend
 * entry. It then taps that item and expects the listener to report a single success carrying
 * WEIXIN. The results list keeps every callback in order, so an extra or failed callback would
 * also break the check.
 */
package com.rensaria.earn.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.rensaria.AppTestBase;
import com.rensaria.earn.listener.OnEarnShareListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShareUtilsTest extends AppTestBase {

    @Test
    public void shareToWeixinFriendReportsSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        ShareUtils.openShareBoard(activity, new OnEarnShareListener() {
            @Override
            public void onSuccess(String msg) {
                results.add("success " + msg);
            }

            @Override
            public void onFailed(String code, String msg) {
                results.add("failed " + code + " " + msg);
            }
        });
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信好友", board.getListView().getAdapter().getItem(0));
        shadowOf(board).clickOnItem(0);
        // The success callback is posted to the main looper, so the looper must run before the
        // list is read.
        idleFor(100);
        assertEquals(Arrays.asList("success WEIXIN"), results);
    }
}
