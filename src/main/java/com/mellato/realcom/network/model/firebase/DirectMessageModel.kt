/*
 * Represents one direct message as stored in Firebase Realtime Database, mapping snake_case keys
 * through PropertyName and deriving display values from createdAt each time they are read. The
 * formatting getters create a new DateUtil per call and use the shared SimpleDateFormatConst
 * formatters.
 */
package com.mellato.realcom.network.model.firebase

import com.mellato.realcom.const_.SimpleDateFormatConst
import com.mellato.realcom.util.DateUtil
import com.google.firebase.database.PropertyName
import java.util.Date

data class DirectMessageModel(
    var key: String? = null, // message key
    @field:PropertyName("from_id") @get:PropertyName("from_id") val fromId: String? = null,
    @field:PropertyName("attachments") @get:PropertyName("attachments") val attachments: List<AttachmentDataModel>? = null,
    @field:PropertyName("message") @get:PropertyName("message") val message: String? = null,
    @field:PropertyName("pop_up_prop") @get:PropertyName("pop_up_prop") val data: MessageDataModel? = null,
    @field:PropertyName("readed_by") @get:PropertyName("readed_by") val readBy: HashMap<String, Long>? = null,
    @field:PropertyName("created_at") @get:PropertyName("created_at") val createdAt: Long? = null // epoch time in milliseconds

) {
    companion object {
        const val TODAY = "Today"
        const val YESTERDAY = "Yesterday"
    }
    /**
     * Gives "Today" or "Yesterday" when they apply, and otherwise createdAt formatted with
     * LAST_UPDATE_PATTERN_FORMAT.
     */
    val createdAtFormat: String? get() {
        return if(DateUtil().isToday(createdAt)) TODAY
        else if(DateUtil().isYesterday(createdAt)) YESTERDAY
        else createdAt?.let { SimpleDateFormatConst.LAST_UPDATE_PATTERN_FORMAT.format(Date(it)) }
    }

    val time: String? get() {
        // Null when createdAt is null.
        return createdAt?.let { SimpleDateFormatConst.TIME_PATTERN_FORMAT.format(Date(it)) }
    }

    /**
     * Any readed_by map, even an empty one, counts as read. Only an absent map counts as unread.
     */
    val isRead: Boolean get() = readBy != null


    val date: Long? get() {
        // Gets a number by formatting createdAt with LAST_UPDATE and parsing that text, so it is
        // null if the text is not a plain integer.
        val date = createdAt?.let { SimpleDateFormatConst.LAST_UPDATE.format(Date(it)) }
        return date?.toLongOrNull()
    }
}
