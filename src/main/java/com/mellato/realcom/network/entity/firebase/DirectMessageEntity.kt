/*
 * Turns a sending user plus an outgoing text-only or attachment request into a Firebase Realtime
 * Database message record. PropertyName on the field, getter and setter maps every Kotlin property
 * to a snake_case key. Both companion factories set the same sender, text, timestamp and pop-up
 * fields from their arguments. Neither factory sets roomKey or isDeleted, so they keep their
 * defaults of null and false.
 */
package com.mellato.realcom.network.entity.firebase

import com.mellato.realcom.network.entity.SendDirectMessageAttachmentEntity
import com.mellato.realcom.network.entity.SendDirectMessageOnlyEntity
import com.mellato.realcom.network.model.UserModel
import com.google.firebase.database.PropertyName

/**
 * Every constructor parameter has a default, which gives the no-argument constructor Firebase
 * needs to deserialize a snapshot into this class.
 */
data class DirectMessageEntity(
  @field:PropertyName("from_id") @get:PropertyName("from_id") @set:PropertyName("from_id") var fromId: String? = null,
  @field:PropertyName("from_name") @get:PropertyName("from_name") @set:PropertyName("from_name") var fromName: String? = null,
  @field:PropertyName("is_deleted") @get:PropertyName("is_deleted") @set:PropertyName("is_deleted") var isDeleted: Boolean? = false,
  @field:PropertyName("key_group") @get:PropertyName("key_group") @set:PropertyName("key_group") var roomKey: String? = null,
  @field:PropertyName("message") @get:PropertyName("message") @set:PropertyName("message") var message: String? = null,
  @field:PropertyName("attachments") @get:PropertyName("attachments") @set:PropertyName("attachments") var attachments: List<AttachmentDataEntity>? = null,
  @field:PropertyName("created_at") @get:PropertyName("created_at") @set:PropertyName("created_at") var createdAt: Map<String,String>? = null,
  @field:PropertyName("pop_up_prop") @get:PropertyName("pop_up_prop") @set:PropertyName("pop_up_prop") var data: PopUpPropEntity? = null
) {
  companion object {
    fun getDirectMessageEntity(
      user: UserModel,
      sendDirectMessageOnlyEntity: SendDirectMessageOnlyEntity
    ): DirectMessageEntity = DirectMessageEntity().apply {
      // The sender id stored here is the role-qualified id, while the pop-up entity stores the
      // plain numeric id.
      fromId = user.userIdWithRole
      fromName = user.name
      message = sendDirectMessageOnlyEntity.newMessage
      // The timestamp map is copied from the request unchanged.
      createdAt = sendDirectMessageOnlyEntity.timestamp
      data = PopUpPropEntity.getPopUpPropEntity(
        user,
        sendDirectMessageOnlyEntity.opponentData
      )
    }

    /**
     * Same as the text-only factory, but the request type differs. The return type is inferred
     * rather than declared.
     */
    fun getDirectMessageEntity(
      user: UserModel,
      sendDirectMessageOnlyEntity: SendDirectMessageAttachmentEntity
    ) = DirectMessageEntity().apply {
      fromId = user.userIdWithRole
      fromName = user.name
      message = sendDirectMessageOnlyEntity.newMessage
      // Each send carries exactly one attachment, so the list always has one element.
      attachments = listOf(sendDirectMessageOnlyEntity.attachment)
      createdAt = sendDirectMessageOnlyEntity.timestamp
      data = PopUpPropEntity.getPopUpPropEntity(
        user,
        sendDirectMessageOnlyEntity.opponentData
      )
    }
  }
}
