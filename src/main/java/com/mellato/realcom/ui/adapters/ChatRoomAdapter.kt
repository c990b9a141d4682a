/*
 * Shows the chat room list with each room's picture, name, last message preview, times and a
 * read-status icon. Rows are kept newest first in chatRooms. setData replaces the whole list,
 * addData puts a room on top, and updateData either refreshes a room in place or moves it to the
 * top when its lastUpdate changes. A row click hands its room to onItemClicked.
 */
package com.mellato.realcom.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellato.realcom.R
import com.mellato.realcom.databinding.ItemRoomBinding
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.util.ImageUtil

class ChatRoomAdapter(
    private val imageUtil: ImageUtil,
    private val generalPreference: GeneralPreference,
    val onItemClicked: (ChatRoomModel?) -> Unit
): RecyclerView.Adapter<ChatRoomAdapter.ChatRoomViewHolder>() {

    var chatRooms: MutableList<ChatRoomModel> = mutableListOf()

    /**
     * Keeps the given list object itself and redraws all rows.
     */
    fun setData(data: MutableList<ChatRoomModel>) {
        this.chatRooms = data
        notifyDataSetChanged()
    }

    /**
     * Inserts at position 0 and notifies only that insert, so the other rows are not rebound. A
     * room whose key is already listed is added a second time.
     */
    fun addData(data: ChatRoomModel) {
        chatRooms.add(0, data)
        notifyItemInserted(0)
    }

    /**
     * Finds the room by key and ignores keys that are not listed. If the incoming lastUpdate is
     * null, nothing changes at all, because the let block is skipped. Example: a room at index 3
     * with a new lastUpdate is removed from 3 and put at 0. With an equal lastUpdate, it is
     * replaced at index 3.
     */
    fun updateData(chatRoomModel: ChatRoomModel) {
        val index = chatRooms.indexOfFirst { it.key == chatRoomModel.key }
        if (index == -1) return
        chatRoomModel.lastUpdate?.let {
            // a changed last update moves the room to the top
            if (chatRooms[index].lastUpdate != chatRoomModel.lastUpdate) {
                chatRooms.removeAt(index)

                chatRooms.add(0, chatRoomModel)
                // The move notice only shifts the row. notifyItemChanged(0) is also needed so the
                // moved row is rebound with the new room's content.
                notifyItemMoved(index, 0)
                notifyItemChanged(0)
            } else {
                chatRooms[index] = chatRoomModel
                notifyItemChanged(index)
            }
        }
    }

    inner class ChatRoomViewHolder(private val binding: ItemRoomBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * Read once, when the holder is created. A holder made before the stored user changes
         * keeps the old id for every later bind.
         */
        private val userIdWithRole = generalPreference.getUserModel()?.userIdWithRole

        fun bind(data: ChatRoomModel?) {

            val url = data?.image ?: ""
            imageUtil.loadProfileImage(url, binding.imgProfile)

            binding.apply {
                textName.text = data?.name

                textLastUpdate.text = data?.lastMessageUpdate
                textTime.text = data?.time

                val message = data?.lastMessage?.message
                // Text wins over attachments. Visibility is set in every branch because a recycled
                // row may still be GONE from an earlier room.
                when {
                    !message.isNullOrBlank() -> {
                        textMessage.visibility = View.VISIBLE
                        textMessage.text = message
                    }
                    data?.lastMessage?.attachments?.isNotEmpty() == true -> {
                        textMessage.visibility = View.VISIBLE
                        textMessage.text = "(Attachment)"
                    }
                    else -> {
                        textMessage.visibility = View.GONE
                    }
                }

                // A message from the current user shows a double tick, blue when read and gray
                // when not. Others show a dot, gray when read and yellow when unread. If both ids
                // are null they compare equal, and the sender icons are used.
                if (data?.lastMessage?.fromId == userIdWithRole) {
                    if (data?.lastMessage?.isRead == true) {
                        imgMessageStatus.setImageResource(R.drawable.ic_done_all_blue_24dp)
                    } else {
                        imgMessageStatus.setImageResource(R.drawable.ic_done_all_gray_24dp)
                    }
                } else {
                    if (data?.lastMessage?.isRead == true) {
                        imgMessageStatus.setImageResource(R.drawable.ic_brightness_1_24dp_gray)
                    } else {
                        imgMessageStatus.setImageResource(R.drawable.ic_brightness_1_24dp_yellow)
                    }
                }
            }

            // Set on each bind so a recycled row reports its current room.
            binding.root.setOnClickListener {
                onItemClicked(data)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRoomViewHolder {
        val binding = ItemRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatRoomViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatRoomViewHolder, position: Int) {
        holder.bind(chatRooms[position])
    }

    override fun getItemCount() = chatRooms.size

}
