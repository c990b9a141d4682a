/*
 * Loads one chat room's messages from Firebase ordered by created_at, publishes them through
 * LiveData, then keeps watching the room for new and edited messages. getChats must run first: it
 * sets the shared chatsQuery, and its one-shot load fills chats before the child listener is
 * attached to that same query. Attachment upload is a separate multipart request through
 * ApiService.
 */
package com.mellato.realcom.repository

import androidx.lifecycle.MutableLiveData

import com.mellato.realcom.network.ApiService
import com.mellato.realcom.network.model.AttachmentUploadModel
import com.mellato.realcom.network.model.DataResponse
import com.mellato.realcom.network.model.firebase.DirectMessageModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.util.FirebaseUtil
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ChatRepository(private val apiService: ApiService, private val firebaseUtil: FirebaseUtil, private val generalPreference: GeneralPreference) {
    val chats = MutableLiveData<List<DirectMessageModel>>()
    val addedChat = MutableLiveData<DirectMessageModel>()
    val updatedChat = MutableLiveData<DirectMessageModel>()
    /**
     * Read once, on first use; later changes to the stored user model are not picked up, and it is
     * null when no user model is stored.
     */
    private val userIdWithRole:String? by lazy {
        generalPreference.getUserModel()?.userIdWithRole
    }
    private var chatsQuery: Query? = null
    private var chatListener: ChildEventListener? = null

    suspend fun getChats(roomKey: String){
        // Detaches the listener from the previous room's query before chatsQuery is replaced, so
        // that room stops delivering events.
        clearFirebaseEventListener()
        chatsQuery =firebaseUtil.getRoomMessagesRef(roomKey).orderByChild("created_at")
        withContext(Dispatchers.IO){
            chatsQuery?.addListenerForSingleValueEvent(object: ValueEventListener{
                override fun onDataChange(snapshot: DataSnapshot) {
                    val items = mutableListOf<DirectMessageModel>()
                    for (i in snapshot.children){
                        getDirectMessageModel(i)?.let { items.add(it) }
                    }

                    // Set before the child listener is attached, because onChildAdded compares
                    // incoming keys against this list.
                    chats.value = items

                    // A newly attached child listener first replays every existing child through
                    // onChildAdded; the key check there keeps those replays out of addedChat.
                    addFirebaseEventListener()
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
        }
    }

    /**
     * Returns null when the snapshot cannot be mapped, so callers simply skip that message; the
     * model's key is copied from the snapshot key.
     */
    private fun getDirectMessageModel(snapshot: DataSnapshot): DirectMessageModel? {
        return try{
            snapshot.getValue(DirectMessageModel::class.java)?.apply { key = snapshot.key }
        }catch (e: Exception){
            null
        }
    }

    private fun addFirebaseEventListener() {
        // The first call creates the listener; later calls reuse the same object, detaching it
        // from the current query first so it is not registered there twice.
        if (chatListener == null){
            chatListener = object: ChildEventListener{
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    getDirectMessageModel(snapshot)?.let {
                        // mark messages from other users as read by the current user
                        if (it.fromId != userIdWithRole && !it.isRead){
                            snapshot.ref.child("readed_by").updateChildren(mapOf(userIdWithRole to ServerValue.TIMESTAMP))
                        }
                        // only report messages not already in the loaded list
                        if (chats.value?.any { chat -> chat.key == snapshot.key } == false){
                            addedChat.value = it
                        }
                    }
                }

                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                    getDirectMessageModel(snapshot)?.let {
                        updatedChat.value = it
                    }
                }

                override fun onChildRemoved(snapshot: DataSnapshot) {

                }

                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

                }

                override fun onCancelled(error: DatabaseError) {

                }
            }
        }else{
            clearFirebaseEventListener()
        }

        chatListener?.let { chatsQuery?.addChildEventListener(it) }
    }

    /**
     * execute() blocks the calling thread, hence the IO dispatcher. The attachment is sent as
     * files[0], and the thumbnail as files[1] only when one is given. Returns null when the body
     * is empty or any exception is thrown.
     */
    suspend fun uploadAttachment(attachment: File, videoThumbnail: File? = null): DataResponse<List<AttachmentUploadModel>>? = withContext(Dispatchers.IO){
        try {
            val imagePart = attachment.asRequestBody("multipart/form-data".toMediaTypeOrNull()).let {
                MultipartBody.Part.createFormData(
                    "files[0]",
                    attachment.name,
                    it
                )
            }

            val thumbnailPart = videoThumbnail?.asRequestBody("multipart/form-data".toMediaTypeOrNull())?.let {
                MultipartBody.Part.createFormData(
                    "files[1]",
                    videoThumbnail.name,
                    it
                )
            }

            apiService.uploadAttachment(imagePart, thumbnailPart).execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Does nothing before a listener exists, and keeps the listener reference so
     * addFirebaseEventListener can reuse it.
     */
    fun clearFirebaseEventListener() {
        chatListener?.let { chatsQuery?.removeEventListener(it) }
    }
}
