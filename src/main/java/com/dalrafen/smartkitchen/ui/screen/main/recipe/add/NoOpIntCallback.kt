/*
 * Int callback that ignores its argument, for callers needing no follow-up.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

internal object NoOpIntCallback : (Int) -> Unit {
    override fun invoke(id: Int) {}
}
