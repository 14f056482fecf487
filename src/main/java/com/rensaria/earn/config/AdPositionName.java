package com.rensaria.earn.config;

/**
 * Each value here equals its field name. Callers pass these strings as ad position keys, so
 * renaming a field is harmless but changing a value changes the key that is sent.
 */
public interface AdPositionName {

    // 启动
    String cold_start = "cold_start";  //冷启动广告位
    String hot_start = "hot_start";  //热启动开屏广告位

    // 红包弹窗
    String red_dialog_mid = "red_dialog_mid";   //红包弹窗中间广告位
    String red_dialog_bottom = "red_dialog_bottom";  //红包弹窗底部广告位

    // 奖励弹窗
    String reward_dialog_mid = "reward_dialog_mid";  //奖励弹窗中间广告位
    String reward_dialog_bottom = "reward_dialog_bottom";   //奖励弹窗底部广告位

    // 奖励提示弹窗
    String tips_dialog_bottom = "tips_dialog_bottom";    //奖励提示弹窗底部广告位

    // 任务弹窗
    String task_dialog_bottom = "task_dialog_bottom";  //任务弹窗底部广告位

    // 普通视频
    String common_video = "common_video";    //普通视频观看广告位

    String pan_video = "pan_video";

    // 气泡视频
    String bubble_video = "bubble_video";     //气泡视频广告位

    // 签到视频
    String sign_video = "sign_video";       //签到视频广告位

    // 福利社视频
    String welfare_video = "welfare_video";    //福利社视频广告位

    // 双倍金币视频
    String double_video = "double_video";     //双倍金币视频广告位
}
