/*
 * Runs the same idiom quiz without rewards. Each load picks a random entry, numbers it and shows
 * its source text; answering opens AnswerResultDialog with that entry's explanation. The question
 * counter is restored in initVariable, then incremented and persisted on every getChengyuInfo
 * call, which also rebuilds mNickList. The first reached entry in mNickList supplies the title in
 * tvNick. Because checkAnswer loads the next question right after opening the dialog, the counter
 * advances on every answer, right or wrong. Tapping the nick label hands the current mNickList to
 * NickListDialog.
 */
package com.rensaria.chengyu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensaria.R;
import com.rensaria.chengyu.database.ChengyuDaoManager;
import com.rensaria.chengyu.dialog.AnswerResultDialog;
import com.rensaria.chengyu.dialog.NickListDialog;
import com.rensaria.chengyu.entity.ChengyuInfo;
import com.rensaria.chengyu.entity.NickInfo;
import com.rensaria.commoncore.base.BaseDialog;
import com.rensaria.commoncore.utils.BarUtils;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.commoncore.widget.roundedimageview.RoundedImageView;
import com.rensaria.earn.activity.SettingActivity;
import com.rensaria.earn.base.BaseAppActivity;
import com.rensaria.earn.listener.OnDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Review mode with no reward task. Here mQuestionNum counts questions shown, not correct answers,
 * yet it is stored under the same "sp_correct_num" key as ChengyuFragment's streak.
 */
public class ChengyuReviewActivity extends BaseAppActivity {
    private View layChengyuWord;
    private ArrayList<TextView> tvWordList = new ArrayList<>();
    private RoundedImageView ivChengyuImg;
    private TextView tvAnswer1;
    private TextView tvAnswer2;
    private TextView tvCtuCount;
    private TextView tvAuthor;
    private TextView tvNick;
    private ChengyuInfo mChengyuInfo;
    private int mQuestionNum;
    /**
     * Rebuilt for every question from the counter and read by setNickTitle and NickListDialog. It
     * is null until loadData has run.
     */
    private ArrayList<NickInfo> mNickList;

    @Override
    protected void initVariable(Intent intent) {
        // The stored value is the number of questions already shown. getChengyuInfo adds one
        // before displaying, so a stored 0 makes the first question read 第1题.
        mQuestionNum = SPUtils.get("sp_correct_num", 0);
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
        tvAuthor = container.findViewById(R.id.tvAuthor);
        tvNick = container.findViewById(R.id.tvNick);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Runs after the base status bar setup, so this colour is the last one applied.
        BarUtils.setStatusBarColor(this, R.color.color_F4EFDE);
    }

