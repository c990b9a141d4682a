/*
 * Builds repositories from the HTTP API, the Firebase helper and stored preferences; none of these
 * providers is scoped, so each injection point receives a fresh repository while the shared
 * dependencies stay singletons.
 */
package com.mellato.realcom.injection.module

import com.mellato.realcom.network.ApiService
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.repository.ChatRepository
import com.mellato.realcom.repository.DirectMessageRepository
import com.mellato.realcom.repository.SearchUserRepository
import com.mellato.realcom.util.FirebaseUtil
import dagger.Module
import dagger.Provides

@Module
class RepositoryModule {
    @Provides
    fun provideDirectMessageRepository(
        firebaseUtil: FirebaseUtil,
        generalPreference: GeneralPreference
    ): DirectMessageRepository =
        DirectMessageRepository(firebaseUtil, generalPreference)

    @Provides
    fun provideChatRepository(
        apiService: ApiService,
        firebaseUtil: FirebaseUtil,
        generalPreference: GeneralPreference
    ): ChatRepository =
        ChatRepository(apiService, firebaseUtil, generalPreference)

    /**
     * Search relies only on the HTTP API, unlike the chat repository, which also takes the
     * Firebase helper and preferences.
     */
    @Provides
    fun provideSearchUserRepository(apiService: ApiService): SearchUserRepository =
        SearchUserRepository(apiService)
}
