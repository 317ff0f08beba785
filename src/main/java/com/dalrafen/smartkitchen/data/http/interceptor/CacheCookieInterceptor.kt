/*
 * Stores the cookies a response sets, keyed by the request's host, after merging all Set-Cookie
 * headers into one string.
 */
package com.dalrafen.smartkitchen.data.http.interceptor

import com.dalrafen.smartkitchen.data.store.DataStoreUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

// remove duplicates cookies
private fun deduplicateCookies(cookies: List<String>): String {
    val allSplitCookies = StringBuilder()
    val set = HashSet<String>()
    val cookiesList = cookies.map { cookie ->
        cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }
    cookiesList.forEach { cookiesArray ->
        val list = ArrayList<String>()
        cookiesArray.forEach { cookie ->
            if (!set.contains(cookie)) list.add(cookie)
        }
        list.forEach { set.add(it) }
    }
    for (cookie in set) {
        allSplitCookies.append(cookie).append(";")
    }
    val lastIndex = allSplitCookies.lastIndexOf(";")
    if (allSplitCookies.length - 1 == lastIndex) {
        allSplitCookies.deleteCharAt(lastIndex)
    }
    return allSplitCookies.toString()
}

/**
 * Keeps the cookies a server sets, under its host: the key SetCookieInterceptor sends them back
 * from.
 */
class CacheCookieInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val cookies = response.headers("Set-Cookie")
        // A response without Set-Cookie leaves the stored value for that host unchanged.
        if (cookies.isNotEmpty()) {
            DataStoreUtils.saveSyncStringData(request.url.host, deduplicateCookies(cookies))
        }
        return response
    }
}
