package com.mellato.realcom.network.model.firebase

import com.google.firebase.database.PropertyName

/**
 * Sender and target ids here are Ints and roles are numeric type ids, unlike the String fromId on
 * DirectMessageModel.
 */
data class MessageDataModel(
    @PropertyName("user_from_type_id") val fromRole: Int? = null, // its roleId number
    @PropertyName("user_from") val fromId: Int? = null,
    @PropertyName("user_from_avatar") val fromAvatar: String? = null,
    @PropertyName("user_from_name") val fromName: String? = null,

    @PropertyName("user_target_type_id") val targetRole: Int? = null,
    @PropertyName("user_target") val targetId: Int? = null,
    @PropertyName("user_target_avatar") val targetAvatar: String? = null,
    @PropertyName("user_target_name") val targetName: String? = null
)
