/*
 * Marks a block: status defaults to true and blocked_at defaults to ServerValue.TIMESTAMP, which
 * the server fills in.
 */
package com.mellato.realcom.network.entity.firebase

import com.google.firebase.database.PropertyName
import com.google.firebase.database.ServerValue

data class BlockedByEntity(
    @field:PropertyName("status") @get:PropertyName("status") val status: Boolean = true,
    @field:PropertyName("blocked_at") @get:PropertyName("blocked_at") val blockedAt: Map<String, String> = ServerValue.TIMESTAMP
)
