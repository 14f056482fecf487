/*
 * Platforms that the login and share callbacks use to identify the target.
 */
package com.rensaria.library.model;

public enum PlatformType {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIBO;
}
