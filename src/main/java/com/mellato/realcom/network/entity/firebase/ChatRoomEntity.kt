/*
 * Maps a chat room record: a nullable created_at map and member string list, both settable vars
 * for Firebase deserialization.
 */
package com.mellato.realcom.network.entity.firebase

import com.google.firebase.database.PropertyName

data class ChatRoomEntity(
    @field:PropertyName("created_at") @get:PropertyName("created_at") @set:PropertyName("created_at") var createdAt: Map<String, String>? = null,
    @field:PropertyName("member") @get:PropertyName("member") @set:PropertyName("member") var member: List<String>? = null
)