    @Override
    protected void setListener() {
        tvAnswer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer((String) v.getTag());
            }
        });
        tvAnswer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer((String) v.getTag());
            }
        });

        findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(ChengyuReviewActivity.this);
            }
        });

        tvNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list built for the current question number, so the dialog sees the
                // same reached flags as the title.
                new NickListDialog(ChengyuReviewActivity.this, mNickList).show();
            }
        });
    }

    private void checkAnswer(String answerName) {
        // Judges the tap against the question on screen. The dialog receives the current
        // explanation when it is constructed, before getChengyuInfo replaces mChengyuInfo.
        if (mChengyuInfo.correctName.equals(answerName)) {
            showCorrectDialog();
        } else {
            showWrongDialog();
        }
        // Runs for both outcomes right after the dialog opens, so the next question is already in
        // place behind it.
        getChengyuInfo();
    }

    private void showCorrectDialog() {
        // true selects the correct-answer form. Both listeners are empty, so closing the dialog
        // triggers nothing further here.
        new AnswerResultDialog(ChengyuReviewActivity.this, true, mChengyuInfo.explain, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {

            }

            @Override
            public void onClose(BaseDialog dialog) {

            }
        }).show();
    }

    private void showWrongDialog() {
        // Passes false for the wrong-answer form. Unlike the reward quiz, a wrong answer resets
        // nothing here.
        new AnswerResultDialog(ChengyuReviewActivity.this, false, mChengyuInfo.explain, new OnDialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {

            }

            @Override
            public void onClose(BaseDialog dialog) {

            }
        }).show();
    }

    @Override
    protected void loadData() {
        getChengyuInfo();
    }

    private void getChengyuInfo() {
        // Incremented before use: a stored 9 becomes question 10, and both the nick list and the
        // persisted value reflect 10.
        mQuestionNum += 1;
        // Must be rebuilt before handleChengyuInfo, which reads the list through setNickTitle.
        mNickList = getNickList(mQuestionNum);
        SPUtils.put("sp_correct_num", mQuestionNum);
        List<ChengyuInfo> chengyuList = ChengyuDaoManager.getInstance().getChengyuList();
        int totalSize = chengyuList.size();
        Random random = new Random();
        // Picks uniformly over the full list each time. The list must be non-empty, since
        // Random.nextInt(0) throws.
        int randomIndex = random.nextInt(totalSize);
        ChengyuInfo chengyuInfo = chengyuList.get(randomIndex);
        handleChengyuInfo(chengyuInfo);
    }

    private void handleChengyuInfo(ChengyuInfo chengyuInfo) {
        mChengyuInfo = chengyuInfo;

        // 自己当前的称号
        setNickTitle();
        // 当前成语的序号
        tvCtuCount.setText("第" + mQuestionNum + "题");
        // 成语出处
        tvAuthor.setText(chengyuInfo.author.replace("<br>", ""));

        String correctName = chengyuInfo.correctName;
        // Requires a wrongName of at least four characters; only the first four are offered.
        String wrongName = chengyuInfo.wrongName.substring(0, 4);
        // Randomly chooses which side gets the correct answer. Tag and text are written together
        // so each tag matches what its button shows.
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

        int randType = new Random().nextInt(2);
        if (randType == 0) {
            layChengyuWord.setVisibility(View.VISIBLE);
            ivChengyuImg.setVisibility(View.GONE);
            char[] charArray = correctName.toCharArray();
            // blankIndex is in 0..3; that slot is left blank and unselected.
            int blankIndex = new Random().nextInt(4);
            // Expects at most four characters for the four views. With a shorter name, trailing
            // views keep their earlier text, and a blank appears only if blankIndex falls within
            // the name.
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
            // replaceFirst treats ".jpg" as a regex, so the dot matches any character; "7.jpg"
            // becomes "a7". A name with no matching drawable gets id 0 from getIdentifier.
            String imageIcon = "a" + chengyuInfo.icon.replaceFirst(".jpg", "");
            int icon = getResources().getIdentifier(imageIcon, "drawable", getPackageName());
            ivChengyuImg.setImageResource(icon);
        }
    }

    /**
     * Takes the first entry flagged as reached. If none is flagged, tvNick keeps its previous
     * text.
     */
    private void setNickTitle() {
        for (int i = 0; i < mNickList.size(); i++) {
            NickInfo nickInfo = mNickList.get(i);
            if (nickInfo.isReach) {
                tvNick.setText(nickInfo.nick);
                return;
            }
        }
    }

    /**
     * Builds sixteen tiers 50 apart, each testing a half-open range (lower, upper]; the int passed
     * to each NickInfo equals the lower bound its flag tests. For 51, only the second tier is
     * reached; 0 reaches none, and any value above 750 reaches only the last.
     */
    private ArrayList<NickInfo> getNickList(int questionNum) {
        ArrayList<NickInfo> list = new ArrayList<>();
        list.add(new NickInfo("初出茅庐", 0, questionNum > 0 && questionNum <= 50));
        list.add(new NickInfo("初出江湖", 50, questionNum > 50 && questionNum <= 100));
        list.add(new NickInfo("江湖新秀", 100, questionNum > 100 && questionNum <= 150));
        list.add(new NickInfo("小有名气", 150, questionNum > 150 && questionNum <= 200));
        list.add(new NickInfo("崭露头角", 200, questionNum > 200 && questionNum <= 250));
        list.add(new NickInfo("江湖少侠", 250, questionNum > 250 && questionNum <= 300));
        list.add(new NickInfo("名声鹊起", 300, questionNum > 300 && questionNum <= 350));
        list.add(new NickInfo("登堂入室", 350, questionNum > 350 && questionNum <= 400));
        list.add(new NickInfo("江湖大侠", 400, questionNum > 400 && questionNum <= 450));
        list.add(new NickInfo("纵横江湖", 450, questionNum > 450 && questionNum <= 500));
        list.add(new NickInfo("江湖豪侠", 500, questionNum > 500 && questionNum <= 550));
        list.add(new NickInfo("名动四方", 550, questionNum > 550 && questionNum <= 600));
        list.add(new NickInfo("炉火纯青", 600, questionNum > 600 && questionNum <= 650));
        list.add(new NickInfo("一代宗师", 650, questionNum > 650 && questionNum <= 700));
        list.add(new NickInfo("武林盟主", 700, questionNum > 700 && questionNum <= 750));
        list.add(new NickInfo("至高无上", 750, questionNum > 750));
        return list;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chengyu_review;
    }
}
