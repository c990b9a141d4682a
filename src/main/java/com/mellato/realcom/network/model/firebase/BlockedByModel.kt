/*
 * Holds a block flag and the time it was set, read and written through setters under snake_case
 * database keys.
 */
package com.mellato.realcom.network.model.firebase

import com.google.firebase.database.PropertyName

data class BlockedByModel(
    @field:PropertyName("status")
    @get:PropertyName("status")
    @set:PropertyName("status")
    var status: Boolean? = null,
    @field:PropertyName("status")
    @get:PropertyName("blocked_at")
    @set:PropertyName("blocked_at")
    var blockedAt: Long? = null,
)
