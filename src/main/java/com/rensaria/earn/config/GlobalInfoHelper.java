/*
 * Static holder for state shared across the process: start-up keys, remote app config, the gold
 * account and task data. Setters such as setAppConfig, which ConfigManager calls, write the
 * fields, and any code reads them. The account getters fall back to "0", "0.0" or 0 when no
 * account has been set. The key getters need setInitConfig to have been called first. Two helpers
 * decide at random whether an insert ad or a bottom ad may be shown.
 */
package com.rensaria.earn.config;

import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.base.BaseAppFragment;
import com.rensaria.earn.entity.AppConfigInfo;
import com.rensaria.earn.entity.GoldAccountInfo;
import com.rensaria.earn.entity.TaskItemBaseInfo;
import com.rensaria.earn.entity.TaskItemDetailInfo;

import java.util.List;
import java.util.Random;

public class GlobalInfoHelper {

    ///////////////////全局配置信息/////////////////////////

    public static boolean isReviewApk = false;
    /**
     * getHomeFragment builds a new instance from this class on every call; it does not cache one.
     */
    public static Class<? extends BaseAppFragment> sHomeFragment;
    public static String sOaid;

    public static InitConfig sInitConfig;
    public static AppConfigInfo sAppConfigInfo;
    public static GoldAccountInfo sAccountInfo;

    public static List<TaskItemDetailInfo> sDailyTaskList;
    public static TaskItemDetailInfo sSignInfo;
    public static TaskItemDetailInfo sInstallTaskInfo;
    public static TaskItemDetailInfo sEarnToolInfo;
    public static TaskItemDetailInfo sCountDownInfo;

    public static TaskItemBaseInfo sPowerTaskInfo;
    public static TaskItemBaseInfo sSkyTaskInfo;
    public static TaskItemBaseInfo sPanTaskInfo;
    public static TaskItemBaseInfo sRedTaskInfo;
    public static TaskItemBaseInfo sChengyuTaskInfo;
    public static List<TaskItemBaseInfo> sBubbleList;


    /**
     * 设置初始化信息
     *
     * @param initConfig
     */
    public static void setInitConfig(InitConfig initConfig) {
        GlobalInfoHelper.sInitConfig = initConfig;
    }

    /**
     * 设置本地配置信息
     *
     * @param appConfigInfo
     */
    public static void setAppConfig(AppConfigInfo appConfigInfo) {
        GlobalInfoHelper.sAppConfigInfo = appConfigInfo;
    }

    /**
     * 设置用户账户金币信息
     *
     * @param accountInfo
     */
    public static void setAccountInfo(GoldAccountInfo accountInfo) {
        GlobalInfoHelper.sAccountInfo = accountInfo;
    }

    /**
     * 获取初始化配置
     */
    private static InitConfig getInitConfig() {
        return sInitConfig;
    }

    /**
     * 获取应用id
     */
    public static String getAppId() {
        // Throws a NullPointerException when setInitConfig has not been called, because
        // getInitConfig returns the field directly. The same applies to getCsjAppId and
        // getAppSecret.
        return getInitConfig().appId;
    }

    /**
     * 获取穿山甲appId
     */
    public static String getCsjAppId() {
        return getInitConfig().csjAppId;
    }

    /**
     * 获取应用key
     */
    public static String getAppSecret() {
        return getInitConfig().appSecret;
    }

    /**
     * 获取本地配置分享URL
     */
    public static String getShareUrl() {
        if (sAppConfigInfo != null) {
            return sAppConfigInfo.shareUrl;
        }
        return "";
    }

    /**
     * 获取首页Fragment
     */
    public static BaseAppFragment getHomeFragment() {
        if (sHomeFragment != null) {
            try {
                // newInstance needs an accessible constructor with no arguments. Any failure is
                // printed and null is returned, the same result as when no class is set.
                return sHomeFragment.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取金币账户信息
     */
    public static GoldAccountInfo getGoldAccountInfo() {
        return sAccountInfo;
    }

    /**
     * 获取总金币数字符串
     */
    public static String getTotalGold() {
        if (sAccountInfo != null) {
            // Appending "" turns the number into its decimal text.
            return sAccountInfo.currentGold + "";
        }
        return "0";
    }

    /**
     * 今日获取金币数
     */
    public static String getTodayGold() {
        if (sAccountInfo != null) {
            return sAccountInfo.todayGold + "";
        }
        return "0";
    }

    /**
     * 获取总金额字符串
     */
    public static String getTotalMoney() {
        if (sAccountInfo != null) {
            return sAccountInfo.currentAmount + "";
        }
        return "0.0";
    }

    /**
     * 获取福利值
     */
    public static int getTotalPower() {
        if (sAccountInfo != null) {
            return sAccountInfo.currentPower;
        }
        return 0;
    }

    /**
     * 获取总金额字符串2
     */
    public static String getTotalMoneyF() {
        if (sAccountInfo != null) {
            // Below 100 gold this returns "0"; otherwise it returns gold divided by 10000 with two
            // decimals. For example, 12345 gives "1.23" and 100 gives "0.01".
            if (sAccountInfo.currentGold < 100) {
                return "0";
            }
            return String.format("%.2f", sAccountInfo.currentGold / 10000d);
        }
        return "0";
    }

    /**
     * 获取总金币数字int
     */
    public static int getTotalGoldInt() {
        if (sAccountInfo != null) {
            return sAccountInfo.currentGold;
        }
        return 0;
    }

    /**
     * 是否增加插屏广告
     */
    public static boolean canShowInsertAd() {
        int count = SPUtils.get(SPKeyConfig.SP_INSERT_AD_COUNT, 0);
        // The counter goes up on every call, whether or not the ad is then shown, so repeated
        // checks move the odds into the higher tiers.
        SPUtils.put(SPKeyConfig.SP_INSERT_AD_COUNT, count + 1);
        int weight = 20;
        if (count < 50) {
            weight = 20;
        } else if (count < 200) {
            weight = 30;
        } else if (count < 500) {
            weight = 40;
        } else {
            weight = 50;
        }

        // nextInt(100) + 1 lies in 1..100, so the chance is weight percent. For example, on the
        // 120th call count is 119, the weight is 30 and the chance is 30%.
        return new Random().nextInt(100) + 1 <= weight;
    }

    /**
     * 是否增加底部广告
     */
    public static boolean canShowBottomAd() {
        int weight = 50;
        // Same draw with a fixed weight: a 50% chance on each call, and nothing is stored.
        return new Random().nextInt(100) + 1 <= weight;
    }


}
