/*
 * Each server endpoint has a static method that posts JSON through RxHttp and decodes the reply
 * into an entity. Replies that carry a user pass through saveLogin, which stores the user and
 * posts the login events before the caller sees it. Replies that change gold pass through
 * refreshAccount, which first reloads the account via getAccountInfo so GlobalInfoHelper's cache
 * and event 1002 are current. logout clears local login state only when the request succeeds. List
 * replies are described with ParameterizedTypeImpl, because a class literal cannot carry a List's
 * element type.
 */
package com.rensaria.earn.http;

import com.rensaria.chengyu.rxhttp.RxHttp;
import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.AppUtils;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.entity.AppConfigInfo;
import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.entity.GoldFlowInfo;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.InviteFriendsInfo;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;
import com.rensaria.earn.entity.TodayGoldInfo;
import com.rensaria.earn.entity.UpdateVersionInfo;
import com.rensaria.earn.entity.request.LoginRequest;
import com.rensaria.earn.listener.OnEarnAccountListener;
import com.rensaria.earn.model.BottomTabInfo;
import com.rensaria.earn.model.LoginHelper;

import java.util.List;
import java.util.UUID;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;

/**
 * 服务端接口。All requests are JSON POSTs to paths relative to RxHttpUrl.baseUrl; callbacks run on
 * the main thread, failures reach onFailure(ApiException, code, msg).
 */
public class HttpApi {

    /**
     * Preference key for the visitor device id; once set, every later visitor login reuses it.
     */
    private static final String KEY_DEVICE_ID = "sp_device_id";

    ///////////////////配置/////////////////////////

    public static void getTabInfo(ApiCallback<List<BottomTabInfo>> callback) {
        // The List<BottomTabInfo> type is built at runtime, since erasure leaves List.class
        // without its element type; the other list calls below do the same.
        RxHttp.postJson("config/tabs").asResponse(ParameterizedTypeImpl.get(List.class, BottomTabInfo.class), callback);
    }

    public static void getAdSwitchInfo(ApiCallback<Boolean> callback) {
        RxHttp.postJson("config/adSwitch").asResponse(Boolean.class, callback);
    }

    public static void getAppConfigInfo(ApiCallback<AppConfigInfo> callback) {
        RxHttp.postJson("config/app").asResponse(AppConfigInfo.class, callback);
    }

    /**
     * 检查版本，上报当前 versionCode
     */
    public static void checkVersion(ApiCallback<UpdateVersionInfo> callback) {
        RxHttp.postJson("config/version")
                .add("versionCode", AppUtils.getVersionCode())
                .asResponse(UpdateVersionInfo.class, callback);
    }

    ///////////////////登录/////////////////////////

    /**
     * 游客登录：this device's id, made once and kept in SPUtils
     */
    public static void touristLogin(ApiCallback<LoginInfo> callback) {
        // An empty string means no id exists yet. The new UUID is saved before the request is
        // sent, so after a failed login the next attempt reuses the same id instead of making
        // another.
        String deviceId = SPUtils.get(KEY_DEVICE_ID, "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            SPUtils.put(KEY_DEVICE_ID, deviceId);
        }
        RxHttp.postJson("user/visitorLogin").add("deviceId", deviceId)
                .asResponse(LoginInfo.class, saveLogin(callback));
    }

    public static void loginWeiXin(String openId, String nickName, String avatar, ApiCallback<LoginInfo> callback) {
        // openId, nickname and avatar are sent as given, and the returned user is stored through
        // saveLogin.
        RxHttp.postJson("user/wxLogin").add("openId", openId).add("nickName", nickName).add("avatar", avatar)
                .asResponse(LoginInfo.class, saveLogin(callback));
    }

    /**
     * 发送短信验证码
     */
    public static void sendPhoneCode(String phone, String scene, ApiCallback<Boolean> callback) {
        // phone and scene go to the server as given; the Boolean reply is passed straight to the
        // caller and nothing is stored.
        RxHttp.postJson("user/sendCode").add("phone", phone).add("scene", scene).asResponse(Boolean.class, callback);
    }

