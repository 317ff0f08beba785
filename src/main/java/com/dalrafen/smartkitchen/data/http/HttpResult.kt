/*
 * Sealed, so a when over its cases is exhaustive; Success is the only case.
 */
package com.dalrafen.smartkitchen.data.http

/** The outcome of a server call, as the recipe helpers pass it on: its data on success. */
sealed class HttpResult<out T> {
    data class Success<T>(val data: T) : HttpResult<T>()
}
