/*
 * Repeats a request through the chain while responses are unsuccessful (status outside 200–299),
 * up to a set number of retries.
 */
package com.dalrafen.smartkitchen.data.http.interceptor

import androidx.compose.runtime.internal.StabilityInferred
import com.dalrafen.smartkitchen.utils.AppLogger
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

@StabilityInferred(parameters = 0)
class RetryInterceptor(var maxRetry: Int) : Interceptor {

    companion object {
        private val TAG = RetryInterceptor::class.java.simpleName
    }
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var retryNum = 0
        // Exceptions from proceed are not caught, so network failures are never retried.
        var response = chain.proceed(request)
        AppLogger.info(TAG, "num:$retryNum")
        while (!response.isSuccessful && retryNum < maxRetry) {
            retryNum++
            AppLogger.debug(TAG, "num:$retryNum")
            // The failed response is closed before the next attempt so that its body and
            // connection are released.
            response.close()
            response = chain.proceed(request)
        }
        return response
    }


}
