/*
 * Adds the cookie string that CacheCookieInterceptor saved for the request's host as a Cookie
 * header before passing the request on.
 */
package com.dalrafen.smartkitchen.data.http.interceptor

import androidx.compose.runtime.internal.StabilityInferred
import com.dalrafen.smartkitchen.data.store.DataStoreUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

@StabilityInferred(parameters = 0)
class SetCookieInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        // The URL host is the key for stored cookies, and an empty string skips
        // the lookup.
        var strUrl = request.url.host
        val length = strUrl.length
        if (length > 0) {
            // cookie 是否持久化了
            var cookieStr = DataStoreUtils.readStringData(strUrl, "")
            // Nothing is added when no cookies are stored, so the request is sent unchanged.
            if (cookieStr.isNotEmpty()) {
                builder.addHeader("Cookie", cookieStr)
            }
        }
        val response = chain.proceed(builder.build())
        return response
    }
}
