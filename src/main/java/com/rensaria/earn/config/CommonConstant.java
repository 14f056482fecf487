/*
 * Shared constants: agreement and login types, withdraw methods and condition strings, install and
 * task state codes, task ids, and launch URIs for mini games. The int codes and string ids are
 * plain values, so any comparison against them must use the exact numbers and strings listed here.
 */
package com.rensaria.earn.config;

/**
 * 通用常量类
 */
public class CommonConstant {

    // 协议类型 用户协议
    public static final int TYPE_SERVICE = 0;

    // 协议类型 隐私政策
    public static final int TYPE_PRIVACY = 1;

    // 同意协议标识
    public static final String KEY_AGREEMENT = "KEY_AGREEMENT";

    // 匿名登陆
    public static final int LOGIN_TYPE_VISITOR = 0;
    // 微信登录
    public static final int LOGIN_TYPE_WEIXIN = 1;
    // 手机号登录
    public static final int LOGIN_TYPE_PHONE = 2;

    // 手机号登录
    public static final String MSG_CODE_LOGIN_PHONE = "bindPhone";
    // 绑定手机号
    public static final String MSG_CODE_BIND_PHONE = "bindPhone";

    // 提现方式 支付宝
    public static final int WITHDRAW_TYPE_ALIPAY = 1;
    // 提现方式 微信
    public static final int WITHDRAW_TYPE_WXPAY = 2;

    // 条件类型：gold - 金币  install - 安装  video - 视频
    public static final String WITHDRAW_CONDITION_TYPE_GOLD = "gold";
    /**
     * Condition types are strings, so they must be compared with equals and are case sensitive.
     */
    public static final String WITHDRAW_CONDITION_TYPE_INSTALL = "install";
    public static final String WITHDRAW_CONDITION_TYPE_VIDEO = "video";

    // 安装任务使用时长
    public static final int INSTALL_USAGE_TIME = 15;

    //任务安装信息状态 0--未下载 1--待安装，2--待打开，3--待提现,4--已完成
    public static final int INSTALL_STATE_UN_DOWNLOAD = 0;
    /**
     * Install states are consecutive, from 0 for not downloaded to 4 for completed, in the step
     * order named above; renumbering them changes the meaning of any state already stored or
     * received.
     */
    public static final int INSTALL_STATE_UN_INSTALL = 1;
    public static final int INSTALL_STATE_UN_REACH = 2;
    public static final int INSTALL_STATE_LEFT_GAIN = 3;
    public static final int INSTALL_STATE_COMPLETED = 4;

    // 领取任务状态
    public static final int TASK_STATE_UNFINISHED = 0;
    /**
     * Task states use their own numbering: here the left-gain state is 2, while
     * INSTALL_STATE_LEFT_GAIN is 3, so the two sets must not be mixed.
     */
    public static final int TASK_STATE_COMPLETED = 1;
    public static final int TASK_STATE_LEFT_GAIN = 2;

    // 任务id
    public static final String TASK_ITEM_WELFARE_VIDEO = "4001";  //福利社视频
    /**
     * Task ids are strings, so leading zeros in ids such as "0002" and "0007" are kept; match them
     * with equals rather than after parsing to a number.
     */
    public static final String TASK_ITEM_NEW_USER = "1001";       // 新手任务
    public static final String TASK_ITEM_BIND_WEIXIN = "1002";    // 绑定微信
    public static final String TASK_ITEM_BIND_PHONE = "1003";     // 绑定手机号
    public static final String TASK_ITEM_PERMISSION = "1004";     // 授权权限
    public static final String TASK_ITEM_INVITE_CODE = "1005";     // 邀请码
    public static final String TASK_ITEM_INSTALL = "3001";        // 安装任务
    public static final String TASK_ITEM_OFFLINE = "0002";        // 离线收益

    /**
     * Normal and dialog timer tasks have separate ids, so a reward can be matched to the place
     * that showed it.
     */
    public static final String TASK_ITEM_TIMER_NORMAL = "0003";        // 普通定时金币任务
    public static final String TASK_ITEM_TIMER_DIALOG = "0004";        // 弹窗定时金币任务

    public static final String TASK_ITEM_POWER = "0007";        // 福利值任务

    /**
     * The game and tool tasks use five-digit ids, 10001 to 10006, one for each entry.
     */
    public static final String TASK_ITEM_INVITE_FRIENDS = "4003"; // 邀请好友
    public static final String TASK_ITEM_DO_SIGN = "5001";        // 签到
    public static final String TASK_ITEM_FARM = "10001";       // 农场
    public static final String TASK_ITEM_XIAOXIAO = "10002";       // 消消
    public static final String TASK_ITEM_CHENGYU = "10003";       // 成语
    public static final String TASK_ITEM_CECE = "10004";       // 测测
    public static final String TASK_ITEM_YAOJIANG = "10005";       // 摇奖
    public static final String TASK_ITEM_ZHUANPAN = "10006";       // 转盘

    /**
     * Six bubble ids, 9001 to 9006, one for each bubble slot.
     */
    public static final String TASK_ITEM_BUBBLE1 = "9001";      // 气泡任务
    public static final String TASK_ITEM_BUBBLE2 = "9002";      // 气泡任务
    public static final String TASK_ITEM_BUBBLE3 = "9003";      // 气泡任务
    public static final String TASK_ITEM_BUBBLE4 = "9004";      // 气泡任务
    public static final String TASK_ITEM_BUBBLE5 = "9005";      // 气泡任务
    public static final String TASK_ITEM_BUBBLE6 = "9006";      // 气泡任务

    /**
     * Four countdown ids, 7001 to 7004.
     */
    public static final String TASK_ITEM_COUNT_DOWN1 = "7001";      // 倒计时任务
    public static final String TASK_ITEM_COUNT_DOWN2 = "7002";      // 倒计时任务
    public static final String TASK_ITEM_COUNT_DOWN3 = "7003";      // 倒计时任务
    public static final String TASK_ITEM_COUNT_DOWN4 = "7004";      // 倒计时任务

    /**
     * Ids 4004 to 4011 are named only by their number; 4012 continues the same 4xxx series as the
     * welfare video and invite ids.
     */
    public static final String TASK_ITEM_4004 = "4004";
    public static final String TASK_ITEM_4005 = "4005";
    public static final String TASK_ITEM_4006 = "4006";
    public static final String TASK_ITEM_4007 = "4007";
    public static final String TASK_ITEM_4008 = "4008";
    public static final String TASK_ITEM_4009 = "4009";
    public static final String TASK_ITEM_4010 = "4010";
    public static final String TASK_ITEM_4011 = "4011";
    public static final String TASK_ITEM_POWER_VIDEO = "4012";      // 福利值视频任务

    //不同任务的scheme
    public static String xiaoChuScheme = "sslocal://microgame?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&query=%7B%22activity_id%22%3A%22100209%22%7D&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=87d7ebb";
    /**
     * The launch URIs are public static but not final, so any code can replace them at run time,
     * unlike the final constants above.
     */
    public static String chengYuScheme = "sslocal://microgame?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&query=%7B%22activity_id%22%3A%22100210%22%7D&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=89611c1";
    public static String fameScheme = "sslocal://microgame?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&query=%7B%22activity_id%22%3A%22100101%22%7D&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=b2afa94";
    /**
     * ceWanScheme and hongbaoScheme use the microapp form with a start_page parameter, while the
     * three above use the microgame form with a query parameter.
     */
    public static String ceWanScheme = "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Findex%3Factivity_id%3D100212&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=81aeeec";
    public static String hongbaoScheme = "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Findex%3Factivity_id%3D100211&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=839aa94";
}
