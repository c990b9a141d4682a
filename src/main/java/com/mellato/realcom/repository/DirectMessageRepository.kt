/*
 * Keeps the signed-in user's direct-message rooms in LiveData. getRooms publishes an initial list
 * from FirebaseUtil and then listens on two room queries, so new rooms go to addedRoom and changed
 * ones go to updatedRoom. getBlockRooms keeps blockRooms in step with a third query. Every
 * snapshot passes through getChatRoom, which drops rooms the user is not a member of. Listener
 * objects are created once and reused, and clearFirebaseEventListener detaches them all without
 * discarding them.
 */
package com.mellato.realcom.repository

import androidx.lifecycle.MutableLiveData
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.util.FirebaseUtil
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class DirectMessageRepository(
    private val firebaseUtil: FirebaseUtil,
    private val generalPreference: GeneralPreference
) {

    /**
     * Lazy, so it is read from preferences once, on first use, and later changes to the stored
     * user are not seen.
     */
    private val userIdWithRole by lazy { generalPreference.getUserModel()?.getUserIdWithRole() }
    val rooms = MutableLiveData<List<ChatRoomModel>>()
    val addedRoom = MutableLiveData<ChatRoomModel>()
    val updatedRoom = MutableLiveData<ChatRoomModel>()
    val blockRooms = MutableLiveData<List<ChatRoomModel>>()
    private var roomListener: ChildEventListener? = null
    private val firstRoomsQuery by lazy { firebaseUtil.getRoomsInFirstRef() }
    private val secondRoomsQuery by lazy { firebaseUtil.getRoomsInSecondRef() }
    private var blockRoomListener: ValueEventListener? = null
    private val blockRoomsQuery by lazy { firebaseUtil.getBlockRoomsRef() }

    suspend fun getRooms() {
        val list = firebaseUtil.getRooms()
        // The rooms list is set before the listeners attach, so onChildAdded can skip the children
        // that Firebase replays for rooms already in this list.
        rooms.value = list
        addFirebaseEventListener()
    }

    private fun addFirebaseEventListener() {
        if (roomListener == null) {
            roomListener = object : ChildEventListener {
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    // If rooms.value is still null, this evaluates to null rather than false, so
                    // no room is emitted.
                    if (rooms.value?.any { room -> room.key == snapshot.key } == false) {
                        getChatRoom(snapshot)?.let { room ->
                            addedRoom.value = room
                        }
                    }
                }

                // A change is emitted whether or not the room was in the initial list.
                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                    getChatRoom(snapshot)?.let { room ->
                        updatedRoom.value = room
                    }
                }

                override fun onChildRemoved(snapshot: DataSnapshot) {

                }

                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

                }

                override fun onCancelled(error: DatabaseError) {

                }
            }
        } else {
            // On a repeat call, this detaches the listener from both queries before it is re-added
            // below, so it never ends up registered twice. It also detaches the block-room
            // listener.
            clearFirebaseEventListener()
        }
        roomListener?.also { listener ->
            firstRoomsQuery.addChildEventListener(listener)
            secondRoomsQuery.addChildEventListener(listener)
        }
    }

    /**
     * Returns null when parsing throws or when the user is not a member.
     */
    private fun getChatRoom(snapshot: DataSnapshot): ChatRoomModel? {
        try {
            val room = snapshot.getValue(ChatRoomModel::class.java)
            if (room?.member?.contains(userIdWithRole) == true) {
                room.key = snapshot.key
                // Name, image and role are overwritten only when last-message data exists;
                // otherwise the values stored in the room stay.
                val lastMessageData = room.getLastMessageData(userIdWithRole)
                if (lastMessageData != null) {
                    room.name = lastMessageData.name
                    room.image = lastMessageData.avatar
                    room.role = lastMessageData.roleId
                }
                return room
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun clearFirebaseEventListener() {
        roomListener?.also { listener ->
            firstRoomsQuery.removeEventListener(listener)
            secondRoomsQuery.removeEventListener(listener)
        }

        blockRoomListener?.also { listener ->
            blockRoomsQuery.removeEventListener(listener)
        }
    }

    fun getBlockRooms() {
        // Calling this again detaches the existing listener from the query before adding it back.
        if (blockRoomListener == null) {
            blockRoomListener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val list = ArrayList<ChatRoomModel>()
                    for (childSnapshot in snapshot.children) {
                        getChatRoom(childSnapshot)?.let { list.add(it) }
                    }
                    // Replaces the whole list on every change, keeping only rooms that getChatRoom
                    // accepts.
                    blockRooms.value = list
                }

                override fun onCancelled(error: DatabaseError) {
                    error.toException().printStackTrace()
                }
            }
        }
        blockRoomListener?.also { listener ->
            blockRoomsQuery.removeEventListener(listener)
            blockRoomsQuery.addValueEventListener(listener)
        }
    }

}
