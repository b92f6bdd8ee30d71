/*
 * Shows a list of followed members in a pull-to-refresh RecyclerView and lets the user follow them
 * or, after a confirmation, unfollow them. onCreate builds the views and listeners, then initData
 * starts a load and collects the view model's flows in the lifecycle scope. Adapter callbacks and
 * refresh gestures call into the view model, and results come back only through those flows. On
 * start it also clears one conversation type on a background thread.
 */
package com.ixradex.feature.message.follow

import databinding.MessageFollowBinding
import adapter.MessageFollowAdapter
import message.follow.MessageFollowState
import app.conversation2.ConversationActions
import message.follow.viewmodel.MessageFollowViewModel
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import com.pelvinix.ixradex.R
import com.cynovo.ixradex.feature.message.base.MessageBaseActivity
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessageFollowActivity : MessageBaseActivity() {

    private val binding by lazy { MessageFollowBinding.inflate(layoutInflater) }

    private val adapter by lazy { MessageFollowAdapter() }

    val viewModel by viewModel<MessageFollowViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers this activity for string replacement; onDestroy removes it again, so the two
        // calls must stay paired.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initWindowTheme(binding.root)
        setupViews()
        initData()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        adapter.setOnItemClick {
            viewModel.follow(it.memberId)
        }

        // Both the remark and the edit callbacks open the same unfollow confirmation; only a plain
        // item click follows directly.
        adapter.setOnItemRemark {
            showUnfollowDialog(it.memberId)
        }

        adapter.setOnItemEdit {
            showUnfollowDialog(it.memberId)
        }

        // A refresh calls loadFollowList with its default argument, while load-more passes false.
        binding.smartRefresh.setOnRefreshAndLoadMoreListener(
            { viewModel.loadFollowList() },
            { viewModel.loadFollowList(false) }
        )

        binding.closeButton.setOnClickListener { view ->
            finish()
            // The click is tracked after finish, so tracking still runs when the activity is
            // closing.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.emptyView.setIcon(R.drawable.msg_empty_follows)
        binding.emptyView.setText(getString(R.string.msg_empty_folloews_desc))
    }

    private fun initData() {
        viewModel.loadFollowList()

        lifecycleScope.launch {
            // Each collect suspends for as long as its flow runs, so every collector needs its own
            // child coroutine or the later ones would never start.
            launch {
                viewModel.getUiState().collect {
                    // Any state other than Success or Loading leaves the views unchanged.
                    when (it) {
                        is MessageFollowState.Success -> {
                            binding.smartRefresh.finishRefreshAndLoadMore()
                            binding.loadingView.hide()
                            // The empty view shows only for an empty list; for example, three
                            // items hide it and zero items show it.
                            binding.emptyView.isVisible = it.data.isEmpty()
                            adapter.setData(it.data)
                        }

                        is MessageFollowState.Loading -> {
                            binding.loadingView.show()
                        }
                    }
                }
            }

            launch {
                viewModel.getFollowState().collect {
                    // Follow or unfollow results only stop the refresh and load-more indicators;
                    // the list itself changes only through a Success state.
                    binding.smartRefresh.finishRefreshAndLoadMore()
                }
            }

            // The store refuses the main thread.
            launch(Dispatchers.IO) {
                ConversationActions.instance.clearConversationsByType("ctfollowsandfans")
            }
        }
    }

    // Asks for confirmation before passing the member to the view model
    private fun showUnfollowDialog(memberId: String) {
        val content = getString(R.string.msg_unfollow_confirm)
        UiKitTextHintDialog(this)
            .setContentText(content)
            .setOnClickListener(object : UiKitTextHintDialog.OnClickListener {
                override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                    // Only the positive button unfollows; closing the dialog any other way does
                    // nothing.
                    viewModel.unFollow(memberId)
                }
            })
            .show()
    }
}
