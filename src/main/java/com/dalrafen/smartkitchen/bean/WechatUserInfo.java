package com.dalrafen.smartkitchen.bean;

/**
 * The WeChat profile of the signed-in user, kept as JSON by UserSession.
 */
public class WechatUserInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private int sex;

}
