/*
 * Exchanges a WeChat authorization code for an access token through the model's httpService, using
 * the OAuth authorization_code grant type.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

internal class WeChatAccessTokenContinuation(
    private val model: LoginViewModel,
    private val code: String,
) {
    suspend operator fun invoke() = model.httpService.getWeChatAccessToken(
        "YOUR_WECHAT_APP_ID",
        "YOUR_WECHAT_APP_SECRET",
        code,
        "authorization_code"
    )
}
