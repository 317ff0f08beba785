/*
 * Closes the login view model's auth page on every verify SDK auth page event, whatever its code
 * and message.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import cn.jiguang.verifysdk.api.AuthPageEventListener

class AuthEventListener(
    private val model: LoginViewModel
) : AuthPageEventListener() {
    override fun onEvent(code: Int, msg: String) {
        model.dismissAuthPage()
    }
}
