/*
 * Shows one direct-message chat room: it reads the room key and the other member's details from
 * the launching Intent, loads and streams messages through ChatViewModel into a RecyclerView, and
 * sends text or picked attachments. onCreate depends on call order: processIntent must run first
 * because it sets roomKey, the Firebase room reference and its listener, which getChats and the
 * later listener attach rely on. The room listener keeps viewModel.isBlocked, viewModel.blockedBy
 * and isNewRoom current, and these gate every send and menu action. Picked photos and documents
 * pass through onActivityResult to ChatAttachmentPreviewActivity; videos go through the trimmer
 * first. A local broadcast receiver, registered only between onStart and onStop, cancels
 * notifications for this room.
 */
package com.mellato.realcom.ui.activity

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellato.realcom.R
import com.mellato.realcom.base.BasePeekViewActivity
import com.mellato.realcom.const_.DirectoryConst
import com.mellato.realcom.databinding.ActivityChatBinding
import com.mellato.realcom.enums.ChatAttachmentType
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogAdapter
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogOption
import com.mellato.realcom.handler.service.URLConfig
import com.mellato.realcom.handler.webView.WebViewActivity
import com.mellato.realcom.injection.component.AppComponent
import com.mellato.realcom.interfaces.ChatListener
import com.mellato.realcom.modules.others.ImageViewer
import com.mellato.realcom.modules.others.VideoStreamActivity
import com.mellato.realcom.network.ApiService
import com.mellato.realcom.network.entity.SendDirectMessageOnlyEntity
import com.mellato.realcom.network.model.UserModel
import com.mellato.realcom.network.model.firebase.AttachmentDataModel
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.network.model.firebase.FirebaseUserModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.ui.adapters.ChatAdapter
import com.mellato.realcom.util.DateUtil
import com.mellato.realcom.util.FirebaseUtil
import com.mellato.realcom.util.ImageUtil
import com.mellato.realcom.viewmodel.ChatViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.gowtham.library.utils.TrimVideo
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.yarolegovich.lovelydialog.LovelyChoiceDialog
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.utils.ContentUriUtils
import java.io.File
import java.net.URLConnection
import javax.inject.Inject

/**
 * viewModel comes from the base class; this activity reads its chats, addedChat, updatedChat and
 * firebaseUser LiveData and writes its isBlocked and blockedBy fields from the room snapshot.
 */
class ChatActivity : BasePeekViewActivity<ChatViewModel>() {

    lateinit var binding: ActivityChatBinding

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var firebaseUtil: FirebaseUtil

    @Inject
    lateinit var generalPreference: GeneralPreference

    @Inject
    lateinit var imageUtil: ImageUtil

    @Inject
    lateinit var dateUtil: DateUtil

    /**
     * Stays null when the Intent has no room key, and every Firebase call below is wrapped in
     * roomKey?.let, so a missing key turns those calls into no-ops.
     */
    @JvmField
    var roomKey: String? = null

    /**
     * Read from the preference once, on first access, and cached for the activity's life;
     * blockUser and isBlocked read the preference again instead of using this value.
     */
    val userIdWithRole: String? by lazy {
        generalPreference.getUserModel()?.userIdWithRole
    }

    /**
     * firebaseRoomRef and firebaseRoomValueEventListener form a pair: the same instances are added
     * in onCreate and removed in onDestroy, so neither may be replaced in between.
     */
    private var firebaseRoomRef: DatabaseReference? = null
    private var firebaseRoomMessageRef: DatabaseReference? = null
    private var firebaseRoomValueEventListener: ValueEventListener? = null

    /**
     * Both picker buttons reuse this one builder, so each click sets every option it depends on
     * rather than relying on values left by the other button.
     */
    private val filePicker: FilePickerBuilder by lazy { FilePickerBuilder.getInstance() }

    private var chatAdapter: ChatAdapter? = null
    private var chatLayoutManager: LinearLayoutManager? = null

    /**
     * The launching Intent's Bundle, kept so the room listener can change its new-room flag and
     * onActivityResult can hand the same Bundle to the preview screen.
     */
    private var extras: Bundle? = null

    /**
     * Filled field by field by the setOpponent methods, first from Intent extras and then from
     * viewModel.firebaseUser; each send passes it inside SendDirectMessageOnlyEntity.
     */
    val opponentData: FirebaseUserModel by lazy { FirebaseUserModel() }

