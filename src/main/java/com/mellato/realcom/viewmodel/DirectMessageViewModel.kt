/*
 * Hands the UI the repository's chat room LiveData and starts room loading in viewModelScope. When
 * the ViewModel is cleared, it tells the repository to clear its event listener.
 */
package com.mellato.realcom.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.repository.DirectMessageRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class DirectMessageViewModel @Inject constructor(
    private val directMessageRepository: DirectMessageRepository
) : ViewModel() {

    /**
     * These are the repository's own LiveData instances, not copies, so anything the repository
     * posts reaches observers here directly.
     */
    val rooms: MutableLiveData<List<ChatRoomModel>> = directMessageRepository.rooms
    val addedRoom: MutableLiveData<ChatRoomModel> = directMessageRepository.addedRoom
    val updatedRoom: MutableLiveData<ChatRoomModel> = directMessageRepository.updatedRoom

    fun getChatRooms() {
        viewModelScope.launch {
            directMessageRepository.getRooms()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The repository's listener cleanup is tied to this ViewModel's lifetime and runs once the
        // owning screen is gone for good.
        directMessageRepository.clearFirebaseEventListener()
    }
}
