/*
 * Maps an attachment record from the Firebase Realtime Database, with PropertyName tying
 * snake_case keys to camelCase fields, and sorts the attachment into video or audio by its
 * extension.
 */
package com.mellato.realcom.network.model.firebase

import com.google.firebase.database.PropertyName

data class AttachmentDataModel (
    @field:PropertyName("is_image")
    @get:PropertyName("is_image")
    val isImage: Boolean? = null,
    @field:PropertyName("type")
    @get:PropertyName("type")
    val type: String? = null,
    @field:PropertyName("uploaded_on")
    @get:PropertyName("uploaded_on")
    val uploadedOn: String? = null,
    @field:PropertyName("url")
    @get:PropertyName("url")
    val url: String? = null,
    @field:PropertyName("ext")
    @get:PropertyName("ext")
    val extension: String? = null,
    @field:PropertyName("video_thumbnail_url")
    @get:PropertyName("video_thumbnail_url")
    val videoThumbnailUrl: String? = null
){
    /**
     * Only the exact lowercase ".mp4" counts, so ".MP4" or "mp4" gives false.
     */
    val isVideo: Boolean
        get() = extension == ".mp4"

    val isAudio: Boolean
        get() = Companion.isAudio(extension)

    companion object {
        // Case and leading dot must match exactly; null or ".MP3" gives false.
        fun isAudio(extension: String?): Boolean {
            return extension == ".mp3" || extension == ".wav" || extension == ".aac"
        }
    }
}
