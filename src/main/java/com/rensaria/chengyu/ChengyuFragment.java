/*
 * Runs a rewarded two-choice idiom quiz. A random entry from ChengyuDaoManager is shown either as
 * its characters with one slot blanked or as a drawable picture, and the player picks between the
 * correct name and the wrong name. A correct pick raises a streak persisted under
 * "sp_correct_num", increments the TaskManager count and submits a reward task, and the next
 * question loads only when that task succeeds. A wrong pick opens AnswerErrorDialog: its confirm
 * keeps the streak and its close resets it, and both then load the next question. The mIsCheck
 * flag blocks new answers while a task request is pending.
 */
package com.rensaria.chengyu;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.chengyu.database.ChengyuDaoManager;
import com.rensaria.chengyu.entity.ChengyuInfo;
import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.commoncore.widget.roundedimageview.RoundedImageView;
import com.rensaria.earn.base.BaseAppFragment;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.dialog.AnswerErrorDialog;
import com.rensaria.earn.dialog.RewardIncreaseDialog;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.listener.OnDialogListener;
import com.rensaria.earn.listener.OnTaskResultListener;
import com.rensaria.earn.model.LoginHelper;
import com.rensaria.earn.model.SPHelper;
import com.rensaria.earn.model.TaskManager;
import com.rensaria.earn.utils.DoubleClickUtils;
import com.rensaria.statistic.MobStatisticSDK;
import com.rensaria.statistic.MobStatisticsEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChengyuFragment extends BaseAppFragment {
    private View layChengyuWord;
    /**
     * Holds the four character views in display order. Index i shows character i of the correct
     * name, so the order added in initViews must match the layout's left-to-right slots.
     */
    private ArrayList<TextView> tvWordList = new ArrayList<>();
    private RoundedImageView ivChengyuImg;
    private TextView tvAnswer1;
    private TextView tvAnswer2;
    private TextView tvCtuCount;
    private TextView tvRewardRate;
    /**
     * The question currently on screen. It stays null until the first getChengyuInfo call, and
     * checkAnswer refuses answers while it is null.
     */
    private ChengyuInfo mChengyuInfo;
    /**
     * Consecutive correct answers, restored from and written back to "sp_correct_num". It drives
     * both the streak label and the reward-rate text.
     */
    private int mCorrectNum;
    /**
     * True from a correct answer until the reward task reports back, so a second tap cannot submit
     * another task for the same question.
     */
    private boolean mIsCheck;

    @Override
    protected void initVariable(Bundle savedInstanceState) {
        // Reads the persisted streak so a recreated fragment continues the count instead of
        // starting at zero.
        mCorrectNum = SPUtils.get("sp_correct_num", 0);
    }

    @Override
    protected void initViews(FrameLayout container, Bundle savedInstanceState) {
        hideTitleBar();
        layChengyuWord = container.findViewById(R.id.layChengyuWord);
        TextView tvWord1 = container.findViewById(R.id.tvWord1);
        TextView tvWord2 = container.findViewById(R.id.tvWord2);
        TextView tvWord3 = container.findViewById(R.id.tvWord3);
        TextView tvWord4 = container.findViewById(R.id.tvWord4);
        tvWordList.add(tvWord1);
        tvWordList.add(tvWord2);
        tvWordList.add(tvWord3);
        tvWordList.add(tvWord4);
        ivChengyuImg = container.findViewById(R.id.ivChengyuImg);
        tvAnswer1 = container.findViewById(R.id.tvAnswer1);
        tvAnswer2 = container.findViewById(R.id.tvAnswer2);
        tvCtuCount = container.findViewById(R.id.tvCtuCount);
        tvRewardRate = container.findViewById(R.id.tvRewardRate);
    }

    @Override
    protected void setListener() {
        tvAnswer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag, not the visible text, carries the answer name set in handleChengyuInfo;
                // both buttons route to the same check.
                checkAnswer((String) v.getTag());
            }
        });
        tvAnswer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer((String) v.getTag());
            }
        });
    }

    /**
     * The guards run in order: fast-click filter, login check, missing question or task config,
     * then the pending-task flag. The tag is compared with correctName only after all of them
     * pass.
     */
    private void checkAnswer(String answerName) {
        if (DoubleClickUtils.isFastClick()) {
            return;
        }
        if (!LoginHelper.checkLoginDialog(mActivity)) {
            return;
        }
        if (mChengyuInfo == null || GlobalInfoHelper.sChengyuTaskInfo == null) {
            ToastUtils.showShort("网络链接失败");
            return;
        }
        if (mIsCheck) {
            ToastUtils.showShort("点击太频繁");
            return;
        }
        // A correct answer updates the streak and the task count before the request is sent, so
        // both advance even if the task later fails.
        if (mChengyuInfo.correctName.equals(answerName)) {
            MobStatisticSDK.onEvent(MobStatisticsEvent.chengyu_answer_result.putExtension(SPHelper.getUserId(), "正确"));
            mCorrectNum++;
            SPUtils.put("sp_correct_num", mCorrectNum);
            TaskManager.getInstance().setChengyuCount(TaskManager.getInstance().getChengyuCount() + 1);
            // Set before the async call, so taps that arrive while the request is in flight hit
            // the frequency toast above.
            mIsCheck = true;
            // canDoubled == 1 becomes the boolean the task call takes; any other value passes
            // false.
            TaskManager.getInstance().doSingleTask("4010", GlobalInfoHelper.sChengyuTaskInfo.canDoubled == 1, new OnTaskResultListener() {
                @Override
                public void onFailed(String errorCode, String msg) {
                    ToastUtils.showShort(msg);
                    // Cleared on failure as well, or answering would stay blocked. The same
                    // question stays on screen for another try.
                    mIsCheck = false;
                }

                @Override
                public void onSuccess(GoldRewardInfo rewardInfo) {
                    mIsCheck = false;
                    // Only a successful task advances to a new question.
                    getChengyuInfo();
                }
            });
        } else {
            MobStatisticSDK.onEvent(MobStatisticsEvent.chengyu_answer_result.putExtension(SPHelper.getUserId(), "错误"));
            // A wrong answer submits no task and leaves mIsCheck untouched; any streak change is
            // left to the dialog's buttons.
            showWrongDialog();
        }
    }

    private void showCorrectDialog(GoldRewardInfo rewardInfo) {
        new RewardIncreaseDialog(mActivity, "0007", rewardInfo.baseGold * rewardInfo.doubleValue, 0, true, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {

            }

            @Override
            public void onClose(BaseDialog dialog) {

            }
        }).show();
    }

    private void showWrongDialog() {
        new AnswerErrorDialog(mActivity, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                // Confirm loads a new question and keeps the streak intact.
                getChengyuInfo();
            }

            @Override
            public void onClose(BaseDialog dialog) {
                // Closing the dialog breaks the streak: it is reset and persisted before the next
                // question, whose labels then read 0 and 0%.
                mCorrectNum = 0;
                SPUtils.put("sp_correct_num", mCorrectNum);
                getChengyuInfo();
            }
        }).show();
    }

    @Override
    protected void loadData() {
        getChengyuInfo();
    }

    /**
     * Picks uniformly from the whole list on each call, so repeats are possible. The list must be
     * non-empty, since Random.nextInt(0) throws IllegalArgumentException.
     */
    private void getChengyuInfo() {
        List<ChengyuInfo> chengyuList = ChengyuDaoManager.getInstance().getChengyuList();
        int totalSize = chengyuList.size();
        Random random = new Random();
        int randomIndex = random.nextInt(totalSize);
        ChengyuInfo chengyuInfo = chengyuList.get(randomIndex);
        handleChengyuInfo(chengyuInfo);
    }

    private void handleChengyuInfo(ChengyuInfo chengyuInfo) {
        mChengyuInfo = chengyuInfo;

        // 连对数
        tvCtuCount.setText("连对x" + mCorrectNum);
        // 奖励加成
        tvRewardRate.setText(getRewardRate(mCorrectNum));

        String correctName = chengyuInfo.correctName;
        // Only the first four characters of wrongName are offered, so it must hold at least four
        // or substring throws.
        String wrongName = chengyuInfo.wrongName.substring(0, 4);
        // Randomly chooses which side gets the correct answer. Tags and texts are written as a
        // pair so each tag matches what its button shows.
        int randAnswer = new Random().nextInt(2);
        if (randAnswer == 0) {
            tvAnswer1.setTag(correctName);
            tvAnswer2.setTag(wrongName);
            tvAnswer1.setText(correctName);
            tvAnswer2.setText(wrongName);
        } else {
            tvAnswer1.setTag(wrongName);
            tvAnswer2.setTag(correctName);
            tvAnswer2.setText(correctName);
            tvAnswer1.setText(wrongName);
        }

        // A coin flip chooses between the character puzzle and the picture puzzle; each branch
        // sets both visibilities, so exactly one of the two views is shown.
        int randType = new Random().nextInt(2);
        if (randType == 0) {
            layChengyuWord.setVisibility(View.VISIBLE);
            ivChengyuImg.setVisibility(View.GONE);
            char[] charArray = correctName.toCharArray();
            // blankIndex is in 0..3; that slot is left blank and unselected.
            int blankIndex = new Random().nextInt(4);
            // Assumes at most four characters, because only four word views exist. If the name has
            // fewer characters than blankIndex + 1, no slot is blanked, and any unused views keep
            // their earlier text.
            for (int i = 0; i < charArray.length; i++) {
                char c = charArray[i];
                if (i == blankIndex) {
                    tvWordList.get(i).setSelected(false);
                    tvWordList.get(i).setText("");
                } else {
                    tvWordList.get(i).setSelected(true);
                    tvWordList.get(i).setText(c + "");
                }
            }
        } else {
            layChengyuWord.setVisibility(View.GONE);
            ivChengyuImg.setVisibility(View.VISIBLE);
            // replaceFirst takes a regex, so the dot matches any character; "12.jpg" becomes
            // "a12". getIdentifier returns 0 when no drawable has that name.
            String imageIcon = "a" + chengyuInfo.icon.replaceFirst(".jpg", "");
            int icon = mActivity.getResources().getIdentifier(imageIcon, "drawable", mActivity.getPackageName());
            ivChengyuImg.setImageResource(icon);
        }
    }

    /**
     * Maps the streak to a bonus-percent label in steps. For example, 3 gives 5%, 5 gives 10%, 12
     * gives 15%, and 50 or more gives 35%; zero or a negative value gives 0%.
     */
    private String getRewardRate(int correctNum) {
        int rate = 0;
        if (correctNum <= 0) {
            rate = 0;
        } else if (correctNum < 5) {
            rate = 5;
        } else if (correctNum < 10) {
            rate = 10;
        } else if (correctNum < 20) {
            rate = 15;
        } else if (correctNum < 30) {
            rate = 20;
        } else if (correctNum < 40) {
            rate = 25;
        } else if (correctNum < 50) {
            rate = 30;
        } else {
            rate = 35;
        }
        return "奖励加成" + rate + "%";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chengyu;
    }
}
