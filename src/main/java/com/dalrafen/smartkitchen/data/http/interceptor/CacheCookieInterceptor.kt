package com.dalrafen.smartkitchen.data.http.interceptor

// remove duplicates cookies
private fun deduplicateCookies(cookies: List<String>): String {
    val allSplitCookies = StringBuilder()
    val set = HashSet<String>()
    // Each cookie string is split on ";" and every distinct piece is kept once, so ["a=1;b=2",
    // "b=2;c=3"] yields a=1, b=2 and c=3.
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
    // Pieces are joined in HashSet order, so the input order is not kept.
    for (cookie in set) {
        allSplitCookies.append(cookie).append(";")
    }
    // Only a trailing ";" is removed; empty input returns an empty string.
    val lastIndex = allSplitCookies.lastIndexOf(";")
    if (allSplitCookies.length - 1 == lastIndex) {
        allSplitCookies.deleteCharAt(lastIndex)
    }
    return allSplitCookies.toString()
}
