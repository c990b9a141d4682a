package com.mellato.realcom.network.model.firebase

data class ReplyMessageModel(
    val key: String? = null,
    val user: String? = null, // first "_"-separated part is the sender's role, e.g. "2_9999"
    val message: String? = null
) {
    /**
     * Despite the name, true when the role prefix equals myRole; null user matches only a null
     * myRole.
     */
    fun isOpponent(myRole: String?): Boolean {
        return user?.split("_")
            ?.let { if(it.isEmpty()) null else it }
            ?.get(0) == myRole
    }
}
