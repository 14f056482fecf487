// Part of the stand-in for the app's server (not served by any registry): state and the answer
// of every API path. All calls are serialized on this object.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {

    static final int LATEST_VERSION_CODE = 2;
    static final String LATEST_VERSION_NAME = "1.1.0";
    static final int GOLD_PER_YUAN = 10000;
    private static final int PAGE_SIZE = 10;
    private static final long SMS_INTERVAL = 60 * 1000L;
    private static final long SMS_VALID = 5 * 60 * 1000L;
    private static final List<String> CONDITIONAL = Arrays.asList("1002", "1003", "1005", "4004", "4005", "4006", "4007");

    /** A refused request: the envelope's code and msg. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Sms {
        final String code;
        final long at;
        boolean used;

        Sms(String code, long at) {
            this.code = code;
            this.at = at;
        }
    }

    private final Random random = new Random();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private int nextUserId = 100001;
    private long clockOffset;
    /** The ad switch the app is given: the system property earn.adSwitch, on unless "false". */
    private final boolean adSwitch = !"false".equals(System.getProperty("earn.adSwitch"));

    synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    synchronized String lastSmsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private long today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    /** The data of one API call; refusals are thrown as ApiError. */
    synchronized Object call(String path, JsonObject in, String token, String baseUrl) {
        switch (path) {
            case "config/tabs":
                return tabs();
            case "config/adSwitch":
                return adSwitch;
            case "config/app":
                return appConfig(sessions.get(token), baseUrl);
            case "config/version":
                return version(num(in, "versionCode"), baseUrl);
            case "user/visitorLogin":
                return visitorLogin(str(in, "deviceId"));
            case "user/sendCode":
                return sendCode(str(in, "phone"), str(in, "scene"));
            case "user/login":
                return phoneLogin(str(in, "phone"), str(in, "code"));
            case "user/wxLogin":
                return wxLogin(str(in, "openId"), str(in, "nickName"), str(in, "avatar"));
            case "user/bindPhone":
                return bindPhone(user(token), token, str(in, "phone"), str(in, "code"));
            case "user/bindWeixin":
                return bindWeixin(user(token), token, str(in, "openId"), str(in, "nickName"), str(in, "avatar"));
            case "user/bindAlipay":
                return bindAlipay(user(token), str(in, "alipayAccount"), str(in, "alipayRealName"));
            case "user/logout":
                user(token);
                sessions.remove(token);
                return true;
            case "gold/account":
                return account(user(token));
            case "gold/flow":
                return flow(user(token), num(in, "pageNum"));
            case "gold/reward":
                return rewardItem(user(token), task(str(in, "itemId")), bool(in, "isDouble"));
            case "gold/today":
                return goldToday(user(token), task(str(in, "itemId")));
            case "gold/next":
                return goldNext(user(token), task(str(in, "itemId")));
            case "gold/withdraw":
                return withdraw(user(token), str(in, "amount"), num(in, "withdrawType"));
            case "task/list":
                return taskList(user(token), baseUrl);
            case "task/do":
                return doTask(user(token), task(str(in, "taskId")));
            case "task/double":
                return doubleTask(user(token), task(str(in, "taskId")));
            case "invite/info":
                return inviteInfo(user(token));
            case "invite/bind":
                return bindInviteCode(user(token), str(in, "inviteCode"));
            default:
                throw new ApiError(404, "接口不存在: " + path);
        }
    }

    // ---------------- config

    private List<Map<String, Object>> tabs() {
        List<Map<String, Object>> list = new ArrayList<>();
        if (adSwitch) {
            list.add(tab("3", "任务中心", 0));
            list.add(tab("7", "签到", 1));
            list.add(tab("8", "转盘", 2));
        } else {
            list.add(tab("9", "抽奖", 0));
        }
        return list;
    }

    private static Map<String, Object> tab(String tabId, String name, int position) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("tabId", tabId);
        tab.put("iconNameNormal", name);
        tab.put("position", position);
        return tab;
    }

    private static Map<String, Object> appConfig(User u, String baseUrl) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("shareUrl", baseUrl + "share" + (u == null ? "" : "?inviteCode=" + u.inviteCode));
        return config;
    }

    static String updateFileName() {
        return "earn-" + LATEST_VERSION_NAME + ".apk";
    }

    /** Placeholder bytes of a package under download/ (the update or a trial app), or null. */
    static byte[] downloadFile(String path) {
        if (path.equals("download/" + updateFileName())) {
            return ("Stand-in update package, version " + LATEST_VERSION_NAME + "\n").getBytes(StandardCharsets.UTF_8);
        }
        for (String[] app : Task.TRIAL_APPS) {
            if (path.equals("download/" + app[0] + ".apk")) {
                return ("Stand-in trial app " + app[0] + "\n").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static Map<String, Object> version(int versionCode, String baseUrl) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("needUpdate", versionCode < LATEST_VERSION_CODE);
        info.put("appVersion", LATEST_VERSION_NAME);
        info.put("forceUpdate", 0);
        info.put("updateUrl", baseUrl + "download/" + updateFileName());
        info.put("updateDescription", "1. 新增每日签到加倍\n2. 修复已知问题");
        return info;
    }

    // ---------------- users

    private User user(String token) {
        User u = token == null ? null : sessions.get(token);
        if (u == null) {
            throw new ApiError(401, "请先登录");
        }
        return u;
    }

    private User newUser(int loginType) {
        User u = new User(String.valueOf(nextUserId++), loginType, now());
        users.add(u);
        return u;
    }

    private User find(String field, String value) {
        for (User u : users) {
            String v = field.equals("deviceId") ? u.deviceId : field.equals("phone") ? u.phone
                    : field.equals("openId") ? u.openId : u.inviteCode;
            if (value.equals(v)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return loginInfo(u, token);
    }

    private static Map<String, Object> loginInfo(User u, String token) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", u.userId);
        info.put("token", token);
        info.put("loginType", u.loginType);
        info.put("nickName", u.nickName);
        info.put("userAvatar", u.avatar);
        info.put("openId", u.openId);
        info.put("phone", u.phone);
        info.put("inviteCode", u.inviteCode);
        return info;
    }

    private Map<String, Object> visitorLogin(String deviceId) {
        require(deviceId, "缺少设备号");
        User u = find("deviceId", deviceId);
        if (u == null) {
            u = newUser(User.VISITOR);
            u.deviceId = deviceId;
            u.nickName = "游客" + u.userId;
        }
        return session(u);
    }

    private Map<String, Object> wxLogin(String openId, String nickName, String avatar) {
        require(openId, "缺少微信openId");
        User u = find("openId", openId);
        if (u == null) {
            u = newUser(User.WEIXIN);
            u.openId = openId;
        }
        setWeixinProfile(u, nickName, avatar);
        return session(u);
    }

    private static void setWeixinProfile(User u, String nickName, String avatar) {
        if (nickName != null && !nickName.isEmpty()) {
            u.nickName = nickName;
        }
        if (avatar != null && !avatar.isEmpty()) {
            u.avatar = avatar;
        }
    }

    private Boolean sendCode(String phone, String scene) {
        checkPhone(phone);
        Sms last = smsCodes.get(phone);
        if (last != null && now() - last.at < SMS_INTERVAL) {
            throw new ApiError(400, "验证码发送太频繁，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new Sms(code, now()));
        System.out.println("[EarnServer] SMS code for " + phone + " (" + scene + "): " + code);
        return true;
    }

    /** The unused, unexpired code last sent to phone, if it equals code; the caller marks it used. */
    private Sms validCode(String phone, String code) {
        checkPhone(phone);
        Sms sms = smsCodes.get(phone);
        if (sms == null || sms.used || !sms.code.equals(code)) {
            throw new ApiError(400, "验证码错误");
        }
        if (now() - sms.at > SMS_VALID) {
            throw new ApiError(400, "验证码已过期");
        }
        return sms;
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
    }

    private Map<String, Object> phoneLogin(String phone, String code) {
        Sms sms = validCode(phone, code);
        sms.used = true;
        User u = find("phone", phone);
        if (u == null) {
            u = newUser(User.PHONE);
            u.phone = phone;
            u.nickName = "用户" + phone.substring(7);
        }
        return session(u);
    }

    private Map<String, Object> bindPhone(User u, String token, String phone, String code) {
        Sms sms = validCode(phone, code);
        User other = find("phone", phone);
        if (other != null && other != u) {
            throw new ApiError(400, "该手机号已绑定其他账号");
        }
        sms.used = true;
        u.phone = phone;
        if (u.loginType == User.VISITOR) {
            u.loginType = User.PHONE;
        }
        return loginInfo(u, token);
    }

    private Map<String, Object> bindWeixin(User u, String token, String openId, String nickName, String avatar) {
        require(openId, "缺少微信openId");
        User other = find("openId", openId);
        if (other != null && other != u) {
            throw new ApiError(400, "该微信已绑定其他账号");
        }
        u.openId = openId;
        u.loginType = User.WEIXIN;
        setWeixinProfile(u, nickName, avatar);
        return loginInfo(u, token);
    }

    private Boolean bindAlipay(User u, String account, String realName) {
        require(account, "请输入支付宝账号");
        require(realName, "请输入真实姓名");
        u.alipayAccount = account;
        u.alipayRealName = realName;
        return true;
    }

    private static void require(String value, String msg) {
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, msg);
        }
    }

    // ---------------- gold

    private void change(User u, int gold, String source) {
        if (gold == 0) {
            return;
        }
        u.gold += gold;
        u.ledger.add(new User.Flow(now(), source, gold));
    }

    private long dayOf(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    private Map<String, Object> account(User u) {
        int todayGold = 0;
        long today = today();
        for (User.Flow f : u.ledger) {
            if (f.change > 0 && dayOf(f.at) == today) {
                todayGold += f.change;
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("currentGold", u.gold);
        info.put("todayGold", todayGold);
        info.put("currentAmount", BigDecimal.valueOf(u.gold, 4).setScale(2, RoundingMode.DOWN).toPlainString());
        info.put("currentPower", u.power);
        info.put("alipayAccount", u.alipayAccount);
        info.put("alipayRealName", u.alipayRealName);
        return info;
    }

    /** pageNum from 1, PAGE_SIZE rows, newest first; an empty ledger is refused with 204. */
    private List<Map<String, Object>> flow(User u, int pageNum) {
        if (pageNum < 1) {
            throw new ApiError(400, "页码错误");
        }
        if (u.ledger.isEmpty()) {
            throw new ApiError(204, "暂无金币明细");
        }
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = u.ledger.size() - 1 - (pageNum - 1) * PAGE_SIZE; i >= 0 && rows.size() < PAGE_SIZE; i--) {
            User.Flow f = u.ledger.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("day", day.format(new Date(f.at)));
            row.put("time", time.format(new Date(f.at)));
            row.put("source", f.source);
            row.put("exchangeType", f.change > 0 ? 1 : 2);
            row.put("changeGold", Math.abs(f.change));
            rows.add(row);
        }
        return rows;
    }

    private Boolean withdraw(User u, String amount, int withdrawType) {
        int gold;
        try {
            gold = new BigDecimal(amount).movePointRight(4).intValueExact();
        } catch (RuntimeException e) {
            throw new ApiError(400, "提现金额不正确");
        }
        if (gold <= 0) {
            throw new ApiError(400, "提现金额不正确");
        }
        String way;
        if (withdrawType == 1) {
            if (u.alipayAccount == null) {
                throw new ApiError(400, "请先绑定支付宝");
            }
            way = "支付宝";
        } else if (withdrawType == 2) {
            if (u.openId == null) {
                throw new ApiError(400, "请先绑定微信");
            }
            way = "微信";
        } else {
            throw new ApiError(400, "不支持的提现方式");
        }
        if (gold > u.gold) {
            throw new ApiError(400, "金币余额不足");
        }
        change(u, -gold, "提现" + amount + "元(" + way + ")");
        return true;
    }

    private Boolean bindInviteCode(User u, String code) {
        if (u.inviterId != null) {
            throw new ApiError(400, "已填写过邀请码");
        }
        if (u.inviteCode.equals(code)) {
            throw new ApiError(400, "不能填写自己的邀请码");
        }
        User inviter = code == null ? null : find("inviteCode", code);
        if (inviter == null) {
            throw new ApiError(400, "邀请码不存在");
        }
        u.inviterId = inviter.userId;
        inviter.friendsCount++;
        Task invite = Task.ALL.get("4003");
        if (state(inviter, invite).today < invite.limit) {
            pay(inviter, invite, invite.gold);
            inviter.discipleGold += invite.gold;
        }
        return true;
    }

    private Map<String, Object> inviteInfo(User u) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("friendsCount", u.friendsCount);
        info.put("discipleGold", String.valueOf(u.discipleGold));
        return info;
    }

    // ---------------- tasks

    private static Task task(String id) {
        Task t = id == null ? null : Task.ALL.get(id);
        if (t == null) {
            throw new ApiError(404, "任务不存在: " + id);
        }
        return t;
    }

    private User.TaskState state(User u, Task t) {
        User.TaskState s = u.tasks.get(t.id);
        if (s == null) {
            s = new User.TaskState();
            u.tasks.put(t.id, s);
        }
        return s.roll(today());
    }

    private int signSlot(User u) {
        long today = today();
        if (u.signDay == today) {
            return u.signSlot;
        }
        return u.signDay == today - 1 ? (u.signSlot + 1) % 7 : 0;
    }

    /** What the next completion pays. */
    private int goldFor(User u, Task t) {
        if (t.id.equals("0002")) {
            return (int) ((now() - u.offlineFrom) / 60000) * Task.OFFLINE_GOLD_PER_MINUTE;
        }
        return t.id.equals("5001") ? Task.SIGN_GOLD[signSlot(u)] : t.gold;
    }

    private boolean limitReached(User u, Task t) {
        User.TaskState s = state(u, t);
        return t.limit > 0 && (t.once ? s.total : s.today) >= t.limit;
    }

    /** Why t cannot be done now, or null. */
    private String unavailable(User u, Task t) {
        User.TaskState s = state(u, t);
        if (limitReached(u, t)) {
            return t.once ? "任务已完成" : "今日次数已用完";
        }
        if (secondsLeft(u, t) > 0) {
            return "时间未到，请稍后再来";
        }
        switch (t.id) {
            case "1002":
                return u.openId == null ? "请先绑定微信" : null;
            case "1003":
                return u.phone == null ? "请先绑定手机号" : null;
            case "1005":
                return u.inviterId == null ? "请先填写邀请码" : null;
            case "4003":
                return "好友填写你的邀请码后自动发放";
            case "4004":
                return doneToday(u, "4010") >= 10 * (s.today + 1) ? null : "答对成语数量不足";
            case "4005":
                return doneToday(u, "4008") >= 5 * (s.today + 1) ? null : "转盘次数不足";
            case "4006":
                return doneToday(u, "4009") >= 5 * (s.today + 1) ? null : "红包次数不足";
            case "4007":
                int bubbles = 0;
                for (int i = 1; i <= 6; i++) {
                    bubbles += doneToday(u, "900" + i);
                }
                return bubbles >= 5 * (s.today + 1) ? null : "气泡次数不足";
            default:
                return null;
        }
    }

    private int doneToday(User u, String taskId) {
        return state(u, Task.ALL.get(taskId)).today;
    }

    private long secondsLeft(User u, Task t) {
        User.TaskState s = state(u, t);
        if (t.interval == 0 || s.lastAt == 0) {
            return 0;
        }
        return Math.max(0, (s.lastAt + t.interval * 1000L - now() + 999) / 1000);
    }

    private Map<String, Object> pay(User u, Task t, int gold) {
        User.TaskState s = state(u, t);
        if (t.id.equals("5001")) {
            u.signSlot = signSlot(u);
            u.signDay = today();
        }
        s.today++;
        s.total++;
        s.lastAt = now();
        s.lastGold = gold;
        s.lastDoubled = false;
        s.goldToday += gold;
        u.power++;
        change(u, gold, t.title);
        return reward(gold, t.canDouble ? 2 : 1, 1);
    }

    private static Map<String, Object> reward(int gold, int doubleValue, int power) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("baseGold", gold);
        info.put("doubleValue", doubleValue);
        info.put("basePower", power);
        return info;
    }

    private Map<String, Object> doTask(User u, Task t) {
        if (t.id.equals("0002")) {
            return offline(u);
        }
        String why = unavailable(u, t);
        if (why != null) {
            throw new ApiError(400, why);
        }
        return pay(u, t, goldFor(u, t));
    }

    /** Gold for the whole minutes since the last claim (first: since sign-up); 0 under a minute. */
    private Map<String, Object> offline(User u) {
        Task t = Task.ALL.get("0002");
        int gold = goldFor(u, t);
        if (gold == 0) {
            return reward(0, 1, 0);
        }
        u.offlineFrom += gold / Task.OFFLINE_GOLD_PER_MINUTE * 60000L;
        User.TaskState s = state(u, t);
        s.today++;
        s.total++;
        s.lastAt = now();
        s.lastGold = gold;
        s.lastDoubled = false;
        s.goldToday += gold;
        change(u, gold, t.title);
        return reward(gold, 2, 0);
    }

    /** Pays today's last payment of t once more. */
    private Map<String, Object> doubleTask(User u, Task t) {
        User.TaskState s = state(u, t);
        if (!t.canDouble) {
            throw new ApiError(400, "该奖励不能加倍");
        }
        if (s.lastGold <= 0) {
            throw new ApiError(400, "今天没有可加倍的奖励");
        }
        if (s.lastDoubled) {
            throw new ApiError(400, "奖励已加倍");
        }
        s.lastDoubled = true;
        s.goldToday += s.lastGold;
        change(u, s.lastGold, t.title + "加倍");
        return reward(s.lastGold, 1, 0);
    }

    private Map<String, Object> rewardItem(User u, Task t, boolean isDouble) {
        return isDouble ? doubleTask(u, t) : doTask(u, t);
    }

    private Map<String, Object> goldToday(User u, Task t) {
        int perDay = t.id.equals("0002") ? 24 * 60 * Task.OFFLINE_GOLD_PER_MINUTE : goldFor(u, t) * t.limit;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("currentValue", state(u, t).goldToday);
        info.put("dailyMaxValue", t.canDouble ? perDay * 2 : perDay);
        return info;
    }

    private Map<String, Object> goldNext(User u, Task t) {
        boolean offline = t.id.equals("0002");
        int gold = offline || unavailable(u, t) == null ? goldFor(u, t) : 0;
        return reward(gold, t.canDouble ? 2 : 1, offline ? 0 : 1);
    }

    private List<Map<String, Object>> taskList(User u, String baseUrl) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : Task.ALL.values()) {
            if (t.id.equals("0002")) {
                continue;
            }
            User.TaskState s = state(u, t);
            boolean done = limitReached(u, t);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("taskId", t.id);
            item.put("taskTitle", t.title);
            item.put("taskDesc", t.desc);
            item.put("taskGold", goldFor(u, t));
            item.put("taskLimitCount", t.limit);
            item.put("taskNowCount", t.once ? s.total : s.today);
            item.put("taskStatus", done ? 1 : CONDITIONAL.contains(t.id) && unavailable(u, t) == null ? 2 : 0);
            item.put("canDoubled", t.canDouble ? 1 : 0);
            if (t.interval > 0) {
                item.put("intervalTime", t.interval);
                item.put("countDownTime", secondsLeft(u, t));
            }
            if (t.id.equals("5001")) {
                List<Map<String, Object>> signList = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    Map<String, Object> day = new LinkedHashMap<>();
                    day.put("signIndex", i);
                    day.put("signGold", String.valueOf(Task.SIGN_GOLD[i]));
                    day.put("dayDesc", "第" + (i + 1) + "天");
                    signList.add(day);
                }
                item.put("signList", signList);
                item.put("curSignIndex", signSlot(u));
                item.put("isDoubled", s.lastDoubled);
            }
            if (t.id.equals("3001")) {
                List<Map<String, Object>> installList = new ArrayList<>();
                for (String[] app : Task.TRIAL_APPS) {
                    Map<String, Object> trial = new LinkedHashMap<>();
                    trial.put("pkgName", app[0]);
                    trial.put("taskTitle", app[1]);
                    trial.put("taskDesc", app[2]);
                    trial.put("taskGold", t.gold);
                    trial.put("downloadInfo", baseUrl + "download/" + app[0] + ".apk");
                    installList.add(trial);
                }
                item.put("installList", installList);
            }
            list.add(item);
        }
        return list;
    }

    // ---------------- request fields

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject in, String key) {
        JsonElement e = in.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            throw new ApiError(400, "参数错误: " + key);
        }
    }

    private static boolean bool(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
