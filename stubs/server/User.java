// Part of the stand-in for the app's server (not served by any registry): one user's stored state.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class User {

    static final int VISITOR = 0;
    static final int WEIXIN = 1;
    static final int PHONE = 2;

    final String userId;
    final String inviteCode;
    final long createdAt;
    int loginType;
    String deviceId;
    String phone;
    String openId;
    String nickName;
    String avatar;

    int gold;
    int power;
    String alipayAccount;
    String alipayRealName;

    String inviterId;
    int friendsCount;
    int discipleGold;

    /** 0002 accrues from here. */
    long offlineFrom;
    /** Sign-in: slot (0..6) signed on signDay (epoch day). */
    int signSlot;
    long signDay = Long.MIN_VALUE;

    /** Every gold change, oldest first. */
    final List<Flow> ledger = new ArrayList<>();
    final Map<String, TaskState> tasks = new HashMap<>();

    User(String userId, int loginType, long now) {
        this.userId = userId;
        this.inviteCode = "YS" + userId;
        this.loginType = loginType;
        this.createdAt = now;
        this.offlineFrom = now;
    }

    static final class Flow {
        final long at;
        final String source;
        final int change;

        Flow(long at, String source, int change) {
            this.at = at;
            this.source = source;
            this.change = change;
        }
    }

    /** One task's counters; the daily ones belong to `day`. */
    static final class TaskState {
        long day = Long.MIN_VALUE;
        int today;
        int total;
        int goldToday;
        long lastAt;
        /** Today's last payment, and whether it was doubled. */
        int lastGold;
        boolean lastDoubled;

        TaskState roll(long currentDay) {
            if (day != currentDay) {
                day = currentDay;
                today = 0;
                goldToday = 0;
                lastGold = 0;
                lastDoubled = false;
            }
            return this;
        }
    }
}
