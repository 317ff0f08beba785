/*
 * Handles a verify-code check result by running the success callback and recording the outcome in
 * the view model's state.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import com.dalrafen.smartkitchen.data.bean.VerifyCodeResultInfo
import com.dalrafen.smartkitchen.utils.AppLogger

internal class CheckByVerifyCodeContinuation(
    private val onSuccess: () -> Unit,
    private val model: LoginViewModel,
) {
    suspend operator fun invoke(result: VerifyCodeResultInfo) {
        AppLogger.info("checkByVerifyCode", "onEach: $result")
        // Zero means the code was accepted. onSuccess runs before the state flag is set, so the
        // callback still sees the old flag.
        if (result.codeValue == 0) {
            onSuccess()
            model.setState(model.state.copy(isVerifyCodeCheckSuccess = true))
        } else {
            AppLogger.debug("checkByVerifyCode", "onEach: " + result.msgValue)
            model.setState(model.state.copy(isVerifyCodeCheckSuccess = false))
            // The flag is set to false before this throw, so whoever catches the exception sees
            // the updated state.
            throw Exception(result.msgValue)
        }
    }
}
