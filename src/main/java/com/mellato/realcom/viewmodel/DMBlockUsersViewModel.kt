/*
 * Gives a screen the list of blocked chat rooms that the direct-message repository holds. Calling
 * getBlockRooms asks the repository to load them into the shared blockRooms LiveData, and clearing
 * the view model tells the repository to drop its Firebase event listeners.
 */
package com.mellato.realcom.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.repository.DirectMessageRepository
import javax.inject.Inject

class DMBlockUsersViewModel @Inject constructor(
    private val directMessageRepository: DirectMessageRepository
) : ViewModel() {

    /**
     * Shares the repository's LiveData, so it fills in only after getBlockRooms runs.
     */
    val blockRooms: MutableLiveData<List<ChatRoomModel>> = directMessageRepository.blockRooms

    fun getBlockRooms() {
        // Called directly with no coroutine, so the repository method here does not suspend.
        directMessageRepository.getBlockRooms()
    }

    override fun onCleared() {
        super.onCleared()
        directMessageRepository.clearFirebaseEventListener()
    }
}
