/*
 * Holds database child keys and builds direct-message paths by joining the fixed prefix with a
 * room key.
 */
package com.mellato.realcom.const_

object FirebaseDatabaseConst {
    // base
    const val MEMBER_KEY = "member"
    const val USERS = "users"

    // General
    const val CREATED_AT_KEY = "created_at"
    const val LAST_MESSAGE_AT_KEY = "last_message_at"
    const val READ_BY_KEY = "readed_by"
    const val BLOCKED_BY = "blocked_by"

    // Direct Messages
    const val DIRECT_MESSAGES = "directMessages/group"

    fun getDirectMessageRoomKey(roomKey: String) = "$DIRECT_MESSAGES/$roomKey"
    /**
     * Example: room key abc gives directMessages/group/abc/messages.
     */
    fun getDirectMessagesKey(roomKey: String) =
        "${getDirectMessageRoomKey(roomKey)}/messages"
}
