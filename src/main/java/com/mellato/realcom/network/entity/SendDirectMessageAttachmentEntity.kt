/*
 * Groups what is needed to send an attachment message to an opponent: the opponent's data, whether
 * the room is new, the attachment and optional text.
 */
package com.mellato.realcom.network.entity

import com.mellato.realcom.network.entity.firebase.AttachmentDataEntity
import com.mellato.realcom.network.model.firebase.FirebaseUserModel
import com.google.firebase.database.ServerValue

data class SendDirectMessageAttachmentEntity(
    val opponentData: FirebaseUserModel,
    val isNewRoom: Boolean?,
    val attachment: AttachmentDataEntity,
    val newMessage: String? = null,
    var timestamp: Map<String, String> = ServerValue.TIMESTAMP
)
