/*
 * Runs one of two callbacks depending on the account lookup result code; any code other than -4
 * counts as an existing account.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import com.dalrafen.smartkitchen.data.bean.AccountResultInfo

internal class CheckAccountExistContinuation(
    private val onNotExist: () -> Unit,
    private val onExist: () -> Unit,
) {
    suspend operator fun invoke(info: AccountResultInfo) {
        // -4: the account does not exist yet
        if (info.code == -4) {
            onNotExist()
        } else {
            onExist()
        }
    }
}
