/*
 * Static entry point that wires up the app's earning features. init stores the home fragment and
 * config in GlobalInfoHelper and starts the ad, share, statistics, network, push and toast
 * libraries; later calls read that shared state. showAD gates ads on ConfigManager's ad switch and
 * the review flag. The gold and account methods forward to HttpApi and unwrap each response into
 * plain values for the caller's listener; when the listener is null the result is dropped.
 */
package com.rensaria.earn;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;

import com.rensaria.ads.QuickAds;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.commoncore.utils.ActivityUtils;
import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.commoncore.utils.ToastUtils;
import com.rensaria.earn.base.BaseAppFragment;
import com.rensaria.earn.config.ConfigManager;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.config.InitConfig;
import com.rensaria.earn.entity.GoldRewardInfo;
import com.rensaria.earn.entity.TodayGoldInfo;
import com.rensaria.earn.http.HttpApi;
import com.rensaria.earn.http.HttpHelper;
import com.rensaria.earn.listener.OnEarnAccountListener;
import com.rensaria.earn.listener.OnEarnAdListener;
import com.rensaria.earn.listener.OnEarnRewardGoldListener;
import com.rensaria.earn.listener.OnEarnShareListener;
import com.rensaria.earn.listener.OnXNGoldNextListener;
import com.rensaria.earn.listener.OnXNGoldTodayListener;
import com.rensaria.earn.model.EarnAdHelper;
import com.rensaria.earn.model.EarnAdType;
import com.rensaria.earn.utils.ChannelUtils;
import com.rensaria.earn.utils.ShareUtils;
import com.rensaria.jpush.YSPushSDK;
import com.rensaria.library.MobShareSDK;
import com.rensaria.library.model.ShareConfig;
import com.rensaria.statistic.MobStatisticSDK;

public class YSEarnSDK {

    /**
     * 初始化SDK
     *
     * @param homeFragment 首页Fragment
     */
    public static void init(Application application, Class<? extends BaseAppFragment> homeFragment, InitConfig config) {
        // Kept in GlobalInfoHelper for code that later reads sHomeFragment.
        GlobalInfoHelper.sHomeFragment = homeFragment;
        // 保存初始化时的参数配置
        GlobalInfoHelper.setInitConfig(config);
        // The review build skips ad SDK initialization entirely, and showAD also refuses ads in
        // that build, so the two checks agree.
        if (!GlobalInfoHelper.isReviewApk) {
            // 非审核版初始化广告SDK
            QuickAds.init(application, config.csjAppId, config.ylhAppId, config.sigAppId, config.sigAppKey);
        }

        // 初始化友盟+相关配置
        initUMconfig(config);

        // 初始化广告配置
        EarnAdHelper.initAdConfig();

        // 初始化网络框架
        HttpHelper.init();

        // 初始化推送SDK
        YSPushSDK.init(application, false);

        // 初始化Toast配置
        ToastUtils.init(ToastUtils.ToastConfig.create().setGravity(Gravity.CENTER, 0, 0));
    }

    private static void initUMconfig(InitConfig config) {
        // Share and statistics setup both receive umAppKey and the same channel id, and both use
        // the context from ContextUtils rather than the application argument.
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setWeixin(config.wxAppId, config.wxSecret);
        shareConfig.setUMeng(config.umAppKey, ChannelUtils.getChannelId());
        MobShareSDK.init(ContextUtils.getContext(), shareConfig);

        //初始化统计SDK
        MobStatisticSDK.init(ContextUtils.getContext(), config.umAppKey, config.talkAppId, ChannelUtils.getChannelId());
    }

    /**
     * 获取当前栈顶Activity
     */
    public static Activity getActivity() {
        // Returns whatever activity is on top at call time; showAD uses it, so an ad opens on the
        // current top activity rather than on one chosen by the caller.
        return ActivityUtils.getTopActivity();
    }

    /**
     * 打开分享弹窗
     */
    public static void openShareBoard(Activity activity, OnEarnShareListener shareListener) {
        ShareUtils.openShareBoard(activity, shareListener);
    }

    /**
     * 显示广告
     */
    public static void showAD(EarnAdType type, String scene, OnEarnAdListener adListener) {
        // Delegates with a null container; the four-argument form applies the gating rules.
        showAD(type, scene, null, adListener);
    }

    /**
     * 显示广告
     *
     * @param viewGroup   广告容器，可为null
     */
    public static void showAD(EarnAdType type, String scene, ViewGroup viewGroup, OnEarnAdListener adListener) {
        // Both conditions must hold. E.g. switch on in a normal build shows the ad; switch off or
        // a review build calls onError(-1, ...) instead, which is how SplashActivity falls through
        // to its home screen. With a null listener the call does nothing at all.
        if (ConfigManager.getAdSwitch() && !GlobalInfoHelper.isReviewApk) {
            EarnAdHelper.showAD(YSEarnSDK.getActivity(), scene, viewGroup, adListener);
        } else if (adListener != null) {
            adListener.onError(-1, "开关关闭");
        }
    }

    /**
     * 领取金币
     *
     * @param itemId       功能项编码
     * @param btnId        按钮编码
     */
    public static void rewardItemGold(String itemId, int btnId, OnEarnRewardGoldListener goldListener) {
        // The third argument is fixed to false here. On success only baseGold and doubleValue from
        // GoldRewardInfo reach the listener; on failure, the server error code and message.
        HttpApi.rewardItemGold(itemId, btnId, false, new ApiCallback<GoldRewardInfo>() {
            @Override
            public void onSuccess(GoldRewardInfo data) {
                if (goldListener != null) {
                    goldListener.onSuccess(data.baseGold, data.doubleValue);
                }
            }

            @Override
            public void onFailure(ApiException e, String errCode, String errMsg) {
                if (goldListener != null) {
                    goldListener.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 当日进度（当前值/每日最大值）
     *
     * @param itemId        功能项编码
     */
    public static void getItemGoldToday(String itemId, OnXNGoldTodayListener goldListener) {
        // Unwraps TodayGoldInfo into current and daily maximum values, e.g. a response with
        // currentValue 3 and dailyMaxValue 10 reaches the listener as onSuccess(3, 10).
        HttpApi.getItemGoldToday(itemId, new ApiCallback<TodayGoldInfo>() {
            @Override
            public void onSuccess(TodayGoldInfo todayGoldInfo) {
                if (goldListener != null) {
                    goldListener.onSuccess(todayGoldInfo.currentValue, todayGoldInfo.dailyMaxValue);
                }
            }

            @Override
            public void onFailure(ApiException e, String errCode, String errMsg) {
                if (goldListener != null) {
                    goldListener.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 功能项 下一节点金币
     *
     * @param itemId        功能项编码
     */
    public static void getItemGoldNext(String itemId, OnXNGoldNextListener goldListener) {
        // Reuses GoldRewardInfo but passes only baseGold to the listener; doubleValue is not
        // forwarded.
        HttpApi.getItemGoldNext(itemId, new ApiCallback<GoldRewardInfo>() {
            @Override
            public void onSuccess(GoldRewardInfo goldRewardInfo) {
                if (goldListener != null) {
                    goldListener.onSuccess(goldRewardInfo.baseGold);
                }
            }

            @Override
            public void onFailure(ApiException e, String errCode, String errMsg) {
                if (goldListener != null) {
                    goldListener.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 获取金币账户信息
     */
    public static void getAccountInfo(OnEarnAccountListener accountListener) {
        // Unlike the gold methods, the listener goes straight to HttpApi, so any null handling is
        // up to HttpApi.
        HttpApi.getAccountInfo(accountListener);
    }
}
