/*
 * Extension on the login view model that fetches WeChat user data from its service, given an
 * access token and an open id.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import com.dalrafen.smartkitchen.data.bean.WeChatUserData

private suspend fun LoginViewModel.weChatUserDataFetch(
    token: String,
    openId: String
): WeChatUserData {
    return service.getWeChatUserInfo(
        token,
        openId
    )
}
