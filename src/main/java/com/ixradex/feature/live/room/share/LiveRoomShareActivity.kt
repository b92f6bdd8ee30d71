/*
 * Shows a list of share targets taken from the view model's share state and lets the user pick one
 * to send a live-room share. onCreate runs the string replacement before super, then sets the
 * window background and insets, sets the content view and starts two collectors. The first
 * collector renders loading and success states into the list and the empty view. The second
 * collector closes the screen with a toast once the view model reports true. Clicking an item
 * opens ShareMemberDialog with the host's avatar and nickname, and its send callback calls doShare
 * for that item.
 */
package com.ixradex.feature.live.room.share

import adapter.LivePresenterTaskAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixradex.feature.live.room.share.dialog.ShareMemberDialog
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivityLiveRoomShareBinding
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import com.pelvinix.ixradex.R
import app.profile.LoadState
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.statusbar.StatusBarUtils
import toast.ToastHelper
import liveshare.LiveRoomShareViewModel

class LiveRoomShareActivity : AppCompatActivity() {

    private val binding: ActivityLiveRoomShareBinding by lazy {
        ActivityLiveRoomShareBinding.inflate(layoutInflater)
    }

    private val viewModel: LiveRoomShareViewModel by viewModel()

    /**
     * Each extra is read once, on first access, and falls back to an empty string when the intent
     * or the extra is absent, so these values are never null.
     */
    private val hostAvatar: String by lazy { intent?.getStringExtra("host_avatar") ?: "" }
    private val hostNickname: String by lazy { intent?.getStringExtra("host_nickname") ?: "" }
    private val shareMode: String by lazy { intent?.getStringExtra("share_mode") ?: "" }
    private val shareRoomId: String by lazy { intent?.getStringExtra("share_room_id") ?: "" }
    private val shareLiveId: String by lazy { intent?.getStringExtra("share_live_id") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.live_share_background))
        // The insets listener touches binding.root, so the lazy binding is inflated here, before
        // setContentView.
        setupWindowInsets()
        setContentView(binding.root)
        setupTitleBar()
        initData()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun setupTitleBar() {
        binding.layoutTitle.setTitle(ResourceHelper.getStringForContext(this, R.string.live_share_title))
        binding.layoutTitle.getLeftImg().setOnClickListener {
            this.finish()
        }
    }

    fun setupWindowInsets() {
        StatusBarUtils.applyStatusBar(this)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding the root by the system-bar insets keeps content clear of the status and
            // navigation bars. The insets are returned unconsumed.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun initData() {
        //收集分享信息
        lifecycleScope.launch {
            launch {
                // Every Success builds a new adapter and layout manager, so a repeated emission
                // replaces the list instead of appending to it. States other than Loading and
                // Success fall into the empty branch, which leaves the loading view as it was.
                viewModel.shareStateLive.collect { state ->
                    when (state) {
                        is LoadState.Loading -> {
                            binding.loading.show()
                        }

                        is LoadState.Success -> {
                            binding.loading.hide()
                            val adapter = LivePresenterTaskAdapter()
                            adapter.setOnItemClickListener {
                                ShareMemberDialog().apply {
                                    val args = Bundle()
                                    args.putString("avatarUrl", hostAvatar)
                                    args.putString("nickname", hostNickname)
                                    arguments = args
                                    // Here it is the clicked list item, so the share goes to that
                                    // item's id, together with the intent's room id, live id and
                                    // mode.
                                    onClickSend = { viewModel.doShare(shareRoomId, shareLiveId, shareMode, it.id) }
                                }.show(supportFragmentManager, "ShareMemberDialog")
                            }
                            binding.recyclerView.layoutManager = LinearLayoutManager(this@LiveRoomShareActivity)
                            binding.recyclerView.adapter = adapter
                            adapter.submitList(state.data)
                            // An empty list shows the empty view and leaves the recycler with no
                            // rows.
                            binding.emptyView.visibility = if (state.data.isEmpty()) View.VISIBLE else View.GONE
                        }

                        else -> {
                        }
                    }
                }
            }
            launch {
                viewModel.inProgress.collect {
                    // False values are ignored, and the first true closes the screen and shows the
                    // done toast.
                    if (it) {
                        finish()
                        ToastHelper.show(R.string.live_share_done)
                    }
                }
            }
        }
    }
}
