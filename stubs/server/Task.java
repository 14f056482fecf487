// Part of the stand-in for the app's server (not served by any registry): the task catalogue.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** One task; ids are those of earn/config/CommonConstant. */
final class Task {

    /** Offline earnings (0002): gold per whole minute since the last claim. */
    static final int OFFLINE_GOLD_PER_MINUTE = 10;
    /** Sign-in (5001) gold of days 1..7 of the cycle. */
    static final int[] SIGN_GOLD = {100, 200, 300, 400, 500, 600, 1000};

    /** The apps that task 3001 offers to try: package, title, description. */
    static final String[][] TRIAL_APPS = {
            {"com.standin.trial.puzzle", "拼图乐园", "下载安装并试玩15秒"},
            {"com.standin.trial.reader", "小说阅读", "下载安装并试玩15秒"},
    };

    static final Map<String, Task> ALL = new LinkedHashMap<>();

    final String id;
    final String title;
    final String desc;
    final int gold;
    /** Completions per day; for a one-off task, in all. 0: no limit (0002). */
    final int limit;
    final boolean once;
    final boolean canDouble;
    /** Seconds that must pass between two completions; 0: none. */
    final int interval;

    private Task(String id, String title, String desc, int gold, int limit, boolean once, boolean canDouble, int interval) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.gold = gold;
        this.limit = limit;
        this.once = once;
        this.canDouble = canDouble;
        this.interval = interval;
    }

    private static void add(String id, String title, String desc, int gold, int limit, boolean once, boolean canDouble, int interval) {
        ALL.put(id, new Task(id, title, desc, gold, limit, once, canDouble, interval));
    }

    static {
        add("0002", "离线收益", "离线每分钟可得" + OFFLINE_GOLD_PER_MINUTE + "金币", OFFLINE_GOLD_PER_MINUTE, 0, false, true, 0);
        add("1001", "新人红包", "新用户专享红包", 3000, 1, true, false, 0);
        add("1002", "绑定微信", "绑定微信领金币", 2000, 1, true, false, 0);
        add("1003", "绑定手机号", "绑定手机号领金币", 2000, 1, true, false, 0);
        add("1004", "开启权限", "开启使用情况访问权限", 1000, 1, true, false, 0);
        add("1005", "填写邀请码", "填写好友的邀请码", 1000, 1, true, false, 0);
        add("3001", "安装应用", "下载安装并试玩应用", 500, 5, false, false, 0);
        add("4001", "福利社视频", "观看视频领金币", 300, 10, false, true, 0);
        add("4003", "邀请好友", "好友填写你的邀请码后发放", 3000, 10, false, false, 0);
        add("4004", "答对10道成语", "每答对10道成语领奖励", 200, 5, false, false, 0);
        add("4005", "玩5次转盘", "每玩5次幸运转盘领奖励", 200, 5, false, false, 0);
        add("4006", "开5次红包", "每开5个红包领奖励", 200, 5, false, false, 0);
        add("4007", "领5次气泡", "每领取5次气泡红包领奖励", 200, 5, false, false, 0);
        add("4008", "幸运转盘", "转动转盘赢金币", 100, 10, false, true, 0);
        add("4009", "领红包", "点击红包领金币", 50, 20, false, true, 0);
        add("4010", "答对成语", "每答对一道成语领金币", 20, 500, false, false, 0);
        add("4011", "惊喜红包", "惊喜红包领金币", 100, 10, false, true, 0);
        add("5001", "每日签到", "连续签到金币更多", SIGN_GOLD[0], 1, false, true, 0);
        int[] countDownGold = {100, 150, 200, 300};
        int[] countDownSeconds = {300, 600, 1200, 1800};
        for (int i = 0; i < 4; i++) {
            add("700" + (i + 1), "倒计时红包", "倒计时结束可领金币", countDownGold[i], 3, false, true, countDownSeconds[i]);
        }
        for (int i = 1; i <= 6; i++) {
            add("900" + i, "气泡红包", "点击气泡领金币", 30, 5, false, true, 60);
        }
    }
}
