/*
 * Bundles one direct message to send: opponent user, nullable new-room flag, text and a timestamp
 * the database server sets.
 */
package com.mellato.realcom.network.entity

import com.mellato.realcom.network.model.firebase.FirebaseUserModel
import com.google.firebase.database.ServerValue

data class SendDirectMessageOnlyEntity(
    val opponentData: FirebaseUserModel,
    val isNewRoom: Boolean?,
    val newMessage: String,
    val timestamp: Map<String, String> = ServerValue.TIMESTAMP
)
