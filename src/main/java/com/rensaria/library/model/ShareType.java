package com.rensaria.library.model;

/**
 * Kind of content a share carries; each constant is described below.
 */
public enum ShareType {
    // 只有文字
    TEXT_ONLY,

    // 只有图片
    IMAGE_ONLY,

    // 网络分享
    WEB_MIX,

    // 视频
    VIDEO_MIX,

    // 音乐
    MUSIC_MIX
}
