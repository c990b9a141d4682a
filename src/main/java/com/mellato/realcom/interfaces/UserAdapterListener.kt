package com.mellato.realcom.interfaces

import com.mellato.realcom.network.model.UserResultModel

/**
 * Callback raised when a user row of a search result is tapped.
 */
interface UserAdapterListener {

    fun onClickUserItem(data: UserResultModel?)

}
