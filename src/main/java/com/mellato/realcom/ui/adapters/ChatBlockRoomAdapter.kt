/*
 * Shows a list of blocked chat rooms. Each row has a profile picture, a name, a membership label
 * and an unblock button that passes the row's room back through onUnblockClicked. The list is held
 * in chatRooms, replaced as a whole by setData, and read by position when rows are bound.
 */
package com.mellato.realcom.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellato.realcom.databinding.ItemBlockRoomBinding
import com.mellato.realcom.network.model.UserModel
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.util.ImageUtil

class ChatBlockRoomAdapter(
    private val imageUtil: ImageUtil,
    val onUnblockClicked: (ChatRoomModel?) -> Unit
): RecyclerView.Adapter<ChatBlockRoomAdapter.ChatRoomViewHolder>() {

    var chatRooms: MutableList<ChatRoomModel> = mutableListOf()

    /**
     * Keeps the caller's list object itself, not a copy, and redraws every row; later changes the
     * caller makes to that list show only after another notify call.
     */
    fun setData(data: MutableList<ChatRoomModel>) {
        this.chatRooms = data
        notifyDataSetChanged()
    }

    inner class ChatRoomViewHolder(private val binding: ItemBlockRoomBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(data: ChatRoomModel?) {

            val url = data?.image ?: ""
            imageUtil.loadProfileImage(url, binding.imgProfile)

            binding.apply {

                textName.text = data?.name

                // role.toString() turns a null role into the text "null" before isStudent sees it;
                // a true result gives "Basic Member", anything else "Premium Member".
                textRole.text = if (UserModel.isStudent(data?.role.toString())) "Basic Member" else "Premium Member"

                // The listener is set again on every bind, so a recycled holder reports the room
                // it now shows, not an earlier one.
                btnUnblock.setOnClickListener {
                    onUnblockClicked(data)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRoomViewHolder {
        val binding = ItemBlockRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatRoomViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatRoomViewHolder, position: Int) {
        holder.bind(chatRooms[position])
    }

    override fun getItemCount() = chatRooms.size

}
