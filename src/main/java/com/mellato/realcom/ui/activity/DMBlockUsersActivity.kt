/*
 * Shows the direct-message rooms the signed-in user has blocked and lets the user unblock one.
 * onCreate sets up the binding and list, shows the loading view and asks the view model for
 * blocked rooms. observeViewModel then hides the loading view and fills the adapter when
 * blockRooms emits. Tapping a room opens a confirmation dialog whose Yes button calls unblockUser,
 * which passes the room key, a copy of its blockedBy map and the user id to FirebaseUtil.
 */
package com.mellato.realcom.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.mellato.realcom.base.BaseActivity
import com.mellato.realcom.databinding.ActivityDmBlockUsersBinding
import com.mellato.realcom.injection.component.AppComponent
import com.mellato.realcom.network.model.firebase.ChatRoomModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.ui.adapters.ChatBlockRoomAdapter
import com.mellato.realcom.util.FirebaseUtil
import com.mellato.realcom.util.ImageUtil
import com.mellato.realcom.viewmodel.DMBlockUsersViewModel

import java.util.HashMap

import javax.inject.Inject

class DMBlockUsersActivity: BaseActivity<DMBlockUsersViewModel>() {

    @Inject lateinit var firebaseUtil: FirebaseUtil
    @Inject lateinit var generalPreference: GeneralPreference
    @Inject lateinit var imageUtil: ImageUtil

    private var chatBlockRoomAdapter: ChatBlockRoomAdapter? = null

    /**
     * Evaluated once, on first use, so generalPreference is read only after injection. A null
     * result is cached too, and it makes every unblockUser call return early.
     */
    private val userIdWithRole by lazy { generalPreference.getUserModel()?.getUserIdWithRole() }

    lateinit var binding: ActivityDmBlockUsersBinding

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDmBlockUsersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupRecyclerView()

        // The list stays hidden behind the loading view until the first blockRooms emission
        // reaches observeViewModel.
        showLoading(true)
        viewModel.getBlockRooms()
    }

    private fun setupRecyclerView() {
        // The click callback may receive a null room; the dialog then reads "unblock null?" and
        // confirming does nothing.
        chatBlockRoomAdapter = ChatBlockRoomAdapter(imageUtil) { chatRoomModel ->

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Unblock User")
            builder.setMessage("Are you sure to unblock ${chatRoomModel?.name}?")
            builder.setCancelable(true)
            builder.setPositiveButton("Yes") { dialog, _ ->
                unblockUser(chatRoomModel)
                dialog.dismiss()
            }
            builder.setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            builder.show()
        }

        binding.recyclerChatRoom.setHasFixedSize(true)
        binding.recyclerChatRoom.layoutManager = LinearLayoutManager(this)
        binding.recyclerChatRoom.adapter = chatBlockRoomAdapter
    }

    override
    fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun observeViewModel() {
        viewModel.blockRooms.observe(this, Observer {
            showLoading(false)
            // A null emission only hides the loading view and leaves the adapter's previous rows
            // in place.
            it?.let { chatRooms ->
                chatBlockRoomAdapter?.setData(chatRooms.toMutableList())
            }
        })
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar Up arrow behaves the same as the back button.
                super.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showLoading(isShow: Boolean) {
        // Both views are always switched together, so exactly one of loading and list is visible.
        binding.viewLoading.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.recyclerChatRoom.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    fun unblockUser(chatRoomModel: ChatRoomModel?) {
        val uid = userIdWithRole ?: return

        chatRoomModel?.let { chatRoom ->
            val key = chatRoomModel.key

            if (key == null) {
                return
            }

            // Copy of the room's current blocked-by entries, handed over to Firebase for the unblock
            val blockedModel: HashMap<String, Any> = HashMap()
            val blockedBy = chatRoom.blockedBy?.toMap() ?: mapOf()
            blockedModel.putAll(blockedBy)

            // If blockedBy is null or empty, for example mapOf(), the Firebase call and the
            // loading view are skipped entirely.
            if (blockedModel.isNotEmpty()) {
                showLoading(true)
                // The callback hides the loading view whether or not isFailed is true; this method
                // does not reload the list.
                firebaseUtil.unblockDMRoom(key, blockedModel, uid, { isFailed ->
                    showLoading(false)
                })
            }
        }
    }
}
