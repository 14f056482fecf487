// Stand-in for UMeng share's platform enum (only the WeChat platforms this app uses).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
