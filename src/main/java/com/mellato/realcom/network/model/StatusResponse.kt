/*
 * Reply carrying only a status flag and a message.
 */
package com.mellato.realcom.network.model

data class StatusResponse(
    val status: Boolean?,
    val message: String?
)
