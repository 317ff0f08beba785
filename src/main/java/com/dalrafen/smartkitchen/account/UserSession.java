/*
 * Keeps the login session in preferences through SpUtils: token strings, identity fields and a
 * Gson-serialized WechatUserInfo. Setters and getters pair up by literal key strings, so a key
 * changed in one method must change in its partner. Logout empties the access token, removes the
 * public open id and user info, then clears every cookie in the SDK CookieManager. The refresh
 * token, union id, head url, nickname and open id stay stored after logout.
 */
package com.dalrafen.smartkitchen.account;

import android.content.Context;
import android.text.TextUtils;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.bean.WechatUserInfo;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.CookieManager;

/**
 * 用户登录session
 */
public class UserSession {
    public static void logout(Context context) {
        // Writes an empty string instead of removing the key; getAccessToken also defaults to
        // empty, so callers detect the logged-out state with an emptiness test either way.
        setAccessToken(context,"");
        clearPublicOpenId();
        clearWechatUserInfo();
        //清除Cookie
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 获取accessToken
     */
    public static String getAccessToken(Context context) {
        // The empty-string default means a missing token and a cleared token read the same.
        return (String) SpUtils.get(context, "access_token", "");
    }

    public static String getAccessRefreshToken(Context context) {
        return (String) SpUtils.get(context, "access_refresh_token", "");
    }

    public static String getUnionId(Context context) {
        return (String) SpUtils.get(context, "union_id", "");
    }

    public static String getHeadUrl(Context context) {
        return (String) SpUtils.get(context, "head_url", "");
    }

    public static String getNickname(Context context) {
        return (String) SpUtils.get(context, "nickname", "");
    }

    public static String getOpenId(Context context) {
        return (String) SpUtils.get(context, "open_id", "");
    }


    public static String getPublicOpenId(Context context) {
        return (String) SpUtils.get(context, "public_open_id", "");
    }

    /**
     * 获取登陆的个人信息
     */
    public static WechatUserInfo getWechatUserInfo() {
        // Reads the JSON written by setWechatUserInfo under the same key.
        String wechatUserInfoJson = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "WechatUserInfoJson", "");
        // Returns null when nothing is stored or the stored string is empty; Gson throws on
        // malformed JSON rather than returning null.
        if (!TextUtils.isEmpty(wechatUserInfoJson)) {
            Gson gson = new Gson();
            return gson.fromJson(wechatUserInfoJson, WechatUserInfo.class);
        }
        return null;
    }


    public static void clearPublicOpenId() {
        SpUtils.remove(KitchenDiaryApplication.getInstance(), "public_open_id");
    }

    public static void clearWechatUserInfo() {
        SpUtils.remove(KitchenDiaryApplication.getInstance(), "WechatUserInfoJson");
    }

    /**
     * 设置accessToken
     */
    public static void setAccessToken(Context context, String accessToken) {
        SpUtils.put(context, "access_token", accessToken);
    }

    public static void setAccessRefreshToken(Context context, String accessRefreshToken) {
        SpUtils.put(context, "access_refresh_token", accessRefreshToken);
    }

    public static void setUnionId(Context context, String unionId) {
        SpUtils.put(context, "union_id", unionId);
    }

    public static void setHeadUrl(Context context, String headUrl) {
        SpUtils.put(context, "head_url", headUrl);
    }

    public static void setNickname(Context context, String nickname) {
        SpUtils.put(context, "nickname", nickname);
    }

    public static void setOpenId(Context context, String openId) {
        SpUtils.put(context, "open_id", openId);
    }

    public static void setPublicOpenId(Context context, String openId) {
        SpUtils.put(context, "public_open_id", openId);
    }

    /**
     * 存储一次登陆信息
     */
    public static void setWechatUserInfo(WechatUserInfo userInfo) {
        // A null argument is ignored, leaving any earlier stored user info in place;
        // clearWechatUserInfo is the way to remove it.
        if (userInfo != null) {
            Gson gson = new Gson();
            String userInfoJson = gson.toJson(userInfo);
            SpUtils.put(KitchenDiaryApplication.getInstance(), "WechatUserInfoJson", userInfoJson);
        }
    }

}
