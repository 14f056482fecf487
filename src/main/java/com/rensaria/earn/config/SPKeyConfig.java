/*
 * Key names for values kept in local preferences; GlobalInfoHelper.canShowInsertAd reads and
 * increments SP_INSERT_AD_COUNT.
 */
package com.rensaria.earn.config;

/**
 * Interface fields are implicitly public static final, so these keys are compile-time constants
 * and cannot be reassigned.
 */
public interface SPKeyConfig {

    // ------------------------ 次数 ----------------------------
    String SP_BUBBLE_COUNT = "sp_bubble_count";      // 气泡次数
    String SP_CHENGYU_COUNT = "sp_chengyu_count";      // 成语次数
    String SP_HONG_BAO_COUNT = "sp_hong_bao_count";     // 红包次数
    String SP_RED_COUNT = "sp_red_count";        // 红包弹窗次数

    String SP_PAN_COUNT = "sp_pan_count";

    // ------------------------ 激励视频广告 ----------------------------
    // 激励视频广告 观看次数
    String SP_SHOW_VIDEO_AD = "sp_show_video_ad";

    // 插屏广告 观看次数
    String SP_INSERT_AD_COUNT = "sp_insert_ad_count";

    // ------------------------ 答题 ----------------------------
    String SP_CORRECT_NUM = "sp_correct_num"; // 答对的总次数
    String SP_FIRST_START_TIME = "sp_first_start_time";       // 首次启动时间

    // ------------------------ 音乐音效 ----------------------------
    String SP_SWITCH_MUSIC = "sp_switch_music";      // 音乐开关
    String SP_SWITCH_SOUND = "sp_switch_sound";      // 音效开关
    String SP_MUSIC_VOLUME = "sp_music_volume";      // 音量
}
