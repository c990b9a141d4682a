/*
 * Attachment kinds for chat, each carrying a fixed numeric id.
 */
package com.mellato.realcom.enums

enum class ChatAttachmentType(val id: Int) {
    FILE_TYPE(1),
    IMAGE_TYPE(2),
    VIDEO_TYPE(3),
    AUDIO_TYPE(4)
}
