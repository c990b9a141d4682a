/*
 * Describes the sender and the target of a message, stored under pop_up_prop. Each side has a role
 * number, a numeric id, an avatar and a name, read through snake_case Firebase keys.
 */
package com.mellato.realcom.network.model.firebase

import com.google.firebase.database.PropertyName

/**
 * Every field defaults to null, so a no-argument constructor exists for Firebase. The ids here are
 * Int, while DirectMessageModel keeps fromId as a String.
 */
data class MessageDataModel(
    @field:PropertyName("user_from_type_id") @get:PropertyName("user_from_type_id") val fromRole: Int? = null, // its roleId number
    @field:PropertyName("user_from") @get:PropertyName("user_from") val fromId: Int? = null,
    @field:PropertyName("user_from_avatar") @get:PropertyName("user_from_avatar") val fromAvatar: String? = null,
    @field:PropertyName("user_from_name") @get:PropertyName("user_from_name") val fromName: String? = null,

    @field:PropertyName("user_target_type_id") @get:PropertyName("user_target_type_id") val targetRole: Int? = null,
    @field:PropertyName("user_target") @get:PropertyName("user_target") val targetId: Int? = null,
    @field:PropertyName("user_target_avatar") @get:PropertyName("user_target_avatar") val targetAvatar: String? = null,
    @field:PropertyName("user_target_name") @get:PropertyName("user_target_name") val targetName: String? = null
)
