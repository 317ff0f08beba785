package com.dalrafen.smartkitchen.api.upload

import com.dalrafen.smartkitchen.utils.AppConfig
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

/** Relative addresses resolve against the server setting (AppConfig.getServerUrl). */
private val retrofit: Retrofit by lazy {
    Retrofit.Builder()
        .baseUrl(AppConfig.getInstance().serverUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
}

val ktClient: KtClient by lazy { retrofit.create(KtClient::class.java) }

val apiService: ApiService by lazy { retrofit.create(ApiService::class.java) }
