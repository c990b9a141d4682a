package com.mellato.realcom.interfaces

import com.mellato.realcom.network.model.UserResultModel

interface UserAdapterListener {
    fun onClickUserItem(data: UserResultModel?)
}
