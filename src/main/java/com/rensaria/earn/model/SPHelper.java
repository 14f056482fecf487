/*
 * Static wrappers over SPUtils that persist the first-start and first-login flags, the logged-in
 * user as a Gson JSON string, and integer states per task and per package under prefixed keys.
 * Every user getter re-reads and re-parses the stored JSON through getUserInfo. This means they
 * reflect saveLoginInfo or clearLoginInfo immediately, but each call pays for a parse. The task
 * and install getters fall back to the unfinished and not-downloaded constants when nothing was
 * saved.
 */
package com.rensaria.earn.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.config.SPKeyConfig;
import com.rensaria.earn.entity.LoginInfo;

/**
 * 本地存储：首次启动、登录用户、任务与安装状态
 */
public class SPHelper {

    private static final String KEY_FIRST_START = "sp_first_start";
    private static final String KEY_FIRST_LOGIN = "sp_first_login";
    private static final String KEY_USER_INFO = "sp_user_info";
    /**
     * These are key prefixes: the task id or package name is appended, so task "4001" is stored
     * under sp_task_state_4001.
     */
    private static final String KEY_TASK_STATE = "sp_task_state_";
    private static final String KEY_INSTALL_STATE = "sp_install_state_";

    ///////////////////首次启动/////////////////////////

    public static boolean isFirstStart() {
        return SPUtils.get(KEY_FIRST_START, true);
    }

    /**
     * 同意协议后调用，同时记下首次启动时间（新人红包只在当天弹出）
     */
    public static void saveFirstStart() {
        // The start time is written in the same call that clears the flag, so a false isFirstStart
        // comes with a recorded start time.
        SPUtils.put(KEY_FIRST_START, false);
        SPUtils.put(SPKeyConfig.SP_FIRST_START_TIME, System.currentTimeMillis());
    }

    ///////////////////登录用户/////////////////////////

    public static void saveLoginInfo(LoginInfo info) {
        SPUtils.put(KEY_USER_INFO, new Gson().toJson(info));
        // The first-login flag is cleared on every save, and clearLoginInfo never resets it, so
        // isFirstLogin stays false after a logout.
        SPUtils.put(KEY_FIRST_LOGIN, false);
    }

    public static void clearLoginInfo() {
        SPUtils.delete(KEY_USER_INFO);
    }

    /**
     * 当前用户，未登录时为空对象（不为 null）
     */
    public static LoginInfo getUserInfo() {
        String json = SPUtils.get(KEY_USER_INFO, "");
        // An empty string (never saved, or deleted) skips parsing. A null parse result is handled
        // the same way: both fall through to a fresh LoginInfo, so callers can read fields without
        // null checks.
        LoginInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LoginInfo.class);
        return info != null ? info : new LoginInfo();
    }

    public static String getToken() {
        return getUserInfo().token;
    }

    /**
     * 有 token 即已登录，游客也算
     */
    public static boolean isLogin() {
        // Only the token is checked, so a stored user whose token is empty counts as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 本机还从未登录过
     */
    public static boolean isFirstLogin() {
        return SPUtils.get(KEY_FIRST_LOGIN, true);
    }

    /**
     * CommonConstant.LOGIN_TYPE_*
     */
    public static int getLoginType() {
        return getUserInfo().loginType;
    }

    public static boolean isWXLogin() {
        // A token is required as well, so a logged-out empty LoginInfo never matches, whatever its
        // default loginType is.
        return isLogin() && getLoginType() == CommonConstant.LOGIN_TYPE_WEIXIN;
    }

    public static boolean isPhoneLogin() {
        return isLogin() && getLoginType() == CommonConstant.LOGIN_TYPE_PHONE;
    }

    public static String getUserId() {
        return getUserInfo().userId;
    }

    public static String getNickName() {
        return getUserInfo().nickName;
    }

    public static String getAvatar() {
        return getUserInfo().userAvatar;
    }

    public static String getPhone() {
        return getUserInfo().phone;
    }

    public static String getInviteCode() {
        return getUserInfo().inviteCode;
    }

    ///////////////////任务状态/////////////////////////

    /**
     * CommonConstant.TASK_STATE_*
     */
    public static int getTaskState(String taskId) {
        // Ids that were never stored read as TASK_STATE_UNFINISHED. TaskManager writes these on
        // every list refresh and on every local status change.
        return SPUtils.get(KEY_TASK_STATE + taskId, CommonConstant.TASK_STATE_UNFINISHED);
    }

    public static void putTaskState(String taskId, int state) {
        SPUtils.put(KEY_TASK_STATE + taskId, state);
    }

    /**
     * CommonConstant.INSTALL_STATE_*
     */
    public static int getInstallState(String pkgName) {
        // Packages that were never saved read as INSTALL_STATE_UN_DOWNLOAD.
        // TaskManager.getInstallTaskList raises that to at least UN_REACH once the app is found
        // installed.
        return SPUtils.get(KEY_INSTALL_STATE + pkgName, CommonConstant.INSTALL_STATE_UN_DOWNLOAD);
    }

    public static void putInstallState(String pkgName, int state) {
        SPUtils.put(KEY_INSTALL_STATE + pkgName, state);
    }
}
