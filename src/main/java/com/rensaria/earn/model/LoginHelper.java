/*
 * Drives the sign-in flows: startup visitor login, WeChat login or bind through MobShareSDK, gates
 * that open the login page or dialog, and saving or clearing the user. HttpApi's login and bind
 * calls route through saveLogin, which stores the user in SPHelper and posts events 1000 and 1001;
 * logout routes through clearLogin. Most flows finish in the private helpers, which null-check the
 * listener, and onLoginFail also shows a toast.
 */
package com.rensaria.earn.model;

import android.app.Activity;

import com.rensaria.commoncore.event.EventBusHelper;
import com.rensaria.commoncore.event.EventMessage;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.activity.LoginActivity;
import com.rensaria.earn.config.CommonConstant;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.dialog.LoginMainDialog;
import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.listener.OnEarnAccountListener;
import com.rensaria.earn.listener.OnEarnLoginListener;
import com.rensaria.library.MobShareSDK;
import com.rensaria.library.listener.OnMobLoginListener;
import com.rensaria.library.model.MobLoginInfo;
import com.rensaria.library.model.PlatformType;

/**
 * 登录：游客、微信登录/绑定、登录检查。用户由 HttpApi 成功后经 saveLogin 保存。
 */
public class LoginHelper {

    /**
     * 启动时登录：已登录直接成功；否则游客登录并取账户，成功失败都回调
     */
    public static void loginApp(Activity activity, OnEarnLoginListener listener) {
        // The stored user is returned without any network call. The listener is used here without
        // a null check, so it must not be null.
        if (SPHelper.isLogin()) {
            listener.onLoginSuccess(SPHelper.getUserInfo());
        } else {
            // Passing true means the account is fetched before the listener hears of success.
            touristLogin(true, listener);
        }
    }

