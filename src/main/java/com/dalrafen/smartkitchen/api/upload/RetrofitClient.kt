/*
 * Both service interfaces come from one Retrofit instance, built lazily when ktClient or
 * apiService is first used. Answers are read as plain strings by the scalars converter.
 */
package com.dalrafen.smartkitchen.api.upload

import android.os.Handler
import android.os.Looper
import com.dalrafen.smartkitchen.utils.AppConfig
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** Plain GET of an address, answered with the body text. */
interface KtClient {
    @GET
    fun get(@Url url: String): Call<String>
}

/** The media upload: a video posted to the given address; the answer's "data" is its URL. */
interface ApiService {
    @POST
    fun uploadVideo(@Url url: String, @Body body: RequestBody): Call<String>
}

/**
 * Relative addresses resolve against the server setting (AppConfig.getServerUrl), and the
 * addresses given in full are asked of that server too (AppConfig.getServedUrl). Answers reach
 * their callbacks on the main thread, as Retrofit does on Android.
 */
private val retrofit: Retrofit by lazy {
    // The base URL is read only once, when the lazy instance is first built, so a later change of
    // the server setting does not move relative paths. The interceptor, by contrast, asks
    // AppConfig on every request. Each callback gets a new Handler on the main looper.
    Retrofit.Builder()
        .baseUrl(AppConfig.getInstance().serverUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(AppConfig.getInstance().getServedUrl(request.url.toString())).build())
        }.build())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
}

val ktClient: KtClient by lazy { retrofit.create(KtClient::class.java) }

val apiService: ApiService by lazy { retrofit.create(ApiService::class.java) }
