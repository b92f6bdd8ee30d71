/*
 * Runs a member search screen: the typed query goes to the view model, and this activity collects
 * the view model's results flow and maps each integer state code onto the loading view, the empty
 * layout and the result list adapter. Row taps come back through the adapter's listener interface
 * and send a greeting, open a conversation, join a live room or open member details through the
 * router. The `from` value goes along with every search. The keyboard is shown after a delay on
 * start and hidden once results load or fail.
 */
package com.cynovo.ixradex.feature.member.search

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import chat.ChatModule
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.SearchMemberBinding
import kotlinx.coroutines.launch
import membersearch.MemberSearchAdapter
import member.state.MemberState
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.i18n.ResourceHelper
import router.Router
import ui.statusbar.applyStatusBar
import resources.MemberSearchStrings
import app.text.StringUtils
import toast.ToastHelper
import app.member.search.MemberSearchViewModel

class SearchMemberActivity : AppCompatActivity(), MemberSearchAdapter.ItemActionListener {

    private val tag = SearchMemberActivity::class.java.simpleName

    /**
     * Null until onCreate inflates it, so nearly every use goes through safe calls; only the
     * insets listener dereferences it with !!.
     */
    var binding: SearchMemberBinding? = null

    /**
     * Looked up on first keyboard use rather than at construction, when the activity has no usable
     * context yet.
     */
    private val inputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    val viewModel: MemberSearchViewModel by viewModel()

    private val adapter = MemberSearchAdapter(this, tag)

