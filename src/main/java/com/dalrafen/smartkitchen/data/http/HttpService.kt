package com.dalrafen.smartkitchen.data.http

import com.dalrafen.smartkitchen.data.bean.CreateProjectResult
import com.dalrafen.smartkitchen.data.bean.GetUnbindAcpInfo
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The Kotlin screens' calls to the app's server (the one network.KitchenApi calls). */
interface HttpService {
    /** A page of the user's published programs that are in no cookbook. */
    @GET("api/acp/unbound")
    suspend fun getUnboundAcps(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("token") token: String,
        @Query("type") type: String
    ): GetUnbindAcpInfo

    /** A developer-platform project: a panel's buttons and models (ocr_data) and its screen. */
    @FormUrlEncoded
    @POST("api/dev/project")
    suspend fun createProject(@FieldMap params: Map<String, String>): CreateProjectResult
}
