/*
 * Builds a lambda that clears the model's input only when it is invoked.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

fun onClearState(model: LoginViewModel) = {
    model.clearInput()
}
