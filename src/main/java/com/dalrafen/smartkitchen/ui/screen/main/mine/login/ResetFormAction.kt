/*
 * Returns a lambda that stops loading and moves currentStep back to NONE.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

fun onResetForm(model: LoginViewModel) = {
    model.setState(
        model.state.copy(
            isLoading = false,
            currentStep = LoginStage.Step.NONE
        )
    )
}
