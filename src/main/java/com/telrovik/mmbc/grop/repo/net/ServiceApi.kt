/*
 * Declares the Retrofit endpoints for login, key activation, creating payment orders through three
 * routes, querying order status and fetching ad config. Suspend methods yield the body as
 * ServiceResult; adConfig instead returns a Call the caller must execute or enqueue. A create or
 * pre-order call returns a PayResult whose orderId, with the user id, feeds a query endpoint.
 */
package com.telrovik.mmbc.grop.repo.net

import androidx.annotation.Keep
import com.telrovik.mmbc.grop.repo.ad.model.AdConfig
import com.telrovik.mmbc.grop.repo.net.model.PayResult
import com.telrovik.mmbc.grop.repo.net.model.ServiceResult
import com.telrovik.mmbc.grop.repo.net.model.UserResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

@Keep
interface ServiceApi {

    @POST("/user/login")
    @FormUrlEncoded
    suspend fun login(
        @Field("product") productId: Int,
        @Field("type") userType: Int,
        @Field("name") name: String,
        @Field("pwd") pwd: String,
    ): ServiceResult<UserResult>

    @POST("/user/activeKey")
    @FormUrlEncoded
    suspend fun checkActiveKey(@Field("key") name: String): ServiceResult<UserResult>

    @POST("/zyfpay/createPay")
    @FormUrlEncoded
    suspend fun createZyfOrder(
        @Field("product") productId: Int,
        @Field("user") userId: String,
    ): ServiceResult<PayResult>

    /**
     * Unlike queryPayResult, this sends userId and orderId as URL query parameters on a GET.
     */
    @GET("/zyfpay/queryOrder")
    suspend fun queryZyfPayResult(
        @Query("userId") userId: String,
        @Query("orderId") orderId: String,
    ): ServiceResult<PayResult>

    @POST("/pay/wxPay/preOrder")
    @FormUrlEncoded
    suspend fun preOrderWeiXin(
        @Field("product") productId: Int,
        @Field("user") userId: String,
    ): ServiceResult<PayResult>

    @POST("/pay/aliPay/preOrder")
    @FormUrlEncoded
    suspend fun preOrderAliPay(
        @Field("product") productId: Int,
        @Field("user") userId: String,
    ): ServiceResult<PayResult>

    @POST("/pay/order")
    @FormUrlEncoded
    suspend fun queryPayResult(
        @Field("userId") userId: String,
        @Field("orderId") orderId: String,
    ): ServiceResult<PayResult>

    /**
     * The id query and versionCode header are fixed, so every call fetches the same config.
     */
    @GET("/config/ad?id=1003")
    @Headers("versionCode: 15")
    fun adConfig(): Call<AdConfig>

}
