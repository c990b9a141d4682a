/*
 * Sender and room details nested in a notification's payload. Gson maps two of the fields to
 * snake_case keys.
 */
package com.mellato.realcom.network.entity

import com.google.gson.annotations.SerializedName

data class DirectMessagePayloadEntity(
    val room: String?,
    val avatar: String?,

    @SerializedName("user_role")
    val userRole: String?,

    @SerializedName("user_id")
    val userId: String?,
    val name: String?
)
