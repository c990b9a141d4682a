package com.mellato.realcom.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mellato.realcom.network.model.DataResponse
import com.mellato.realcom.network.model.UserResultModel
import com.mellato.realcom.repository.SearchUserRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class SearchUserViewModel @Inject constructor(
    private val searchUserRepository: SearchUserRepository
) : ViewModel() {

    val searchUserResults = MutableLiveData<DataResponse<List<UserResultModel>>>()

    fun searchData(query: String) {
        viewModelScope.launch {
            // Every call starts a separate coroutine, and whichever search finishes last sets the
            // value, even if it came from an older query.
            searchUserResults.value = searchUserRepository.searchUser(query)
        }
    }
}
