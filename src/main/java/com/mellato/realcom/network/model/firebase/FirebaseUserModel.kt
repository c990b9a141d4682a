/*
 * Holds a Firebase user profile, with the stored keys name and pict mapped onto name and avatar.
 */
package com.mellato.realcom.network.model.firebase

import com.google.firebase.database.PropertyName

data class FirebaseUserModel(
    var key: String? = null,
    @field:PropertyName("name") @get:PropertyName("name") @set:PropertyName("name") var name: String? = null,
    @field:PropertyName("pict") @get:PropertyName("pict") @set:PropertyName("pict") var avatar: String? = null,
    var roleId: Int? = null
)
