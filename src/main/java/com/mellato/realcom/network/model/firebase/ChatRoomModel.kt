/*
 * Holds a chat room read from the realtime database and derives display values from it. lastUpdate
 * feeds both time strings, and messages feeds both message lookups. isBlocked comes from the
 * blocked_by entries.
 */
package com.mellato.realcom.network.model.firebase

import com.mellato.realcom.const_.SimpleDateFormatConst
import com.mellato.realcom.util.DateUtil
import com.google.firebase.database.PropertyName
import java.util.Date

data class ChatRoomModel (
    var key: String? = null,
    var image: String? = null,
    var name: String? = null,
    var role: Int? = null,
    var member: List<String>? = null,
    var messages: HashMap<String, DirectMessageModel>? = null,
    @field:PropertyName("blocked_by")
    @get:PropertyName("blocked_by")
    val blockedBy: HashMap<String, BlockedByModel>? = null,
    @field:PropertyName("last_message_at")
    @get:PropertyName("last_message_at")
    var lastUpdate: Long? = null,
){
    val lastMessageUpdate: String?
        get() {
            // Today and yesterday are checked first, and only older timestamps use the date
            // pattern.
            return if (DateUtil().isToday(lastUpdate)) {
                "Today"
            } else if (DateUtil().isYesterday(lastUpdate)) {
                "Yesterday"
            } else {
                val format = SimpleDateFormatConst.LAST_UPDATE_PATTERN_FORMAT
                lastUpdate?.let { format.format(Date(it)) }
            }
        }

    val time: String?
        get() {
            val format = SimpleDateFormatConst.TIME_PATTERN_FORMAT
            return lastUpdate?.let { format.format(Date(it)) }
        }

    val lastMessage: DirectMessageModel?
        get() {
            // Sorting by createdAt makes the result independent of HashMap order, and an empty or
            // null map gives null.
            return messages?.values?.takeIf { it.isNotEmpty() }?.sortedBy { it.createdAt }?.last()
        }

    fun getLastMessageData(userIdWithRole: String?): FirebaseUserModel? {
        // Unlike lastMessage, this takes the map's last entry without sorting, so HashMap order
        // decides which message is used.
        val lastData = messages?.values?.takeIf { it.isNotEmpty() }?.last()?.data
        return if (lastData != null){
            FirebaseUserModel().apply {
                // If the viewer sent that message, the recipient's details are returned, otherwise
                // the sender's.
                if (userIdWithRole == "${lastData.fromRole}_${lastData.fromId}"){
                    name = lastData.targetName
                    avatar = lastData.targetAvatar
                    roleId = lastData.targetRole
                }else{
                    name = lastData.fromName
                    avatar = lastData.fromAvatar
                    roleId = lastData.fromRole
                }
            }
        }else{
            null
        }
    }

    val isBlocked : Boolean
        get(){
            // True when any entry has status true, and a null map or null statuses give false.
            return blockedBy?.any {
                it.value.status == true
            } == true
        }
}
