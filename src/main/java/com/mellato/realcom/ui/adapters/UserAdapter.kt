/*
 * Lists users for picking, with a name search. Two lists are kept: allUserData is the source that
 * searches filter, and users is what is shown. setUserData fills both, while setData fills only
 * users and drops the current user. A query after setData alone therefore searches whatever
 * allUserData held before.
 */
package com.mellato.realcom.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellato.realcom.databinding.ItemUserBinding
import com.mellato.realcom.interfaces.UserAdapterListener
import com.mellato.realcom.network.model.UserModel
import com.mellato.realcom.network.model.UserResultModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.util.ImageUtil

class UserAdapter(
    private val generalPreference: GeneralPreference,
    private val imageUtil: ImageUtil,
    val onItemClicked: UserAdapterListener
): RecyclerView.Adapter<UserAdapter.ChatRoomViewHolder>() {

    var users: MutableList<UserResultModel> = mutableListOf()
    var allUserData: MutableList<UserResultModel> = mutableListOf()

    fun setData(data: List<UserResultModel>) {
        // getUserModel is called once per element. With no stored user, the id compared against is
        // null, so only entries with a null userIdWithRole are dropped.
        this.users = data.filter { it.userIdWithRole != generalPreference.getUserModel()?.userIdWithRole }.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Makes two separate copies and does not remove the current user, so that user stays visible
     * until a query is applied.
     */
    fun setUserData(data: List<UserResultModel>) {
        this.allUserData = data.toMutableList()
        this.users = data.toMutableList()

        notifyDataSetChanged()
    }

    /**
     * Appends to the end of both lists and redraws every row.
     */
    fun addUserData(data: UserResultModel) {
        this.allUserData.add(data)
        this.users.add(data)

        notifyDataSetChanged()
    }

    /**
     * A null query leaves the list as it is. contains is case-sensitive: "an" matches "Dan" but
     * not "ANNA". An empty query matches every non-null name. Users with a null name are never
     * shown.
     */
    fun setDataByQuery(query: String?) {
        if (query != null) {
            // matching names, without the current user
            this.users = allUserData.filter { it.name?.contains(query) == true && it.userIdWithRole != generalPreference.getUserModel()?.userIdWithRole }.toMutableList()
            notifyDataSetChanged()
        }
    }

    inner class ChatRoomViewHolder(private val binding: ItemUserBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(data: UserResultModel?) {

            val url = data?.avatar ?: ""
            imageUtil.loadProfileImage(url, binding.imgProfile)

            binding.apply {
                textName.text = data?.name

                // The role is passed as is and may be null. A true result gives "Basic Member",
                // anything else "Premium Member".
                textRole.text = if (UserModel.isStudent(data?.role)) "Basic Member" else "Premium Member"
            }

            // Set again on every bind so a recycled row reports the user it now shows.
            binding.root.setOnClickListener {
                onItemClicked.onClickUserItem(data)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRoomViewHolder {
        val binding = ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatRoomViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatRoomViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun getItemCount() = users.size

}
