/*
 * Dialog that tells the player whether an answer was right and shows the given explanation.
 * Pressing the skip button closes it and calls the listener's onConfirm. The constructor only
 * stores the flag and the text; initView fills them into the layout named by getLayoutResId.
 */
package com.rensaria.chengyu.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.earn.base.BaseAppDialog;
import com.rensaria.earn.listener.OnDialogListener;

public class AnswerResultDialog extends BaseAppDialog {

    private boolean mIsCorrect;
    private String mExplain;

    public AnswerResultDialog(Activity activity, boolean isCorrect, String explain, OnDialogListener onDialogListener) {
        super(activity, onDialogListener);
        mIsCorrect = isCorrect;
        mExplain = explain;
    }

    @Override
    public void initView() {
        TextView tvDesc = findViewById(R.id.tvDesc);
        if (mIsCorrect) {
            tvDesc.setText("恭喜！答对了");
        } else {
            tvDesc.setText("遗憾！答错了");
        }
        TextView tvExplain = findViewById(R.id.tvExplain);
        // Every "<br>" tag is stripped and the explanation is prefixed with 【解释】, so "a<br>b"
        // shows as 【解释】ab. The explanation must be non-null, or this line throws.
        String explain = "【解释】" + mExplain.replace("<br>", "");
        tvExplain.setText(explain);
        findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener is notified, so the listener sees it
                // already closed. With a null listener the button just closes the dialog.
                dismiss();
                if (mOnDialogListener != null) {
                    mOnDialogListener.onConfirm(AnswerResultDialog.this);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_answer_result;
    }

    /**
     * Makes no change to the window parameters.
     */
    @Override
    public void setWindowStyle(WindowManager.LayoutParams params) {

    }
}
