/*
 * Builds the Retrofit HttpService for the Kotlin screens over one shared OkHttpClient. The client
 * is made once, but the service is rebuilt on every read of service. So a server address changed
 * in AppConfig is used from the next read on.
 */
package com.dalrafen.smartkitchen.data.http

import com.dalrafen.smartkitchen.data.http.interceptor.CacheCookieInterceptor
import com.dalrafen.smartkitchen.data.http.interceptor.RetryInterceptor
import com.dalrafen.smartkitchen.data.http.interceptor.SetCookieInterceptor
import com.dalrafen.smartkitchen.utils.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The HttpService, at the server address in force (AppConfig.getServerUrl). */
object ApiCall {
    /**
     * Application interceptors run in the order added, so the retry one wraps both cookie
     * interceptors.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(RetryInterceptor(3))
        .addInterceptor(SetCookieInterceptor())
        .addInterceptor(CacheCookieInterceptor())
        .build()

    /**
     * A getter, not a stored value: each read builds a new Retrofit, so a caller that keeps the
     * result keeps the address in force when it read it.
     */
    val service: HttpService
        get() = Retrofit.Builder()
            .baseUrl(AppConfig.getInstance().serverUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HttpService::class.java)
}