    /**
     * 手机号登录
     */
    public static void login(LoginRequest request, ApiCallback<LoginInfo> callback) {
        // Only phone and code are read from the request object.
        RxHttp.postJson("user/login").add("phone", request.phone).add("code", request.code)
                .asResponse(LoginInfo.class, saveLogin(callback));
    }

    /**
     * 绑定手机号 (task 1003 becomes claimable)
     */
    public static void bindPhoneNumber(String phone, String code, ApiCallback<LoginInfo> callback) {
        // The reply is a LoginInfo, so the updated user replaces the stored one and the login
        // events fire again.
        RxHttp.postJson("user/bindPhone").add("phone", phone).add("code", code)
                .asResponse(LoginInfo.class, saveLogin(callback));
    }

    /**
     * 绑定微信 (task 1002 becomes claimable)
     */
    public static void bindWeiXin(String openId, String nickName, String avatar, ApiCallback<LoginInfo> callback) {
        RxHttp.postJson("user/bindWeixin").add("openId", openId).add("nickName", nickName).add("avatar", avatar)
                .asResponse(LoginInfo.class, saveLogin(callback));
    }

    public static void logout(final ApiCallback<Void> callback) {
        // The Boolean reply is dropped and the caller receives null. The local login is cleared
        // before the caller runs, so the caller already sees the logged-out state. A failed
        // request leaves the local login in place.
        RxHttp.postJson("user/logout").asResponse(Boolean.class, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                LoginHelper.clearLogin();
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                callback.onFailure(e, code, msg);
            }
        });
    }

    ///////////////////金币/////////////////////////

    /**
     * 金币账户：cached in GlobalInfoHelper and announced with event 1002. The listener may be null.
     */
    public static void getAccountInfo(final OnEarnAccountListener listener) {
        // On success the order is cache, then event 1002, then listener, so event subscribers and
        // the listener both read the new cached account. A failure changes no cache and posts no
        // event.
        RxHttp.postJson("gold/account").asResponse(GoldAccountInfo.class, new ApiCallback<GoldAccountInfo>() {
            @Override
            public void onSuccess(GoldAccountInfo data) {
                GlobalInfoHelper.setAccountInfo(data);
                EventBusHelper.post(new EventMessage<>(1002, data));
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 领取功能项金币；isDouble 把今天该项最后一次所得再发一次
     */
    public static void rewardItemGold(String itemId, int btnId, boolean isDouble, ApiCallback<GoldRewardInfo> callback) {
        // btnId and isDouble are sent as given; the reply reaches the caller only after the
        // account reload.
        RxHttp.postJson("gold/reward").add("itemId", itemId).add("btnId", btnId).add("isDouble", isDouble)
                .asResponse(GoldRewardInfo.class, refreshAccount(callback));
    }

    /**
     * 功能项今日所得 / 每日上限
     */
    public static void getItemGoldToday(String itemId, ApiCallback<TodayGoldInfo> callback) {
        // This call is read-only, so there is no account reload and the reply goes straight to the
        // caller.
        RxHttp.postJson("gold/today").add("itemId", itemId).asResponse(TodayGoldInfo.class, callback);
    }

    /**
     * 功能项下一次可得金币
     */
    public static void getItemGoldNext(String itemId, ApiCallback<GoldRewardInfo> callback) {
        RxHttp.postJson("gold/next").add("itemId", itemId).asResponse(GoldRewardInfo.class, callback);
    }

    /**
     * 金币明细，pageNum from 1, newest first
     */
    public static void getGoldFlowList(int pageNum, ApiCallback<List<GoldFlowInfo>> callback) {
        // pageNum is sent unchanged; the caller keeps track of which page comes next.
        RxHttp.postJson("gold/flow").add("pageNum", pageNum)
                .asResponse(ParameterizedTypeImpl.get(List.class, GoldFlowInfo.class), callback);
    }

    /**
     * 提现 amount 元，withdrawType: CommonConstant.WITHDRAW_TYPE_*
     */
    public static void withdraw(String amount, int withdrawType, ApiCallback<Boolean> callback) {
        // amount is a yuan string sent without parsing; on success the account is reloaded so the
        // cached balance matches the server before the caller runs.
        RxHttp.postJson("gold/withdraw").add("amount", amount).add("withdrawType", withdrawType)
                .asResponse(Boolean.class, refreshAccount(callback));
    }

    public static void bindAlipayAccount(String account, String realName, ApiCallback<Boolean> callback) {
        // The reply goes straight to the caller without an account reload. The cached
        // GoldAccountInfo, which also holds the Alipay fields, keeps its previous values until the
        // next getAccountInfo.
        RxHttp.postJson("user/bindAlipay").add("alipayAccount", account).add("alipayRealName", realName)
                .asResponse(Boolean.class, callback);
    }

    ///////////////////任务/////////////////////////

    /**
     * 当前用户的全部任务及今日状态
     */
    public static void getTaskList(ApiCallback<List<TaskItemDetailInfo>> callback) {
        RxHttp.postJson("task/list").asResponse(ParameterizedTypeImpl.get(List.class, TaskItemDetailInfo.class), callback);
    }

    public static void doTask(String taskId, ApiCallback<GoldRewardInfo> callback) {
        // Completing a task changes gold, so the reply waits for the account reload.
        RxHttp.postJson("task/do").add("taskId", taskId).asResponse(GoldRewardInfo.class, refreshAccount(callback));
    }

    public static void doubleTask(String taskId, ApiCallback<GoldRewardInfo> callback) {
        // Same chain as doTask: the double reward reaches the caller after the account is
        // reloaded.
        RxHttp.postJson("task/double").add("taskId", taskId).asResponse(GoldRewardInfo.class, refreshAccount(callback));
    }

    ///////////////////邀请/////////////////////////

    public static void getInviteFriendsInfo(ApiCallback<InviteFriendsInfo> callback) {
        RxHttp.postJson("invite/info").asResponse(InviteFriendsInfo.class, callback);
    }

    /**
     * 填写邀请码 (task 1005 becomes claimable)
     */
    public static void bindInviteCode(String inviteCode, ApiCallback<Boolean> callback) {
        // Routed through refreshAccount, so the account is reloaded before the caller hears that
        // the bind succeeded.
        RxHttp.postJson("invite/bind").add("inviteCode", inviteCode).asResponse(Boolean.class, refreshAccount(callback));
    }

    /**
     * Stores the returned user (LoginHelper.saveLogin) before the caller hears of it.
     */
    private static ApiCallback<LoginInfo> saveLogin(final ApiCallback<LoginInfo> callback) {
        // Stores the user, then forwards it. A failure is forwarded unchanged and nothing is
        // stored.
        return new ApiCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                LoginHelper.saveLogin(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                callback.onFailure(e, code, msg);
            }
        };
    }

    /**
     * After a call that changes gold, the account is fetched again before the caller hears of it,
     * so what the caller shows reads the new total; a failed fetch still reaches the caller.
     */
    private static <T> ApiCallback<T> refreshAccount(final ApiCallback<T> callback) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(final T data) {
                // This adds a second request, so the caller waits for gold/account. Example:
                // doTask succeeds, gold/account refreshes the cache and posts 1002, then the
                // callback receives the reward. If the account fetch fails, the callback still
                // gets onSuccess with the reward, and the cache keeps its earlier values.
                getAccountInfo(new OnEarnAccountListener() {
                    @Override
                    public void onSuccess(GoldAccountInfo info) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        callback.onSuccess(data);
                    }
                });
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                // The original call failed, so the account is not reloaded.
                callback.onFailure(e, code, msg);
            }
        };
    }
}
