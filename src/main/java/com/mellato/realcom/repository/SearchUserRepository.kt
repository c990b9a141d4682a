/*
 * Runs the search call on the IO dispatcher and returns the response body. It returns null when
 * the call throws or when the body is null.
 */
package com.mellato.realcom.repository

import com.mellato.realcom.network.ApiService
import com.mellato.realcom.network.model.DataResponse
import com.mellato.realcom.network.model.UserResultModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchUserRepository(private val apiService: ApiService) {

    suspend fun searchUser(query: String): DataResponse<List<UserResultModel>>? {
        return withContext(Dispatchers.IO) {
            try {
                apiService.searchUser(query).execute()?.body()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