    /**
     * 游客登录
     *
     * @param getAccount 登录后先取金币账户再回调
     * @param listener   可为 null
     */
    public static void touristLogin(final boolean getAccount, final OnEarnLoginListener listener) {
        HttpApi.touristLogin(new ApiCallback<LoginInfo>() {
            @Override
            public void onSuccess(final LoginInfo data) {
                if (!getAccount) {
                    onLoginSuccess(listener, data);
                    return;
                }
                // The account result is ignored either way: a failed fetch still reports login
                // success, since the login itself went through.
                HttpApi.getAccountInfo(new OnEarnAccountListener() {
                    @Override
                    public void onSuccess(GoldAccountInfo info) {
                        onLoginSuccess(listener, data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        onLoginSuccess(listener, data);
                    }
                });
            }

            @Override
            public void onFailure(ApiException e, String code, String msg) {
                // This calls the listener directly, so no toast appears, unlike WeChat failures,
                // which go through onLoginFail.
                if (listener != null) {
                    listener.onLoginFail(code, msg);
                }
            }
        });
    }

    public static void loginWeiXin(Activity activity, OnEarnLoginListener listener) {
        // This is still the login route, but weixin turns a visitor session into a bind first.
        weixin(activity, false, listener);
    }

    /**
     * 登录弹框（LoginMainDialog、SettingDialog）里的微信登录，与 loginWeiXin 相同
     */
    public static void loginWeixinDialog(Activity activity, OnEarnLoginListener listener) {
        weixin(activity, false, listener);
    }

    /**
     * 给当前账号绑定微信，listener 可为 null
     */
    public static void bindWeiXin(Activity activity, OnEarnLoginListener listener) {
        weixin(activity, true, listener);
    }

    /**
     * 已登录返回 true，否则打开登录页
     */
    public static boolean checkLogin(Activity activity) {
        // When already logged in, nothing opens; otherwise LoginActivity starts and the caller
        // gets false.
        if (SPHelper.isLogin()) {
            return true;
        }
        LoginActivity.start(activity);
        return false;
    }

    /**
     * 已登录返回 true，否则弹出登录弹框
     */
    public static boolean checkLoginDialog(Activity activity) {
        if (SPHelper.isLogin()) {
            return true;
        }
        // The caller gets false right away while the dialog stays open.
        new LoginMainDialog(activity, false, null).show();
        return false;
    }

    /**
     * 保存登录用户并通知：1000 登录状态，1001 用户信息
     */
    public static void saveLogin(LoginInfo info) {
        // The user is stored before the events are posted, so subscribers that read SPHelper see
        // the new user.
        SPHelper.saveLoginInfo(info);
        EventBusHelper.post(new EventMessage<>(1000, info));
        EventBusHelper.post(new EventMessage<>(1001, info));
    }

    /**
     * 退出登录后清除用户与账户
     */
    public static void clearLogin() {
        SPHelper.clearLoginInfo();
        // The cached account is cleared too, so no screen keeps showing the old gold; event 1000
        // is posted with no user.
        GlobalInfoHelper.setAccountInfo(null);
        EventBusHelper.post(new EventMessage<>(1000));
    }

    /**
     * 微信授权后登录或绑定。游客登录时也走绑定，金币留在当前账号；该微信已属别的账号时改为登录它。
     */
    private static void weixin(Activity activity, final boolean bind, final OnEarnLoginListener listener) {
        MobShareSDK.login(activity, PlatformType.WEIXIN, new OnMobLoginListener() {
            @Override
            public void onStart(PlatformType platformType) {
            }

            @Override
            public void onComplete(PlatformType platformType, int action, final MobLoginInfo info) {
                // Every route ends here. The TaskManager reload gets a null callback, so the
                // listener hears of success without waiting for the task list.
                final ApiCallback<LoginInfo> callback = new ApiCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo data) {
                        // 账号可能换了：重取账户（1015）和任务状态
                        EventBusHelper.post(new EventMessage<>(1015));
                        TaskManager.getInstance().getTaskList(null);
                        onLoginSuccess(listener, data);
                    }

                    @Override
                    public void onFailure(ApiException e, String code, String msg) {
                        onLoginFail(listener, code, msg);
                    }
                };
                // This is read when authorisation completes, not when weixin was called; it counts
                // as a visitor only while SPHelper reports a login of the visitor type.
                boolean visitor = SPHelper.isLogin() && SPHelper.getLoginType() == CommonConstant.LOGIN_TYPE_VISITOR;
                if (bind) {
                    HttpApi.bindWeiXin(info.openId, info.nickName, info.avatar, callback);
                } else if (visitor) {
                    // For a visitor, the code first tries to bind WeChat to the current account.
                    // Any bind failure, not only a WeChat already in use, falls back to logging in
                    // with it, and only that login's outcome reaches the listener.
                    HttpApi.bindWeiXin(info.openId, info.nickName, info.avatar, new ApiCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo data) {
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onFailure(ApiException e, String code, String msg) {
                            HttpApi.loginWeiXin(info.openId, info.nickName, info.avatar, callback);
                        }
                    });
                } else {
                    HttpApi.loginWeiXin(info.openId, info.nickName, info.avatar, callback);
                }
            }

            @Override
            public void onError(PlatformType platformType, int action, Throwable t) {
                // Codes "-1" for an authorisation error and "-2" for a cancel are set here, not by
                // the server; both also show a toast.
                onLoginFail(listener, "-1", "微信授权失败");
            }

            @Override
            public void onCancel(PlatformType platformType, int action) {
                onLoginFail(listener, "-2", "已取消微信授权");
            }
        });
    }

    private static void onLoginSuccess(OnEarnLoginListener listener, LoginInfo info) {
        if (listener != null) {
            listener.onLoginSuccess(info);
        }
    }

    private static void onLoginFail(OnEarnLoginListener listener, String code, String msg) {
        // The toast shows even when the listener is null.
        ToastUtils.showShort(msg);
        if (listener != null) {
            listener.onLoginFail(code, msg);
        }
    }
}
