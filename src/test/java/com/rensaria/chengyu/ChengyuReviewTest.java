/*
 * Checks ChengyuReviewActivity's question counter, its answer dialog and its title list. The
 * stored correct count is set to 50 before the activity starts, so the counter opens at question
 * 51. answer picks the right or wrong button using the activity's private mChengyuInfo, checks the
 * result dialog's two texts, and closes the dialog with skip. rowBackground binds one adapter row
 * by hand to read which drawable its background came from.
 */
package com.rensaria.chengyu;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rensaria.earn.EarnTestBase;
import com.rensaria.R;
import com.rensaria.chengyu.dialog.AnswerResultDialog;
import com.rensaria.chengyu.dialog.NickListDialog;
import com.rensaria.chengyu.entity.ChengyuInfo;
import com.rensaria.commoncore.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ChengyuReviewActivity: an answer opens AnswerResultDialog with the explanation, the question
 * number advances, and NickListDialog marks the title reached.
 */
public class ChengyuReviewTest extends EarnTestBase {

    private String text(ChengyuReviewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void answer(ChengyuReviewActivity a, boolean right) {
        ChengyuInfo info = ReflectionHelpers.getField(a, "mChengyuInfo");
        TextView a1 = a.findViewById(R.id.tvAnswer1);
        // Same choice as in the quiz test: the tag of tvAnswer1 is compared with correctName, and
        // the other button is tvAnswer2.
        TextView button = a1.getTag().equals(info.correctName) == right ? a1 : a.findViewById(R.id.tvAnswer2);
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AnswerResultDialog && dialog.isShowing());
        assertEquals(right ? "恭喜！答对了" : "遗憾！答错了", ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("【解释】" + info.explain, ((TextView) dialog.findViewById(R.id.tvExplain)).getText().toString());
        // Closing with skip is what lets the counter move on; the test checks the counter after
        // each call.
        dialog.findViewById(R.id.btnSkip).performClick();
    }

    @Test
    public void answersAdvanceAndTitlesMarked() {
        // Must be stored before buildActivity: the counter shows this value plus one, so 50 gives
        // 第51题.
        SPUtils.put("sp_correct_num", 50);
        ChengyuReviewActivity a = Robolectric.buildActivity(ChengyuReviewActivity.class).setup().get();
        assertEquals("第51题", text(a, R.id.tvCtuCount));
        assertEquals("初出江湖", text(a, R.id.tvNick));

        answer(a, true);
        assertEquals("第52题", text(a, R.id.tvCtuCount));
        // a wrong answer also moves on by one question, skipping none
        answer(a, false);
        // Two answers, one right and one wrong, take the counter from 51 to 52 to 53.
        assertEquals("第53题", text(a, R.id.tvCtuCount));

        a.findViewById(R.id.tvNick).performClick();
        Dialog nicks = ShadowDialog.getLatestDialog();
        assertTrue(nicks instanceof NickListDialog && nicks.isShowing());
        RecyclerView list = nicks.findViewById(R.id.recyclerView);
        // The dialog's list gets its adapter content only after the looper runs.
        idleFor(100);
        // Sixteen titles in all. Row 1 must carry the current-title background and row 0 the
        // unreached one.
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(R.drawable.bg_nick_unreach, rowBackground(list, 0));
        assertEquals(R.drawable.bg_nick_current, rowBackground(list, 1));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int rowBackground(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows are created and bound directly instead of being read from the RecyclerView's
        // children, so the check does not depend on which rows happen to be laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        // getCreatedFromResId gives the drawable resource the background was inflated from, which
        // is then compared with R.drawable ids.
        return shadowOf(row.itemView.getBackground()).getCreatedFromResId();
    }
}