    /**
     * Defaults to "home"; SearchMemberActivityInjection replaces it only when it resolves a
     * non-null value.
     */
    var from = "home"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; onDestroy pairs it with removeContext for the same activity.
        XmlStringResourceProcessor.xmlStringResourceReplace(this@SearchMemberActivity)
        super.onCreate(savedInstanceState)
        Router.init(this)
        initStatusBar()
        binding = SearchMemberBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        // applyWindowInsets pads the root by the system bar sizes, so content is not drawn under
        // the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root,::applyWindowInsets)
        initViews()
        initViewModel()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun initViews() {
        requestFocusDelayed()
        binding?.resultList?.layoutManager = LinearLayoutManager(this)
        binding?.resultList?.adapter = adapter
        binding?.backButton?.setOnClickListener(::onCloseClick)
        binding?.clearButton?.setOnClickListener(::onClearClick)
        binding?.searchButton?.setOnClickListener(::onSearchClick)
        // Lets the keyboard's search key start a search, the same as the search button.
        binding?.searchInput?.setOnEditorActionListener(::onEditorAction)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onClearClick(view: View) {
        // Clears only the text here; resetting the result state is left to viewModel.clear().
        binding?.searchInput?.setText("")
        viewModel.clear()
    }

    private fun onSearchClick(view: View) {
        search()
    }

    private fun onEditorAction(view: TextView?, id: Int, event: KeyEvent?): Boolean {
        // Returns true only for IME_ACTION_SEARCH, so any other editor action keeps its default
        // handling.
        return if (id == EditorInfo.IME_ACTION_SEARCH) {
            search()
            true
        } else {
            false
        }
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collects while the activity is at least CREATED and restarts collection if it drops
            // below that state and comes back.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.results.collect {
                    // Codes 0 to 3 are handled; any other value changes nothing on screen.
                    when(it.state) {
                        // reset
                        0 -> {
                            binding?.loadingView?.hide()
                            binding?.emptyLayout?.root?.visibility = View.GONE
                            binding?.resultList?.visibility = View.VISIBLE
                            // Submitting null empties the adapter.
                            adapter.submitList(null)
                        }
                        // loading
                        1 -> {
                            binding?.loadingView?.loading()
                        }
                        // results loaded
                        2 -> {
                            // Null and empty data both show the empty layout; the adapter keeps
                            // its earlier rows, hidden behind GONE.
                            if (it.data.isNullOrEmpty()) {
                                binding?.emptyLayout?.root?.visibility = View.VISIBLE
                                binding?.resultList?.visibility = View.GONE
                            } else {
                                binding?.emptyLayout?.root?.visibility = View.GONE
                                binding?.resultList?.visibility = View.VISIBLE
                                adapter.submitList(it.data)
                            }
                            binding?.loadingView?.hide()
                            hideKeyboard()
                        }
                        // failed
                        3 -> {
                            // A failure shows the same empty layout as a search with no matches;
                            // no separate error view is shown.
                            binding?.emptyLayout?.root?.visibility = View.VISIBLE
                            binding?.resultList?.visibility = View.GONE
                            binding?.loadingView?.hide()
                            hideKeyboard()
                        }
                    }
                }
            }
        }
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
            systemBarsInsets.left,  // 左边系统栏宽度
            systemBarsInsets.top,   // 顶部状态栏高度
            systemBarsInsets.right, // 右边系统栏宽度
            systemBarsInsets.bottom // 底部导航栏高度
        )
        return insets
    }

    private fun initStatusBar() {
        applyStatusBar()
    }

    private fun requestFocusDelayed() {
        // Waits 500 ms before focusing the input and asking for the keyboard.
        binding?.root?.postDelayed({
            showKeyboard()
        }, 500)
    }

    private fun showKeyboard() {
        binding?.searchInput?.requestFocus()
        inputMethodManager.showSoftInput(binding?.searchInput, 0)
    }

    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(binding?.searchInput?.windowToken, 0)
    }

    private fun openConversation(conversationId: String, targetId: String) {
        // Passes the conversation and target ids together with flags asking the detail screen to
        // sync and create the chat.
        Router.route("/message/message_detail")
            .param("key_sync", true)
            .param("key_conversation_id", conversationId)
            .param("key_create_chat", true)
            .param("key_target_id", targetId)
            .param("key_source", "member_search")
            .open()
    }

    private fun search() {
        val query = binding?.searchInput?.text.toString()
        // A blank query shows a toast and never reaches the view model.
        if (StringUtils.isBlankOrNull(query)) {
            ToastHelper.showShort(ResourceHelper.getStringForContext(this, MemberSearchStrings.emptyKeywordTip))
            return
        }

        // The query is sent as typed, without trimming.
        viewModel.searchMember(query, from)
    }

    override fun onSayHiClick(memberState: MemberState, position: Int) {
        // If repository() returns null nothing happens; a missing member id is sent as an empty
        // string.
        ChatModule.repository()?.sayHello(
            memberState.member.id ?: "", "member_search", pageSource = "member_search"
        ) { response ->
            if (null != response) {
                // Only conversionId changes; the list is copied so the adapter receives a new list
                // instance to compare.
                val updatedItem = memberState.copy(conversionId = response.conversationId)
                val list = adapter.currentList.toMutableList()
                // The position from the tap is checked against the current list, which may have
                // changed before the response arrived.
                if (position in 0 until list.size) {
                    list[position] = updatedItem
                    adapter.submitList(list)
                    // The conversation opens only when the response says so; otherwise only the
                    // row is updated.
                    if (response.shouldSayHello()) {
                        openConversation(response.conversationId, memberState.member.id ?: "")
                    }
                }
            }
        }
    }

    override fun onMessageClick(memberState: MemberState) {
        // A row with no conversation id still opens the detail screen, with an empty id.
        openConversation(memberState.conversionId ?: "", memberState.member.id ?: "")
    }

    override fun onItemClick(memberState: MemberState) {
        // A live member joins the room; anyone else, including a null live status, opens the
        // member detail page.
        if (memberState.liveStatus != null && memberState.liveStatus.isLiving()) {
            Router.route("/live/join_live_room")
                .param("room_id", memberState.liveStatus.roomId)
                .param("live_id", memberState.liveStatus.liveId)
                .param("mode", memberState.liveStatus.mode)
                .param("source", "member_search")
                .param("sensors_prop.recom_id", memberState.liveStatus.recomId ?: "")
                .param("follow_who", memberState.member.id ?: "")
                .open()
        } else {
            Router.route("/member/member_detail")
                .param("member_detail", memberState.member)
                .param("source", "member_search")
                .open()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Hides the keyboard after the default back handling.
        hideKeyboard()
    }
}
