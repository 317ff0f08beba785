/*
 * Returns a callback that passes each new phone string to setPhone.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

fun onPhoneChange(model: LoginViewModel): (String) -> Unit = { it ->
    model.setPhone(it)
}
