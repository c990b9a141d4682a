/*
 * Runs user searches through the repository and publishes each result to searchUserResults. Only
 * one search job is kept alive, because the previous one is cancelled before the next one starts.
 */
package com.mellato.realcom.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mellato.realcom.network.model.DataResponse
import com.mellato.realcom.network.model.UserResultModel
import com.mellato.realcom.repository.SearchUserRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchUserViewModel @Inject constructor(
    private val searchUserRepository: SearchUserRepository
) : ViewModel() {

    val searchUserResults = MutableLiveData<DataResponse<List<UserResultModel>>>()

    /**
     * Holds the most recent search coroutine and stays null until the first searchData call.
     */
    private var searchJob: Job? = null

    fun searchData(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Every call cancels the previous search, so only the latest query sets the value.
            val result = searchUserRepository.searchUser(query)
            // If cancellation arrived after searchUser returned, this check drops the stale
            // result.
            if (isActive) {
                searchUserResults.value = result
            }
        }
    }
}
