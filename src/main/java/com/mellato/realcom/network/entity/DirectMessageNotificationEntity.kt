/*
 * Request body for a direct-message notification. type defaults to dm, and receiverId is sent
 * under the key receiver_id.
 */
package com.mellato.realcom.network.entity

import com.google.gson.annotations.SerializedName

data class DirectMessageNotificationEntity(
    val title: String?,
    val message: String?,
    val payload: DirectMessagePayloadEntity?,

    @SerializedName("receiver_id")
    val receiverId: String?,

    val type: String = "dm"
)
