/*
 * Models a page's load state: still loading, failed with the thrown cause, or loaded and flagged
 * as empty or not.
 */
package com.dalrafen.smartkitchen.data.http

import androidx.compose.runtime.internal.StabilityInferred

sealed class PageState {
    @StabilityInferred(parameters = 0)
    object Loading : PageState()
    data class Error(val exception: Throwable) : PageState()
    data class Success(val isEmpty: Boolean) : PageState()
}
