/*
 * Feeds a chat RecyclerView from a list of DirectMessageModel, picking a sent or received bubble
 * for each message by comparing its sender id with the stored user's id, and grouping rows under
 * sticky date headers. Callers replace, append or update messages through setData, addData and
 * updateData, each of which sends the matching notify call. Both bubble holders show at most the
 * first attachment, as an image, video, audio or document, followed by the message text and time;
 * only sent bubbles show a read mark. Clicks on attachments go to the optional ChatListener.
 */
package com.mellato.realcom.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.mellato.realcom.R
import com.mellato.realcom.databinding.ItemChatDateBinding
import com.mellato.realcom.databinding.ItemChatMeBinding
import com.mellato.realcom.databinding.ItemChatOtherBinding
import com.mellato.realcom.interfaces.ChatListener
import com.mellato.realcom.network.model.firebase.DirectMessageModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.util.DateUtil
import com.mellato.realcom.util.ImageUtil
import com.klinker.android.peekview.PeekViewActivity
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * When chatListener is null, attachment clicks do nothing, since every call to it goes through a
 * safe call.
 */
class ChatAdapter(
    private val generalPreference: GeneralPreference,
    private val dateUtil: DateUtil,
    private val imageUtil: ImageUtil,
    val chatListener: ChatListener? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyRecyclerHeadersAdapter<ChatAdapter.ChatDateViewHolder> {

    /**
     * Reassigned from the parent's context each time a holder is created, and null when that
     * context is not a PeekViewActivity.
     */
    private var peekViewActivity: PeekViewActivity? = null

    /**
     * Read from preferences once, on the first getItemViewType call, so a user who changes later
     * is not picked up. If no user model is stored this is null, and only messages whose fromId is
     * also null count as sent.
     */
    private val userIdWithRole by lazy {
        generalPreference.getUserModel()?.userIdWithRole
    }
    /**
     * setData stores the caller's list itself, not a copy, so addData and updateData also change
     * that caller's list.
     */
    private var chats: MutableList<DirectMessageModel> = arrayListOf()

    /**
     * Is -1 while the list is empty.
     */
    val lastIndex
        get() = chats.lastIndex

    companion object {
        /**
         * View types returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val KEY_VIEW_CHAT_ME = 0
        private const val KEY_VIEW_CHAT_OTHER = 1

        /**
         * Fixed header ids, so every message from today shares header 10 and every message from
         * yesterday shares header 11.
         */
        private const val KEY_TODAY = 10L
        private const val KEY_YESTERDAY = 11L
    }

    /**
     * Rebinds every row and header, because notifyDataSetChanged gives no per-item detail.
     */
    fun setData(data: MutableList<DirectMessageModel>) {
        chats = data
        notifyDataSetChanged()
    }

    /**
     * Notifies at the new last index, so appending to a list of 5 inserts at index 5.
     */
    fun addData(data: DirectMessageModel) {
        chats.add(data)
        notifyItemInserted(chats.lastIndex)
    }

    /**
     * Only the first message with a matching key is replaced when keys repeat.
     */
    fun updateData(directMessageModel: DirectMessageModel) {
        val indexOfUpdatedChat = chats.indexOfFirst { it.key == directMessageModel.key }
        // A message whose key is not in the list is ignored.
        if (indexOfUpdatedChat == -1) return
        chats[indexOfUpdatedChat] = directMessageModel
        notifyItemChanged(indexOfUpdatedChat)
    }

    /**
     * Bubble for messages sent by the current user.
     */
    inner class ChatMeViewHolder(private val binding: ItemChatMeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each branch sets the visibility of all four attachment views, because recycled holders
         * keep the state of the message they showed last. An attachment list that is null or
         * empty, or whose first element is null, hides the whole attachment area.
         */
        fun bind(data: DirectMessageModel?) {
            with(binding) {
                // Attachment
                data?.attachments?.takeIf { it.isNotEmpty() }?.let {
                    it.getOrNull(0)?.let { attachment ->
                        viewAttachment.isVisible = true
                        when {
                            // isImage is nullable, so null counts as not an image. Image is tested
                            // first, so an attachment also flagged as video is shown as an image.
                            attachment.isImage == true -> {
                                this.viewDocument.isVisible = false
                                this.viewVideoContent.isVisible = false
                                this.viewAudioContent.isVisible = false
                                this.imgAttachment.isVisible = true

                                imageUtil.loadImage(attachment.url, imgAttachment)

                                imgAttachment.setOnClickListener {
                                    chatListener?.onImageClicked(attachment.url)
                                }
                            }
                            attachment.isVideo -> {
                                this.viewDocument.isVisible = false
                                this.imgAttachment.isVisible = false
                                this.viewAudioContent.isVisible = false

                                imageUtil.loadImage(
                                    attachment.videoThumbnailUrl,
                                    imgVideoThumbnail,
                                    false
                                )
                                this.viewVideoContent.isVisible = true

                                // The name is the text after the last slash, so "a/b/clip.mp4"
                                // gives "clip.mp4"; a null url gives a null name.
                                val videoName = attachment.url?.split("/")?.lastOrNull()
                                viewVideoContent.setOnClickListener {
                                    chatListener?.onVideoClicked(videoName, attachment.url)
                                }
                            }
                            attachment.isAudio -> {
                                this.viewDocument.isVisible = false
                                this.imgAttachment.isVisible = false
                                this.viewVideoContent.isVisible = false

                                this.viewAudioContent.isVisible = true
                                audioView.withUrl(attachment.url)
                                textAudioName.text = attachment.url?.split("/")?.lastOrNull()
                            }
                            else -> {
                                this.imgAttachment.isVisible = false
                                this.viewVideoContent.isVisible = false
                                this.viewAudioContent.isVisible = false

                                val documentName = attachment.url?.split("/")?.lastOrNull()
                                viewDocument.isVisible = true
                                viewDocument.setOnClickListener {
                                    chatListener?.onDocumentClicked(documentName, attachment.url)
                                }
                                textDocumentName.text = documentName
                            }
                        }
                    }
                } ?: run {
                    viewAttachment.isVisible = false
                }

                // Message text
                data?.message?.takeIf { it.isNotBlank() }?.let {
                    textMessage.isVisible = true
                    textMessage.text = it
                } ?: run {
                    textMessage.isVisible = false
                }

                // Time
                textTime.text = data?.time

                // Read status
                if (data?.isRead == true) {
                    imgMessageStatus.setImageResource(R.drawable.ic_done_all_blue_24dp)
                } else {
                    imgMessageStatus.setImageResource(R.drawable.ic_done_all_gray_24dp)
                }
            }
        }
    }

    /**
     * Bubble for messages from other users. It matches ChatMeViewHolder except that a video loads
     * into an inline VideoView rather than a thumbnail image, and no read mark is shown.
     */
    inner class ChatOtherViewHolder(private val binding: ItemChatOtherBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: DirectMessageModel?) {
            with(binding) {
                // Attachment
                data?.attachments?.takeIf { it.isNotEmpty() }?.let {
                    it.getOrNull(0)?.let { attachment ->
                        viewAttachment.isVisible = true
                        when {
                            attachment.isImage == true -> {
                                this.viewDocument.isVisible = false
                                this.viewVideoContent.isVisible = false
                                this.viewAudioContent.isVisible = false
                                this.imgAttachment.isVisible = true

                                imageUtil.loadImage(attachment.url, imgAttachment)

                                imgAttachment.setOnClickListener {
                                    chatListener?.onImageClicked(attachment.url)
                                }
                            }
                            attachment.isVideo -> {
                                this.viewDocument.isVisible = false
                                this.imgAttachment.isVisible = false
                                this.viewAudioContent.isVisible = false

                                this.viewVideoContent.isVisible = true
                                // The path is set on every bind, so a recycled holder loads the
                                // new message's video.
                                videoView.setVideoPath(attachment.url)

                                // Seek slightly so the first frame is shown as a preview
                                videoView.setOnPreparedListener { mediaPlayer ->
                                    mediaPlayer.seekTo(1)
                                }

                                val videoName = attachment.url?.split("/")?.lastOrNull()
                                // The listener is on the VideoView itself, unlike the sent bubble,
                                // which puts it on viewVideoContent.
                                videoView.setOnClickListener {
                                    chatListener?.onVideoClicked(videoName, attachment.url)
                                }
                            }
                            attachment.isAudio -> {
                                this.viewDocument.isVisible = false
                                this.imgAttachment.isVisible = false
                                this.viewVideoContent.isVisible = false

                                this.viewAudioContent.isVisible = true
                                audioView.withUrl(attachment.url)
                                textAudioName.text = attachment.url?.split("/")?.lastOrNull()
                            }
                            else -> {
                                this.imgAttachment.isVisible = false
                                this.viewVideoContent.isVisible = false
                                this.viewAudioContent.isVisible = false

                                val documentName = attachment.url?.split("/")?.lastOrNull()
                                viewDocument.isVisible = true
                                viewDocument.setOnClickListener {
                                    chatListener?.onDocumentClicked(documentName, attachment.url)
                                }
                                textDocumentName.text = documentName
                            }
                        }
                    }
                } ?: run {
                    viewAttachment.isVisible = false
                }

                // Message text
                data?.message?.takeIf { it.isNotBlank() }?.let {
                    textMessage.isVisible = true
                    textMessage.text = it
                } ?: run {
                    textMessage.isVisible = false
                }

                // Time
                textTime.text = data?.time
            }
        }
    }

    /**
     * Sticky header row that shows a formatted date string.
     */
    inner class ChatDateViewHolder(private val binding: ItemChatDateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(date: String?) {
            with(binding) {
                textDate.text = date
            }
        }
    }

    /**
     * Any sender id that differs from the current user's, including a null one when the user id is
     * set, gives the received layout.
     */
    override fun getItemViewType(position: Int): Int {
        val data = chats[position]
        return if (data.fromId != userIdWithRole) KEY_VIEW_CHAT_OTHER else KEY_VIEW_CHAT_ME
    }

    /**
     * Any view type other than KEY_VIEW_CHAT_ME gets the received layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        peekViewActivity = parent.context as? PeekViewActivity
        return if (viewType == KEY_VIEW_CHAT_ME) {
            ChatMeViewHolder(
                ItemChatMeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            ChatOtherViewHolder(
                ItemChatOtherBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Holders of any other type are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = chats[position]
        if (holder is ChatMeViewHolder) {
            holder.bind(data)
        } else if (holder is ChatOtherViewHolder) {
            holder.bind(data)
        }
    }

    override fun getItemCount(): Int {
        return chats.size
    }

    /**
     * The sticky-header library puts adjacent rows with equal ids under one header, so all of
     * today's messages fall under 10 and all of yesterday's under 11. Older messages are grouped
     * by their date value, and messages with a null date all share id 0.
     */
    override fun getHeaderId(position: Int): Long {
        val data = chats[position]
        return when {
            dateUtil.isToday(data.createdAt) -> KEY_TODAY
            dateUtil.isYesterday(data.createdAt) -> KEY_YESTERDAY
            else -> data.date ?: 0L
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): ChatDateViewHolder {
        return ChatDateViewHolder(
            ItemChatDateBinding.inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            )
        )
    }

    /**
     * The header text is taken from the message at the given position, so the rows in one group
     * are expected to share the same createdAtFormat.
     */
    override fun onBindHeaderViewHolder(holder: ChatDateViewHolder?, position: Int) {
        val data = chats[position]
        holder?.bind(data.createdAtFormat)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }


}
