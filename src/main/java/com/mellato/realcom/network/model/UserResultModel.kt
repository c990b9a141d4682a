/*
 * Carries a user's id, role, name and avatar.
 */
package com.mellato.realcom.network.model

data class UserResultModel(
    val id: String?,
    val role: String?,
    val name: String?,
    val avatar: String?
) {
    val userIdWithRole: String?
        get() =  ("${role}_$id")
}
