/*
 * Backs a direct-message chat screen: it exposes the repository's message LiveData objects, loads
 * a chat user and uploads attachments, each through a coroutine in viewModelScope. The message
 * fields fill in only after getChats(roomKey) has asked the repository for a room. The
 * repository's Firebase listeners are cleared when the view model is cleared.
 */
package com.mellato.realcom.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mellato.realcom.network.model.AttachmentUploadModel
import com.mellato.realcom.network.model.DataResponse
import com.mellato.realcom.network.model.firebase.DirectMessageModel
import com.mellato.realcom.network.model.firebase.FirebaseUserModel
import com.mellato.realcom.repository.ChatRepository
import com.mellato.realcom.util.FirebaseUtil
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch

class ChatViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val firebaseUtil: FirebaseUtil
) : ViewModel() {

    var isBlocked: Boolean? = null
    var blockedBy: HashMap<String, Any> = hashMapOf()
    /**
     * These three fields are the repository's own LiveData objects, not copies, so whatever the
     * repository posts to them reaches observers here.
     */
    val chats: MutableLiveData<List<DirectMessageModel>> = chatRepository.chats
    val addedChat: MutableLiveData<DirectMessageModel> = chatRepository.addedChat
    val updatedChat: MutableLiveData<DirectMessageModel> = chatRepository.updatedChat
    val firebaseUser = MutableLiveData<FirebaseUserModel>()
    val attachmentUpload = MutableLiveData<DataResponse<List<AttachmentUploadModel>>>()

    /**
     * The coroutine is cancelled if the view model is cleared first; nothing from the call is kept
     * here, and observers read the shared LiveData fields instead.
     */
    fun getChats(roomKey: String) {
        viewModelScope.launch {
            chatRepository.getChats(roomKey)
        }
    }

    fun getFirebaseUser(userIdWithRole: String) {
        viewModelScope.launch {
            // The value is set after the suspend call returns, on the main thread that
            // viewModelScope uses by default, so setting value directly is allowed.
            firebaseUser.value = firebaseUtil.getFirebaseUser(userIdWithRole)
        }
    }

    fun uploadAttachment(attachment: File, videoThumbnail: File? = null) {
        viewModelScope.launch {
            // videoThumbnail can be left null; each finished call replaces attachmentUpload with
            // its own response.
            attachmentUpload.value = chatRepository.uploadAttachment(attachment, videoThumbnail)
        }
    }

    override fun onCleared() {
        super.onCleared()
        chatRepository.clearFirebaseEventListener()
    }
}
