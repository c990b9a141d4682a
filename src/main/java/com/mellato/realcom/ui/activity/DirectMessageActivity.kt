/*
 * Shows the user's direct-message rooms in a list and opens a chat when a room is tapped. onCreate
 * builds the layout and adapter, shows the loading view and asks the view model for rooms. The
 * observers then pass the full list, single added rooms and single updated rooms to the adapter
 * through a nullable reference. For each listed or added room, a coroutine fetches the other
 * member's profile and writes the enriched room back into the view model's updatedRoom, so the
 * same updatedRoom observer applies it.
 */
package com.mellato.realcom.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellato.realcom.R
import com.mellato.realcom.base.BaseActivity
import com.mellato.realcom.databinding.ActivityDirectMessageBinding
import com.mellato.realcom.injection.component.AppComponent
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.ui.adapters.ChatRoomAdapter
import com.mellato.realcom.util.FirebaseUtil
import com.mellato.realcom.util.ImageUtil
import com.mellato.realcom.viewmodel.DirectMessageViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class DirectMessageActivity : BaseActivity<DirectMessageViewModel>() {

    lateinit var binding: ActivityDirectMessageBinding
    private var chatRoomAdapter: ChatRoomAdapter? = null

    @Inject
    lateinit var imageUtil: ImageUtil

    @Inject
    lateinit var generalPreference: GeneralPreference

    @Inject
    lateinit var firebaseUtil: FirebaseUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDirectMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupRecyclerView()
        // The loading view stays up until the first rooms list arrives, because only the rooms
        // observer calls showLoading(false).
        showLoading(true)
        viewModel.getChatRooms()
    }

    private fun setupRecyclerView() {
        chatRoomAdapter =
            ChatRoomAdapter(
                imageUtil = imageUtil,
                generalPreference = generalPreference
            ) { room ->
                room?.key?.let {
                    // The partner is the first member id that differs from the current user's
                    // userIdWithRole. If member is null or no id differs, an empty string is
                    // passed instead.
                    val opponent = room.member?.firstOrNull { id ->
                        id != generalPreference.getUserModel()?.userIdWithRole
                    } ?: ""
                    startActivity(
                        ChatActivity.newIntent(
                            this,
                            roomKey = it,
                            userIdWithRole = opponent,
                            opponentAvatar = room.image,
                            opponentName = room.name
                        )
                    )
                }
            }
        binding.recyclerChatRoom.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@DirectMessageActivity)
            adapter = chatRoomAdapter
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun observeViewModel() {
        viewModel.rooms.observe(this) {
            it?.let { chatRoomModels ->
                showLoading(false)
                chatRoomAdapter?.setData(chatRoomModels.toMutableList())
                // Each room starts its own profile lookup, so a list of five rooms launches five
                // coroutines, and each may post one update.
                for (chatRoomModel in chatRoomModels) {
                    getFirebaseUser(chatRoomModel)
                }
            }
        }

        // A newly added room is appended to the adapter and then enriched like rooms from the full
        // list.
        viewModel.addedRoom.observe(this) {
            it?.let { newChatRoom ->
                chatRoomAdapter?.addData(newChatRoom)
                getFirebaseUser(newChatRoom)
            }
        }

        // This observer receives both the view model's own updates and the profile results posted
        // by getFirebaseUser.
        viewModel.updatedRoom.observe(this) { updatedChatRoom ->
            updatedChatRoom?.let { chatRoom ->
                chatRoomAdapter?.updateData(chatRoom)
            }
        }
    }

    // Loads the other member's name and avatar and publishes the refreshed room.
    private fun getFirebaseUser(chatRoom: ChatRoomModel) {
        // Rooms with no other member are left untouched and no lookup is started.
        val opponentId = chatRoom.member?.firstOrNull { id ->
            id != generalPreference.getUserModel()?.userIdWithRole
        } ?: return
        lifecycleScope.launch {
            val firebaseUser = firebaseUtil.getFirebaseUser(opponentId)
            // An update is only posted when the profile exists and has at least a name or an
            // avatar.
            if(firebaseUser != null && (firebaseUser.name != null || firebaseUser.avatar != null)) {
                // apply changes the same ChatRoomModel instance that was passed in, writing name
                // and image only when the profile value is non-null. It then sets updatedRoom with
                // .value, which runs on the main thread because lifecycleScope uses the main
                // dispatcher.
                viewModel.updatedRoom.value = chatRoom.apply {
                    firebaseUser.name?.let { name = it }
                    firebaseUser.avatar?.let { image = it }
                }
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_direct_message, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back, and the block-list item opens DMBlockUsersActivity.
        if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            return true
        } else if (item.itemId == R.id.action_list_block) {
            val blockIntent = Intent(this, DMBlockUsersActivity::class.java)
            startActivity(blockIntent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showLoading(isShow: Boolean) {
        // The loading view and the list are never visible at the same time.
        binding.viewLoading.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.recyclerChatRoom.visibility = if (isShow) View.GONE else View.VISIBLE
    }
}
