/*
 * Builds the sender and recipient descriptor that each direct message stores under "pop_up_prop".
 * Sender fields are copied from the logged-in UserModel. Recipient fields are parsed from the
 * opponent's database key, with name and avatar taken from the opponent model. Numeric ids go
 * through toIntOrNull, so a non-numeric id becomes null instead of throwing.
 */
package com.mellato.realcom.network.entity.firebase

import com.mellato.realcom.network.model.UserModel
import com.mellato.realcom.network.model.firebase.FirebaseUserModel
import com.google.firebase.database.PropertyName

data class PopUpPropEntity(
  @field:PropertyName("user_from_type") @get:PropertyName("user_from_type") @set:PropertyName("user_from_type") var fromRole: String? = null,
  @field:PropertyName("user_from_type_id") @get:PropertyName("user_from_type_id") @set:PropertyName("user_from_type_id") var fromRoleId: Int? = null,
  @field:PropertyName("user_from") @get:PropertyName("user_from") @set:PropertyName("user_from") var fromId: Int? = null,
  @field:PropertyName("user_from_avatar") @get:PropertyName("user_from_avatar") @set:PropertyName("user_from_avatar") var fromAvatar: String? = null,
  @field:PropertyName("user_from_name") @get:PropertyName("user_from_name") @set:PropertyName("user_from_name") var fromName: String? = null,
  @field:PropertyName("user_target_type") @get:PropertyName("user_target_type") @set:PropertyName("user_target_type") var targetRole: String? = null,
  @field:PropertyName("user_target_type_id") @get:PropertyName("user_target_type_id") @set:PropertyName("user_target_type_id") var targetRoleId: Int? = null,
  @field:PropertyName("user_target") @get:PropertyName("user_target") @set:PropertyName("user_target") var targetId: Int? = null,
  @field:PropertyName("user_target_avatar") @get:PropertyName("user_target_avatar") @set:PropertyName("user_target_avatar") var targetAvatar: String? = null,
  @field:PropertyName("user_target_name") @get:PropertyName("user_target_name") @set:PropertyName("user_target_name") var targetName: String? = null
) {
  companion object {
    fun getPopUpPropEntity(
      user: UserModel,
      opponent: FirebaseUserModel
    ): PopUpPropEntity = PopUpPropEntity().apply {
      fromId = user.id.toIntOrNull()
      fromRoleId = user.role.toIntOrNull()
      fromRole = if (user.isStudent) "Basic Member" else "Premium Member"
      fromName = user.name
      fromAvatar = user.avatarUrl
      // Opponent key has the form "<roleId>_<userId>"
      opponent.key?.split("_")?.takeIf { it.size == 2 }?.let {
        val roleId = it.first()
        targetId = it.last().toIntOrNull()
        targetRoleId = roleId.toIntOrNull()
        // The label is decided from the raw roleId string, so it is still set even when
        // toIntOrNull leaves targetRoleId null.
        targetRole = if (!UserModel.isStudent(roleId)) "Premium Member" else "Basic Member"
        targetName = opponent.name
        targetAvatar = opponent.avatar
      }
    }
  }
}
