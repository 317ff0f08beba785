/*
 * Builds a lambda that calls retryLogin on the model when it is invoked.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

fun onRetry(model: LoginViewModel) = {
    model.retryLogin()
}
