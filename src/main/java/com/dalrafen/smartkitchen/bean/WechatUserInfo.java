package com.dalrafen.smartkitchen.bean;

/**
 * The WeChat profile of the signed-in user, kept as JSON by UserSession.
 */
public class WechatUserInfo {
}
