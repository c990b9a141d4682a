/*
 * Maps one attachment record in Firebase Realtime Database to and from Kotlin, using snake_case
 * keys such as uploaded_on and ext.
 */
package com.mellato.realcom.network.entity.firebase

import com.google.firebase.database.PropertyName

/**
 * Every property is a nullable var with a default, so Firebase can build an empty instance and
 * then set each field; annotating field, getter and setter keeps extension stored under ext both
 * ways.
 */
data class AttachmentDataEntity(
    @field:PropertyName("is_image") @get:PropertyName("is_image") @set:PropertyName("is_image") var isImage: Boolean? = null,
    @field:PropertyName("type") @get:PropertyName("type") @set:PropertyName("type") var type: String? = null,
    @field:PropertyName("uploaded_on") @get:PropertyName("uploaded_on") @set:PropertyName("uploaded_on") var uploadedOn: String? = null,
    @field:PropertyName("url") @get:PropertyName("url") @set:PropertyName("url") var url: String? = null,
    @field:PropertyName("ext") @get:PropertyName("ext") @set:PropertyName("ext") var extension: String? = null,
    @field:PropertyName("video_thumbnail_url") @get:PropertyName("video_thumbnail_url") @set:PropertyName("video_thumbnail_url") var videoThumbnailUrl: String? = null,
)
