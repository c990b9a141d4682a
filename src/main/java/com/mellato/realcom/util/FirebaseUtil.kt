/*
 * Wraps Firebase Realtime Database access for one-to-one direct-message chat between the stored
 * user and an opponent. Each room keeps a two-element member list, so room lookups run one query
 * for the user at index 0 and another for index 1 and join the results. roomExistCheck chains both
 * reads through a callback and hands back either an existing room key or a freshly pushed one.
 * Sending creates the room first when flagged new, then writes the message, stamps last_message_at
 * and posts a notification through the ApiService given to setApiService. Blocking rewrites the
 * room's blocked_by map.
 */
package com.mellato.realcom.util

import com.mellato.realcom.const_.FirebaseDatabaseConst
import com.mellato.realcom.handler.service.URLConfig
import com.mellato.realcom.network.ApiService
import com.mellato.realcom.network.entity.DirectMessageNotificationEntity
import com.mellato.realcom.network.entity.DirectMessagePayloadEntity
import com.mellato.realcom.network.entity.SendDirectMessageAttachmentEntity
import com.mellato.realcom.network.entity.SendDirectMessageOnlyEntity
import com.mellato.realcom.network.entity.firebase.BlockedByEntity
import com.mellato.realcom.network.entity.firebase.ChatRoomEntity
import com.mellato.realcom.network.entity.firebase.DirectMessageEntity
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.network.model.firebase.FirebaseUserModel
import com.mellato.realcom.preference.GeneralPreference
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class FirebaseUtil(private val generalPreference: GeneralPreference) {
    /**
     * Both getters read GeneralPreference again on every access, so each query and write uses
     * whichever user is stored at that moment and not the one stored at construction.
     */
    private val userModel get() = generalPreference.getUserModel()
    private val userIdWithRole get() = userModel?.userIdWithRole

    // Get Database
    private fun getDatabaseInstance(): DatabaseReference {
        // Every reference in this class is rooted at the URLConfig.FIREBASE path, so changing that
        // value moves users, rooms and messages together.
        return FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE)
    }

    /**
     * The room node and its messages node are resolved separately through FirebaseDatabaseConst;
     * pushDirectMessage relies on the messages ref's parent to reach the node it stamps with
     * last_message_at.
     */
    fun getRoomRef(roomKey: String): DatabaseReference =
        getDatabaseInstance().child(FirebaseDatabaseConst.getDirectMessageRoomKey(roomKey))

    fun getRoomMessagesRef(roomKey: String): DatabaseReference =
        getDatabaseInstance().child(FirebaseDatabaseConst.getDirectMessagesKey(roomKey))

    // Get Database Reference
    private val usersRef: DatabaseReference get() = getDatabaseInstance().child(FirebaseDatabaseConst.USERS)
    private val directMessagesRef: DatabaseReference get() = getDatabaseInstance().child(FirebaseDatabaseConst.DIRECT_MESSAGES)

    /**
     * A Realtime Database query can order by only one child, so finding every room of the user
     * takes this query (user at member/0) plus getRoomsInSecondRef (user at member/1).
     */
    fun getRoomsInFirstRef(): Query = directMessagesRef.orderByChild("member/0").equalTo(userIdWithRole)

    fun getRoomsInSecondRef(): Query = directMessagesRef.orderByChild("member/1").equalTo(userIdWithRole)

    /**
     * Matches rooms whose blocked_by entry for the current user has status true, which is the
     * shape blockDMRoom writes through BlockedByEntity.
     */
    fun getBlockRoomsRef(): Query = directMessagesRef.orderByChild("blocked_by/$userIdWithRole/status").equalTo(true)

    // API Service
    private var apiService: ApiService? = null

    // setter
    fun setApiService(apiService: ApiService) {
        // Without this call apiService stays null and sendDirectMessageNotification skips the
        // request through the safe call, although messages are still written.
        this.apiService = apiService
    }

    /**
     * suspendCoroutine bridges the one-shot listener, so the caller suspends until exactly one of
     * the two callbacks resumes it.
     */
    suspend fun getFirebaseUser(userId: String): FirebaseUserModel? = suspendCoroutine {
        usersRef.child(userId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    // A snapshot that cannot be mapped to FirebaseUserModel resumes with null, the
                    // same as a missing user, rather than throwing; on success the snapshot key is
                    // copied into the model's key.
                    var user = try {
                        p0.getValue(FirebaseUserModel::class.java)?.apply {
                            key = p0.key
                        }
                    } catch (error: Exception) {
                        null
                    }

                    it.resume(user)
                }

                override fun onCancelled(p0: DatabaseError) {
                    // Database cancellation, such as a permission failure, is rethrown to the
                    // suspended caller as an exception.
                    it.resumeWithException(p0.toException())
                }
            })
    }

    // function to get rooms
    internal suspend fun getRoomsInFirst(): List<ChatRoomModel> = suspendCoroutine {
        getRoomsInFirstRef()
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    val listRooms = arrayListOf<ChatRoomModel>()
                    // Each child goes through getChatRoom, so rooms that fail to parse or do not
                    // list the current user are dropped silently.
                    p0.children.forEach { directMessageChild ->
                        getChatRoom(directMessageChild)?.let { chatRoomModel ->
                            listRooms.add(chatRoomModel)
                        }
                    }

                    it.resume(listRooms)
                }

                override fun onCancelled(p0: DatabaseError) {
                    it.resumeWithException(p0.toException())
                }
            })
    }

    internal suspend fun getRoomsInSecond(): List<ChatRoomModel> = suspendCoroutine {
        getRoomsInSecondRef()
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    val listRooms = arrayListOf<ChatRoomModel>()
                    p0.children.forEach { directMessageChild ->
                        getChatRoom(directMessageChild)?.let { chatRoomModel ->
                            listRooms.add(chatRoomModel)
                        }
                    }

                    it.resume(listRooms)
                }

                override fun onCancelled(p0: DatabaseError) {
                    it.resumeWithException(p0.toException())
                }
            })
    }

    suspend fun getRooms(): MutableList<ChatRoomModel> {
        val listRooms: ArrayList<ChatRoomModel> = arrayListOf()

        // The two reads run one after the other, and an exception from either propagates out of
        // getRooms.
        listRooms.addAll(getRoomsInFirst())
        listRooms.addAll(getRoomsInSecond())

        // Sorting ascending and then reversing gives newest first; rooms with lastUpdate 5, 9 and
        // 7 come out as 9, 7, 5.
        return listRooms
            .sortedBy { it.lastUpdate }
            .asReversed().toMutableList()
    }

    interface OnRoomCheckListener {
        /**
         * status is false only when a read is cancelled, and roomKey and isNewRoom are then null;
         * otherwise isNewRoom says whether the key came from a push.
         */
        fun OnComplete(status: Boolean, roomKey: String?, isNewRoom: Boolean?)
    }

    /**
     * Exactly one OnComplete call happens per check: a match in this read, a cancellation, or the
     * result of roomExistCheckInSecond.
     */
    fun roomExistCheck(opponentIdWithRole: String, onRoomCheckListener: OnRoomCheckListener) {
        getRoomsInFirstRef()
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    for (data in p0.children) {
                        val model = getChatRoomValue(data)

                        val member = model?.member
                        // Only rooms with exactly two members count, and here the opponent must
                        // sit at index 1 because the current user matched index 0.
                        if (member != null && member.size == 2 && member[1] == opponentIdWithRole) {
                            onRoomCheckListener.OnComplete(true, data.key, false)
                            return
                        }
                    }

                    // Reached only when no room with the user first and the opponent second was
                    // found.
                    roomExistCheckInSecond(opponentIdWithRole, onRoomCheckListener)
                }

                override fun onCancelled(p0: DatabaseError) {
                    onRoomCheckListener.OnComplete(false, null, null)
                }
            })
    }

    private fun roomExistCheckInSecond(
        opponentIdWithRole: String,
        onRoomCheckListener: OnRoomCheckListener
    ) {
        getRoomsInSecondRef()
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    for (data in p0.children) {
                        val model = getChatRoomValue(data)

                        val member = model?.member
                        // Mirror of the first check: the user matched index 1, so the opponent
                        // must be at index 0.
                        if (member != null && member.size == 2 && member[0] == opponentIdWithRole) {
                            onRoomCheckListener.OnComplete(true, data.key, false)
                            return
                        }
                    }

                    // No matching room found, so hand out a fresh key for a new room
                    val roomKey = p0.ref.push().key
                    // No data is written here; the room exists only after a send with isNewRoom
                    // true makes createDirectMessageRoom store it under this key.
                    onRoomCheckListener.OnComplete(true, roomKey, true)
                }

                override fun onCancelled(p0: DatabaseError) {
                    onRoomCheckListener.OnComplete(false, null, null)
                }
            })
    }

    /**
     * Mapping errors are logged with their stack trace and turned into null, so one malformed room
     * never aborts a listing.
     */
    private fun getChatRoomValue(snapshot: DataSnapshot): ChatRoomModel? {
        var chatRoomModel: ChatRoomModel?
        try {
            chatRoomModel = snapshot.getValue(ChatRoomModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace();
            chatRoomModel = null;
        }
        return chatRoomModel
    }

    internal fun getChatRoom(snapshot: DataSnapshot): ChatRoomModel? {
        var chatRoomModel = getChatRoomValue(snapshot)

        // The comparison with true also rejects rooms whose model or member list is null, not only
        // lists lacking the current user.
        if (chatRoomModel?.member?.contains(userIdWithRole) != true) {
            chatRoomModel = null
        }

        return chatRoomModel?.apply {
            key = snapshot.key

            // The name and avatar returned by getLastMessageData for the current user overwrite
            // the room's name and image; when it returns null those fields keep their stored
            // values.
            val lastMessageData = getLastMessageData(userIdWithRole)

            lastMessageData?.let {
                name = it.name
                image = it.avatar
            }
        }
    }

    // function to create private room
    private fun createDirectMessageRoom(
        roomKey: String,
        opponentIdWithRole: String,
        timestamp: Map<String, String>,
        listener: (success: Boolean) -> Unit
    ) {
        val ref = getRoomRef(roomKey)

        val array: ArrayList<String> = arrayListOf()
        // The current user is added first, so the creator becomes member[0] and the opponent
        // member[1], the layout roomExistCheck searches for.
        userModel?.userIdWithRole?.let { array += it }
        array += opponentIdWithRole

        // The size is 2 only when a user model is stored; otherwise nothing is written and the
        // listener gets false.
        if (array.size == 2) {
            // setValue replaces the whole room node with the timestamp map and the two members.
            ref.setValue(ChatRoomEntity(timestamp, array)).addOnCompleteListener {
                listener.invoke(it.isSuccessful)
            }
        } else {
            listener.invoke(false)
        }
    }

    // function to send message
    fun sendDirectMessage(
        roomKey: String,
        sendDirectMessageOnlyEntity: SendDirectMessageOnlyEntity
    ) {
        // isNewRoom is nullable, and only an explicit true creates the room; null or false goes
        // straight to pushDirectMessage.
        if (sendDirectMessageOnlyEntity.isNewRoom == true) {
            sendDirectMessageOnlyEntity.opponentData.key?.let {
                // The message is pushed only when room creation succeeded. If the opponent key
                // is null, nothing is created or sent.
                createDirectMessageRoom(roomKey, it, sendDirectMessageOnlyEntity.timestamp) { success ->
                    if (success) pushDirectMessage(roomKey, sendDirectMessageOnlyEntity)
                }
            }
        } else {
            pushDirectMessage(roomKey, sendDirectMessageOnlyEntity)
        }
    }

    // function to send message
    fun sendDirectMessage(
        roomKey: String,
        sendDirectMessageAttachmentEntity: SendDirectMessageAttachmentEntity
    ) {
        if (sendDirectMessageAttachmentEntity.isNewRoom == true) {
            sendDirectMessageAttachmentEntity.opponentData.key?.let {
                createDirectMessageRoom(
                    roomKey,
                    it,
                    sendDirectMessageAttachmentEntity.timestamp
                ) { success ->
                    if (success) pushDirectMessage(roomKey, sendDirectMessageAttachmentEntity)
                }
            }
        } else {
            pushDirectMessage(roomKey, sendDirectMessageAttachmentEntity)
        }
    }

    private fun pushDirectMessage(
        roomKey: String,
        sendDirectMessageEntity: SendDirectMessageOnlyEntity
    ) {
        // push() makes a unique child key locally, with no network round trip, and the message is
        // then written under that key.
        val ref = getRoomMessagesRef(roomKey)

        ref.push().key?.let {
            // When no user model is stored the message is dropped without any error reaching the
            // caller.
            userModel?.let { userModel ->
                val directMessageEntity = DirectMessageEntity.getDirectMessageEntity(
                    userModel,
                    sendDirectMessageEntity
                ).apply {
                    this.roomKey = roomKey
                }

                ref.child(it).setValue(directMessageEntity).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // The node one level above the messages path gets last_message_at set to
                        // the message's timestamp map; this write is not awaited, so its failure
                        // does not stop the notification.
                        ref.parent?.updateChildren(
                            mapOf("last_message_at" to sendDirectMessageEntity.timestamp)
                        )

                        // The notification is sent only after the message write succeeds and is
                        // addressed to the opponent's key.
                        sendDirectMessageNotification(
                            DirectMessageNotificationEntity(
                                title = directMessageEntity.fromName,
                                message = directMessageEntity.message,
                                payload = DirectMessagePayloadEntity(
                                    room = roomKey,
                                    avatar = directMessageEntity.data?.fromAvatar,
                                    userRole = directMessageEntity.data?.fromRoleId?.toString(),
                                    userId = directMessageEntity.data?.fromId?.toString(),
                                    name = directMessageEntity.data?.fromName
                                ),
                                receiverId = sendDirectMessageEntity.opponentData.key
                            )
                        )
                    }
                }
            }
        }
    }

    private fun pushDirectMessage(
        roomKey: String,
        sendDirectMessageEntity: SendDirectMessageAttachmentEntity
    ) {
        val ref = getRoomMessagesRef(roomKey)

        ref.push().key?.let {
            userModel?.let { userModel ->
                val directMessageEntity = DirectMessageEntity.getDirectMessageEntity(
                    userModel,
                    sendDirectMessageEntity
                ).apply {
                    this.roomKey = roomKey
                }

                ref.child(it).setValue(directMessageEntity).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        ref.parent?.updateChildren(
                            mapOf("last_message_at" to sendDirectMessageEntity.timestamp)
                        )

                        sendDirectMessageNotification(
                            DirectMessageNotificationEntity(
                                title = directMessageEntity.fromName,
                                message = directMessageEntity.message.takeUnless {it.isNullOrBlank()} ?: "(Attachment)",
                                payload = DirectMessagePayloadEntity(
                                    room = roomKey,
                                    avatar = directMessageEntity.data?.fromAvatar,
                                    userRole = directMessageEntity.data?.fromRoleId?.toString(),
                                    userId = directMessageEntity.data?.fromId?.toString(),
                                    name = directMessageEntity.data?.fromName
                                ),
                                receiverId = sendDirectMessageEntity.opponentData.key
                            )
                        )
                    }
                }
            }
        }
    }

    internal fun sendDirectMessageNotification(
        directMessageNotificationEntity: DirectMessageNotificationEntity
    ) {
        // The blocking execute call runs on the IO dispatcher and this method returns at once;
        // exceptions are only printed, never passed to the caller.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response =
                    apiService?.sendDirectMessageNotification(directMessageNotificationEntity)
                        ?.execute()
                val responseBody = response?.body()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun blockDMRoom(
        roomKey: String,
        currentValue: HashMap<String, Any>,
        userIdWithRole: String,
        listener: ((isFailed: Boolean) -> Unit)? = null
    ) {
        // The caller's map is changed in place, and updateChildren then replaces the whole
        // blocked_by child with it, so entries missing from currentValue are removed from the
        // room.
        currentValue[userIdWithRole] = BlockedByEntity()
        getRoomRef(roomKey).updateChildren(
            mapOf("blocked_by" to currentValue),
            object : DatabaseReference.CompletionListener {
                override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
                    // The callback receives true when the write failed and false when it
                    // succeeded, because it passes error != null.
                    listener?.invoke(error != null)
                }

            }
        )
    }

    fun unblockDMRoom(
        roomKey: String,
        currentValue: HashMap<String, Any>,
        userIdWithRole: String,
        listener: ((isFailed: Boolean) -> Unit)? = null
    ) {
        // Removing an id that is not in the map leaves it unchanged, but the full blocked_by map
        // is still written back.
        currentValue.remove(userIdWithRole)
        getRoomRef(roomKey).updateChildren(
            mapOf("blocked_by" to currentValue),
            object : DatabaseReference.CompletionListener {
                override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
                    // The callback receives true when the write failed and false when it
                    // succeeded, because it passes error != null.
                    listener?.invoke(error != null)
                }
            }
        )
    }

}
