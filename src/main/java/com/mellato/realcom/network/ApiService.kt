/*
 * Declares the Retrofit calls to the backend: a multipart attachment upload, a direct-message
 * notification, and a form-encoded user search. Each method returns a Call that does nothing until
 * the caller executes or enqueues it.
 */
package com.mellato.realcom.network

import com.mellato.realcom.network.entity.DirectMessageNotificationEntity
import com.mellato.realcom.network.model.AttachmentUploadModel
import com.mellato.realcom.network.model.DataResponse
import com.mellato.realcom.network.model.StatusResponse
import com.mellato.realcom.network.model.UserResultModel
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {

    @POST("v3/common/file_upload")
    @Multipart
    fun uploadAttachment(
        @Part attachment: MultipartBody.Part,
        @Part attachment2: MultipartBody.Part? = null
    ): Call<DataResponse<List<AttachmentUploadModel>>>

    /**
     * The entity is serialized as the request body, with its own defaults such as the type value
     * included.
     */
    @POST("v3/dm/send_notification")
    fun sendDirectMessageNotification(@Body request: DirectMessageNotificationEntity): Call<StatusResponse>

    @POST("v3/search")
    @FormUrlEncoded
    fun searchUser(@Field("q") query: String): Call<DataResponse<List<UserResultModel>>>

}
