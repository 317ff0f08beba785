/*
 * Returns a lambda that dismisses the model's dialog when it is invoked.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

fun onDismiss(model: LoginViewModel) = {
    model.dismissDialog()
}
