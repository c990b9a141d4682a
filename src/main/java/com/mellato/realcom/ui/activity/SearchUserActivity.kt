/*
 * Lets the user search other users by keyword and open a learner's or teacher's timeline from the
 * results. A query can be typed, picked from a suggestion or spoken into the toolbar's
 * MaterialSearchView; each submitted query goes to SearchUserViewModel.searchData while the
 * progress bar shows. observeViewModel takes the LiveData result and either fills UserAdapter or
 * shows the empty label, hiding the progress bar either way. onCreate must create the binding
 * before the setup helpers run, since every view is reached through it.
 */
package com.mellato.realcom.ui.activity

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.mauker.materialsearchview.MaterialSearchView
import com.mellato.realcom.R
import com.mellato.realcom.base.BaseActivity
import com.mellato.realcom.databinding.ActivitySearchUserBinding
import com.mellato.realcom.injection.component.AppComponent
import com.mellato.realcom.interfaces.UserAdapterListener
import com.mellato.realcom.modules.userTimeline.LearnerTimelineActivity
import com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity
import com.mellato.realcom.network.model.UserModel
import com.mellato.realcom.network.model.UserResultModel
import com.mellato.realcom.preference.GeneralPreference
import com.mellato.realcom.ui.adapters.UserAdapter
import com.mellato.realcom.util.ImageUtil
import com.mellato.realcom.viewmodel.SearchUserViewModel
import javax.inject.Inject

class SearchUserActivity : BaseActivity<SearchUserViewModel>() {
    /**
     * Null until setupRecyclerView assigns it; the observer treats a null adapter the same as an
     * empty result.
     */
    private var userAdapter: UserAdapter? = null

    /**
     * Both injected fields are handed to UserAdapter in setupRecyclerView, so injection must be
     * done before onCreate reaches that call.
     */
    @Inject
    lateinit var generalPreference: GeneralPreference

    @Inject
    lateinit var imageUtil: ImageUtil
    lateinit var binding: ActivitySearchUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and sets its root as the content view; every later view access goes
        // through binding, so this must come first.
        binding = ActivitySearchUserBinding.inflate(layoutInflater).also { setContentView(it.root) }
        setupToolbar()
        setupSearchListener()
        setupRecyclerView()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Search Anyone"
        }

    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    public override fun observeViewModel() {
        viewModel.searchUserResults.observe(this){response->
            if(response == null)return@observe
            // Kept only when status is true and the list has items: status true with an empty
            // list, or status false with items, both give null and fall through to the empty
            // label.
            val data = response.data?.takeIf { response.status == true && it.isNotEmpty() }
            if(data != null){
                binding.textLabelEmpty.visibility = View.GONE
                userAdapter?.let {
                    it.setData(data)
                    showLoading(false)
                    // Returning here skips the empty-state lines below once the list is filled.
                    return@observe
                }
            }
            // No results, or no adapter to show them in
            binding.textLabelEmpty.visibility = View.VISIBLE
            showLoading(false)
        }
    }

    private fun setupSearchListener(){
        val searchView = binding.searchView
        searchView.setHint("Search Anyone")
        searchView.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // An empty query does nothing; a non-empty one starts the search and becomes the
                // toolbar title. Both branches return false.
                return if(query.isEmpty()){
                    false
                }else{
                    searchUser(query)
                    supportActionBar?.title = query
                    false
                }
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        searchView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Reads the suggestion text from the tapped row's tv_str view and passes it to
                // setQuery with the submit flag set, so it is meant to take the same path as a
                // typed query.
                val t = view?.findViewById<TextView>(R.id.tv_str)?.text
                if (t != null && t.toString() != null) binding.searchView.setQuery(t, true)
            }
        })
    }

    private fun setupRecyclerView(){
        userAdapter = UserAdapter(
            generalPreference,
            imageUtil,
            object : UserAdapterListener {
                override fun onClickUserItem(data: UserResultModel?) {
                    data?.apply {
                        // The role picks the timeline screen, and id goes under the matching extra
                        // key; a role that is neither student nor teacher opens nothing.
                        if(UserModel.isStudent(role)){
                            startActivity(
                                Intent(
                                    this@SearchUserActivity,
                                    LearnerTimelineActivity::class.java
                                ).putExtra("learnerID", id)
                            )
                        }
                        else if(UserModel.isTeacher(role)){
                            startActivity(
                                Intent(
                                    this@SearchUserActivity,
                                    TeacherTimelineActivity::class.java
                                ).putExtra("teacherID", id)
                            )
                        }
                    }
                }
            }
        )
        binding.recyclerUser.run {
            layoutManager = LinearLayoutManager(this@SearchUserActivity)
            adapter = userAdapter
        }
    }

    private fun searchUser(keywords: String) {
        // Shown before the request; only the observer hides it again.
        showLoading(true)
        viewModel.searchData(query = keywords)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // Opens the search field as soon as the menu exists, so the screen starts ready for input.
        binding.searchView.openSearch()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> binding.searchView.openSearch()
            // The home arrow goes through onBackPressed, so an open search closes first instead of
            // leaving the screen.
            android.R.id.home -> onBackPressed()
        }
        // The parent's result is returned even when the item was handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (binding.searchView.isOpen) binding.searchView.closeSearch()
        else super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the search view's voice input
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            // Only the first recognition match is used; a null intent, empty list or empty string
            // leaves the query unchanged. The submit flag is false, so the text is only placed in
            // the field and the user must still submit it.
            val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (matches != null && matches.size > 0) {
                val searchWrd = matches[0]
                if (!TextUtils.isEmpty(searchWrd)) {
                    binding.searchView.setQuery(searchWrd, false)
                }
            }
            // A voice result is consumed here and never passed to the parent.
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showLoading(isShow: Boolean) {
        // The progress bar and the list always toggle in opposite directions, so only one is
        // visible at a time.
        binding.progressBar.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.recyclerUser.visibility = if (isShow) View.GONE else View.VISIBLE
    }
}
