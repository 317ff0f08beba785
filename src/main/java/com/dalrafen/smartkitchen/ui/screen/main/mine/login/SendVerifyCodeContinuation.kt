/*
 * Handles the result of a verify-code send request.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.VerifyCodeResultInfo
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.showToast

internal class SendVerifyCodeContinuation() {
    suspend operator fun invoke(result: VerifyCodeResultInfo) {
        AppLogger.debug("sendVerifyCode", "onEach: $result")
        // Zero shows the success toast. Any other code throws with the server message, so the
        // caller's error handling takes over.
        if (result.code == 0) {
            showToast(R.string.send_verify_code_success)
        } else {
            throw Exception(result.message)
        }
    }
}