    /**
     * Passed with every text message; it starts from the Intent flag and drops to false once a
     * room snapshot shows the node exists.
     */
    private var isNewRoom: Boolean? = false

    private val localBroadcastManager: LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(this)
    }
    /**
     * Stays null if processIntent returns early for a missing room key, and onStart and onStop
     * then skip registration.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * Each handler returns without opening anything when a needed argument is null.
     */
    private val chatListener: ChatListener by lazy {
        object : ChatListener {
            override fun onImageClicked(imageUrl: String?) {
                if (imageUrl == null) return
                val intent = Intent(this@ChatActivity, ImageViewer::class.java)
                intent.putExtra("path", imageUrl)
                startActivity(intent)
            }

            override fun onDocumentClicked(documentName: String?, documentUrl: String?) {
                if (documentName == null || documentUrl == null) return
                val intent = Intent(this@ChatActivity, WebViewActivity::class.java)
                intent.putExtra("title", documentName)
                // The document URL is appended to the URLConfig.URL_GDRIVE_EMBED prefix, so
                // WebViewActivity loads that combined address, not the bare document URL.
                intent.putExtra("url", URLConfig.URL_GDRIVE_EMBED + documentUrl)
                startActivity(intent)
            }

            override fun onVideoClicked(videoName: String?, videoUrl: String?) {
                if (videoName == null || videoUrl == null) return
                startActivity(VideoStreamActivity.newIntent(this@ChatActivity, videoName, videoUrl))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come before processIntent, since every firebaseUtil call below runs after this
        // line; the injected fields must already be set when super.onCreate returns.
        firebaseUtil.setApiService(apiService)

        processIntent()
        setupToolbar()
        setupSendView()
        setupRecyclerView()

        // The room listener is attached after the chat request; the Firebase client delivers the
        // room's current value once on attach and again on each change.
        getChats()
        firebaseRoomValueEventListener?.let {
            firebaseRoomRef?.addValueEventListener(it)
        }
    }

    private fun processIntent() {
        intent.run {
            this@ChatActivity.extras = this.extras

            // newIntent stores null for an absent avatar or name, getStringExtra then returns
            // null, and these setters are skipped, leaving the header empty until firebaseUser
            // arrives.
            getStringExtra(EXTRA_OPPONENT_AVATAR_KEY)?.let { setOpponentAvatar(it) }

            getStringExtra(EXTRA_OPPONENT_NAME_KEY)?.let { setOpponentName(it) }

            getStringExtra(EXTRA_USER_WITH_ROLE_KEY)?.let {
                setOpponentRole(it)
                // The profile fetched here arrives through viewModel.firebaseUser and overwrites
                // the header set from the extras.
                viewModel.getFirebaseUser(it)
            }
            isNewRoom = getBooleanExtra(EXTRA_NEW_ROOM_KEY, false)

            roomKey = getStringExtra(EXTRA_ROOM_KEY)
            if (roomKey == null) {
                Toast.makeText(this@ChatActivity, "Chat room not found", Toast.LENGTH_LONG).show()
                // return only leaves this run block; onCreate still runs the setup steps, where
                // the null roomKey and null listener make getChats and the listener attach do
                // nothing.
                onBackPressed()
                return
            }

            // roomKey is a mutable property, so the null check above does not smart-cast it; the
            // !! restates that check.
            firebaseRoomRef = firebaseUtil.getRoomRef(roomKey!!)
            firebaseRoomMessageRef = firebaseUtil.getRoomMessagesRef(roomKey!!)
            firebaseRoomValueEventListener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    try {
                        // getValue yields null while the room node does not exist, so a room not
                        // written yet keeps isNewRoom as it came from the Intent.
                        val data = snapshot.getValue(ChatRoomModel::class.java) ?: return
                        // The room node exists now, so later sends (here and from the preview)
                        // must not create it again over its messages.
                        isNewRoom = false
                        this@ChatActivity.extras?.putBoolean(EXTRA_NEW_ROOM_KEY, false)
                        // isBlocked stays null until the first snapshot; until then the more menu
                        // ignores taps and isBlocked() treats the room as not blocked.
                        viewModel.isBlocked = data.isBlocked
                        // blockedBy mirrors the snapshot, so a key the other member dropped is
                        // not written back by the next block or unblock.
                        viewModel.blockedBy.clear()
                        data.blockedBy?.forEach { viewModel.blockedBy[it.key] = it.value }
                    } catch (e: Exception) {
                        // A snapshot that cannot be mapped is only logged, and the state from the
                        // previous snapshot stays in place.
                        e.printStackTrace()
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                }

            }

            initBroadcastReceiver(roomKey)
        }
    }

    /**
     * The roomKey parameter is captured by the receiver, so it only reacts to notification
     * broadcasts that carry this activity's room key.
     */
    private fun initBroadcastReceiver(roomKey: String?) {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) return

                val action = intent.action
                if (action == ACTION_NOTIFICATION) {
                    val roomKeyExtra = intent.getStringExtra(EXTRA_ROOM_KEY)
                    if (roomKeyExtra == roomKey) {
                        // 0 is both the default for a missing extra and the value that skips
                        // cancelling; for example newBroadcastIntent("r1", 7) while this screen
                        // shows room r1 cancels notification 7, and the same call for room r2 is
                        // ignored.
                        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0)
                        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
                        if (null != notificationManager && notificationId != 0) {
                            notificationManager.cancel(notificationId)
                        }
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        binding.imgBack.setOnClickListener { onBackPressed() }

        binding.imgMore.setOnClickListener {
            // The single menu option is picked from the current block state, so it always offers
            // the opposite action.
            viewModel.isBlocked?.let { blocked ->
                if (blocked) {
                    LovelyChoiceDialog(this)
                        .setTopColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setTitle("More Action")
                        .setIcon(R.drawable.ic_block_24)
                        .setItems(
                            LovelyDialogAdapter(this, mutableListOf(LovelyDialogOption("Unblock User"))),
                            LovelyChoiceDialog.OnItemSelectedListener { _, _ -> unblockUser() }
                        )
                        .show()
                } else {
                    LovelyChoiceDialog(this)
                        .setTopColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setTitle("More Action")
                        .setIcon(R.drawable.ic_block_24)
                        .setItems(
                            LovelyDialogAdapter(this, mutableListOf(LovelyDialogOption("Block User"))),
                            LovelyChoiceDialog.OnItemSelectedListener { _, _ -> blockUser() }
                        )
                        .show()
                }
            }
        }
    }

    /**
     * Asks for confirmation, then shows the loading overlay and passes the current blockedBy map
     * and the caller's id to firebaseUtil.unblockDMRoom; the callback hides the overlay and its
     * Boolean picks the toast, with true choosing the "failed" text.
     */
    fun unblockUser() {
        AlertDialog.Builder(this).run {
            setTitle("Unblock User")
            setMessage("Are you sure to unblock ${opponentData.name}?")
            setCancelable(true)
            setPositiveButton("Yes") { dialog, _ ->
                binding.viewLoadingPage.visibility = View.VISIBLE
                roomKey?.let {
                    // Uses the cached userIdWithRole, while blockUser reads the id from the
                    // preference at click time.
                    userIdWithRole?.let { userId ->
                        firebaseUtil.unblockDMRoom(it, viewModel.blockedBy, userId) {
                            binding.viewLoadingPage.visibility = View.GONE

                            val message = if (it) {
                                "${opponentData.name} failed to unblock"
                            } else {
                                "${opponentData.name} successfully unblocked"
                            }
                            Toast.makeText(this@ChatActivity, message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // The dialog closes as soon as the request starts; the overlay, not the dialog,
                // shows progress until the callback runs.
                dialog.dismiss()
            }
            setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            show()
        }
    }

    /**
     * Mirrors unblockUser through firebaseUtil.blockDMRoom; the new blocked state reaches
     * viewModel through the room listener, not through this callback.
     */
    fun blockUser() {
        AlertDialog.Builder(this).run {
            setTitle("Block User")
            setMessage("Are you sure to block ${opponentData.name}?")
            setCancelable(true)
            setPositiveButton("Yes") { dialog, _ ->
                binding.viewLoadingPage.visibility = View.VISIBLE
                roomKey?.let {
                    generalPreference.getUserModel()?.userIdWithRole?.let { it1 ->
                        firebaseUtil.blockDMRoom(it, viewModel.blockedBy, it1) {
                            binding.viewLoadingPage.visibility = View.GONE

                            val message = if (it) {
                                "${opponentData.name} failed to block"
                            } else {
                                "${opponentData.name} has been blocked successfully"
                            }
                            Toast.makeText(this@ChatActivity, message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                dialog.dismiss()
            }
            setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            show()
        }
    }

    private fun setupSendView() {
        binding.editMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // isBlank also matches whitespace-only text such as "   ", so such input dims the
                // send button and makes it unclickable.
                if (text == null || text.isBlank()) {
                    binding.imgSend.alpha = .5f
                    binding.imgSend.isClickable = false
                } else {
                    binding.imgSend.alpha = 1f
                    binding.imgSend.isClickable = true
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })

        // sendMessage checks for blank text itself, so a tap that reaches it with an empty field
        // sends nothing.
        binding.imgSend.setOnClickListener { sendMessage() }

        binding.imgGallery.setOnClickListener {
            // isBlocked() both answers and, when blocked, shows the explanatory toast, so no
            // picker opens for a blocked room.
            if (!isBlocked()) {
                // setMaxCount(1) matches onActivityResult, which reads only the first returned
                // URI.
                filePicker
                    .setActivityTitle("Select Photo/Video")
                    .setActivityTheme(R.style.PickerTabLayout)
                    .setMaxCount(1)
                    .enableVideoPicker(true)
                    .enableCameraSupport(false)
                    .enableImagePicker(true)
                    .enableDocSupport(false)
                    .pickPhoto(this)
            }
        }

        binding.imgAttachment.setOnClickListener {
            if (!isBlocked()) {
                // The audio extensions added here show up among documents; onActivityResult later
                // sorts them into AUDIO_TYPE by extension.
                filePicker
                    .setActivityTitle("Select Attachment")
                    .setActivityTheme(R.style.PickerTabLayout)
                    .setMaxCount(1)
                    .enableVideoPicker(false)
                    .enableCameraSupport(false)
                    .enableImagePicker(false)
                    .enableDocSupport(true)
                    .addFileSupport("Audio", arrayOf("mp3", "wav"))
                    .pickFile(this)
            }
        }
    }

    private fun sendMessage() {
        val text = binding.editMessage.text.toString()
        // The blank check runs first, so the blocked toast only appears when there is real text to
        // send.
        if (text.isBlank() || isBlocked()) return

        roomKey?.let {
            // The input is cleared right after this call is made, without waiting for any result
            // from it.
            firebaseUtil.sendDirectMessage(
                it,
                SendDirectMessageOnlyEntity(
                    opponentData,
                    isNewRoom,
                    text
                )
            )
            binding.editMessage.setText("")
        }
    }

    private fun getChats() {
        // The loading view stays until viewModel.chats delivers a non-null list.
        showLoading(true)
        roomKey?.let {
            viewModel.getChats(it)
        }
    }

    /**
     * StickyRecyclerHeadersDecoration receives the same ChatAdapter instance that backs the list,
     * so its headers follow the adapter's data.
     */
    private fun setupRecyclerView() {
        chatAdapter = ChatAdapter(
            generalPreference,
            dateUtil,
            imageUtil,
            chatListener
        )
        chatLayoutManager = LinearLayoutManager(this)

        binding.recyclerChat.apply {
            setHasFixedSize(true)
            layoutManager = chatLayoutManager
            adapter = chatAdapter
            addItemDecoration(StickyRecyclerHeadersDecoration(chatAdapter))
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * chats replaces the whole list and jumps to the end, addedChat appends one item with a smooth
     * scroll, and updatedChat changes an item in place without scrolling.
     */
    override fun observeViewModel() {
        viewModel.chats.observe(this) {
            if (it == null) return@observe

            showLoading(false)

            chatAdapter?.setData(it.toMutableList())
            // A direct jump, not an animated scroll, since a full reload may move far through the
            // list.
            chatLayoutManager?.scrollToPosition(
                it.lastIndex
            )
        }
        viewModel.addedChat.observe(this) {
            if (it == null) return@observe

            chatAdapter?.addData(it)
            scrollChatToLast()
        }
        viewModel.updatedChat.observe(this) {
            if (it == null) return@observe
            chatAdapter?.updateData(it)
        }
        // The setters skip null fields, so any value already taken from the Intent survives a
        // profile that lacks it.
        viewModel.firebaseUser.observe(this) {
            if (it == null) return@observe
            setOpponentAvatar(it.avatar)
            setOpponentName(it.name)
            setOpponentRole(it.key)
        }
    }

    private fun setOpponentAvatar(opponentAvatar: String?) {
        if (opponentAvatar != null) {
            opponentData.avatar = opponentAvatar
            imageUtil.loadProfileImage(opponentAvatar, binding.imgProfile)
        }
    }

    private fun setOpponentName(opponentName: String?) {
        if (opponentName != null) {
            opponentData.name = opponentName
            binding.textName.text = opponentName
        }
    }

    private fun setOpponentRole(opponentIdWithRole: String?) {
        if (opponentIdWithRole != null) {
            opponentData.key = opponentIdWithRole
            // The role is the text before the first underscore, for example "abc_42" gives "abc";
            // a key with no underscore is used whole.
            val role = opponentIdWithRole.split("_").firstOrNull()

            binding.textRole.text = if (UserModel.isStudent(role)) {
                "Basic Member"
            } else {
                "Premium Member"
            }
        }
    }

    /**
     * The loading view and the chat list are always shown one at a time, never together.
     */
    private fun showLoading(isShow: Boolean) {
        binding.viewLoading.visibility =
            if (isShow) View.VISIBLE else View.GONE
        binding.recyclerChat.visibility =
            if (isShow) View.GONE else View.VISIBLE
    }

    private fun scrollChatToLast() {
        chatLayoutManager?.smoothScrollToPosition(
            binding.recyclerChat,
            null,
            chatAdapter?.lastIndex ?: 0
        )
    }

    /**
     * Returns true only when isBlocked is exactly true; the toast says the caller did the blocking
     * when their own id is a key in blockedBy, and otherwise says the other member did.
     */
    private fun isBlocked(): Boolean {
        if (viewModel.isBlocked == true) {
            val blockedBy = viewModel.blockedBy
            val userIdWithRole = generalPreference.getUserModel()?.userIdWithRole
            val message = if (blockedBy.containsKey(userIdWithRole)) {
                "You have blocked ${opponentData.name}, can't send messages until you unblock ${opponentData.name}"
            } else {
                "You have been blocked by ${opponentData.name}, cannot send messages until ${opponentData.name} unblocked you"
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        return viewModel.isBlocked == true
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through that same manager
     * arrive, and only while the screen is started.
     */
    override fun onStart() {
        super.onStart()
        broadcastReceiver?.let {
            localBroadcastManager.registerReceiver(
                it,
                IntentFilter().apply {
                    addAction(ACTION_NOTIFICATION)
                }
            )
        }
    }

    override fun onStop() {
        super.onStop()
        broadcastReceiver?.let {
            // Paired with onStart, so broadcasts sent while the screen is stopped are not
            // received.
            localBroadcastManager.unregisterReceiver(it)
        }
    }

    override fun onDestroy() {
        // The same listener instance added in onCreate is removed, which stops room updates from
        // reaching this activity after destruction.
        firebaseRoomValueEventListener?.let {
            firebaseRoomRef?.removeEventListener(it)
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Every return inside this block leaves the method before super.onActivityResult; only a
        // branch that runs to its end reaches that call.
        if (resultCode == RESULT_OK && roomKey != null) {
            when (requestCode) {
                // Photo/video picked by the file picker
                233 -> {
                    val paths = intent?.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                    // ifEmpty turns an empty list into null, so get(0) is never called on an empty
                    // list.
                    val path = paths?.ifEmpty { null }?.get(0)
                    path?.let {
                        // A content URI that cannot be resolved to a file path ends handling
                        // without any message.
                        val realPath = ContentUriUtils.getFilePath(this, it) ?: return
                        // The MIME type is guessed from the file name alone, for example "a.jpg"
                        // gives "image/jpeg" and "b.mp4" gives "video/mp4"; an unknown extension
                        // gives null and nothing opens.
                        val type = URLConnection.guessContentTypeFromName(realPath)
                        if (type != null) {
                            when {
                                type.startsWith("image") -> {
                                    startActivity(
                                        ChatAttachmentPreviewActivity.newIntent(
                                            this,
                                            ChatAttachmentType.IMAGE_TYPE,
                                            realPath,
                                            extras
                                        )
                                    )
                                }
                                type.startsWith("video") -> {
                                    // The trimmer gets the original URI string, not the resolved
                                    // path; its output goes under DirectoryConst.SENT_VIDEOS and
                                    // comes back through VIDEO_TRIMMER_REQ_CODE.
                                    TrimVideo.activity(path.toString())
                                        .setDestination(DirectoryConst.SENT_VIDEOS)
                                        .start(this)
                                }
                                else -> return
                            }
                        }
                    }
                }
                // Document picked by the file picker
                234 -> {
                    val paths = intent?.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                    val path = paths?.ifEmpty { null }?.get(0)
                    path?.let {
                        val realPath = ContentUriUtils.getFilePath(this, it) ?: return
                        val extension = File(realPath).extension
                        // isAudio is given the extension with a leading dot, for example
                        // "song.mp3" becomes ".mp3".
                        val chatAttachmentType = if (AttachmentDataModel.isAudio(".$extension")) {
                            ChatAttachmentType.AUDIO_TYPE
                        } else {
                            ChatAttachmentType.FILE_TYPE
                        }

                        // The MIME type only gates the preview here; the attachment type was
                        // already picked from the extension, and a null MIME type opens nothing,
                        // even for audio.
                        val type = URLConnection.guessContentTypeFromName(realPath)
                        if (type != null) {
                            startActivity(
                                ChatAttachmentPreviewActivity.newIntent(
                                    this,
                                    chatAttachmentType,
                                    realPath,
                                    extras
                                )
                            )
                        }
                    }
                }
                // The trimmed file's path is read from the trimmer's result and previewed as a
                // video, with the same extras as the other branches.
                TrimVideo.VIDEO_TRIMMER_REQ_CODE -> {
                    if (intent != null) {
                        startActivity(
                            ChatAttachmentPreviewActivity.newIntent(
                                this,
                                ChatAttachmentType.VIDEO_TYPE,
                                TrimVideo.getTrimmedVideoPath(intent),
                                extras
                            )
                        )
                    }
                }
                else -> return
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * These keys are shared by newIntent, newBroadcastIntent, processIntent and the receiver, so
     * renaming one must change all of them together.
     */
    companion object {
        const val EXTRA_USER_WITH_ROLE_KEY = "EXTRA_USER_WITH_ROLE_KEY"
        const val EXTRA_OPPONENT_AVATAR_KEY = "EXTRA_OPPONENT_AVATAR_KEY"
        const val EXTRA_OPPONENT_NAME_KEY = "EXTRA_OPPONENT_NAME_KEY"

        const val EXTRA_ROOM_KEY = "EXTRA_ROOM_KEY"
        const val EXTRA_NEW_ROOM_KEY = "EXTRA_NEW_ROOM_KEY"
        const val EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID"

        /**
         * Private, so the receiver only matches Intents built with newBroadcastIntent.
         */
        private const val ACTION_NOTIFICATION = "ACTION_NOTIFICATION"

        /**
         * Avatar and name may be null and are then skipped by processIntent; isNewRoom defaults to
         * false, meaning the room node is expected to exist already.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            roomKey: String,
            userIdWithRole: String,
            isNewRoom: Boolean = false,
            opponentAvatar: String? = null,
            opponentName: String? = null
        ): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra(EXTRA_USER_WITH_ROLE_KEY, userIdWithRole)
                putExtra(EXTRA_ROOM_KEY, roomKey)
                putExtra(EXTRA_NEW_ROOM_KEY, isNewRoom)
                putExtra(EXTRA_OPPONENT_AVATAR_KEY, opponentAvatar)
                putExtra(EXTRA_OPPONENT_NAME_KEY, opponentName)
            }
        }

        @JvmStatic
        fun newBroadcastIntent(roomKey: String, notificationId: Int): Intent {
            return Intent(ACTION_NOTIFICATION).apply {
                putExtra(EXTRA_ROOM_KEY, roomKey)
                putExtra(EXTRA_NOTIFICATION_ID, notificationId)
            }
        }
    }
}
