package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng U-Share's SHARE_MEDIA (the share SDK is not served by Maven): the platforms
 * the code shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
