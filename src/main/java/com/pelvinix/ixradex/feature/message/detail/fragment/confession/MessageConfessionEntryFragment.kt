/*
 * Shows a confession entry icon on a message detail screen and opens its web page on tap. Once the
 * view exists, one collector reads the parent fragment's conversation state, stores the target and
 * conversation ids, and asks the confession view model to enter the confession for that target. A
 * second collector reads the confession state flow, which decides whether the parent container is
 * shown and which icon and page URL are bound. A tap appends the stored ids as query parameters
 * and asks the parent-scoped message view model to show the page in a full web view dialog.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment.confession

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding4.UikitImageBinding
import viewext.click
import app.image.ImageLoader
import kotlinx.coroutines.launch
import webview.config.LoggerFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.message.state.ConfessionState as ConfessionUiState
import message.detail.viewmodel.MessageConfessionViewModel
import message.detail.viewmodel.MessageViewModel

/**
 * 告白消息入口
 */
class MessageConfessionEntryFragment: Fragment() {

    private var _binding: UikitImageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    private val TAG = "MessageConfessionEntryFragment"

    private val confessionViewModel: MessageConfessionViewModel by viewModel()

    /**
     * This and messageViewModel both use the parent fragment as owner with the same class, so they
     * resolve to one shared instance.
     */
    private val viewModel: MessageViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    private val messageViewModel: MessageViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Written by the conversation collector and read at click time, so a tap uses the latest ids
     * rather than the ones current when the listener was set.
     */
    private var mTargetId: String? = null
    private var mConversationId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = UikitImageBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    private fun initView() {

    }

    private fun initViewModel() {
        // lifecycleScope 跟随页面
        viewLifecycleOwner.lifecycleScope.launch {
            // 生命周期感知
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 记录会话信息并进入告白
                launch {
                    viewModel.getConversationFlowState().collect { state ->
                        mTargetId = state.targetId
                        mConversationId = state.conversationId
                        // Runs on every conversation emission, not only the first.
                        confessionViewModel.enterConfession(state.targetId)
                    }
                }

                // 订阅状态更新
                launch {
                    confessionViewModel.confessionFlow.collect { panelState ->
                        when (panelState) {
                            is ConfessionUiState.Initial -> {}

                            is ConfessionUiState.EmptyState -> {
                                // Hides the parent container rather than the root; when the root
                                // has no ViewGroup parent nothing changes.
                                rootParent()?.visibility = View.GONE
                            }

                            is ConfessionUiState.LiveTreasureBoxList -> {
                                val icon = panelState.icon
                                val h5Url = panelState.h5Url
                                rootParent()?.visibility = View.VISIBLE
                                LoggerFactory.getLogger().i(TAG, "MessageConfessionUiState icon :: $icon ,h5Url :: $h5Url")
                                ImageLoader.loadUrlDrawableWithDefaults(binding.imageView, icon)

                                // Each list emission replaces the listener, so only the newest
                                // h5Url is opened.
                                binding.root.click{
                                    if(h5Url.isEmpty())return@click
                                    // When either id is null or empty, an error event is tracked
                                    // with those values and nothing opens.
                                    if (mConversationId.isNullOrEmpty() || mTargetId.isNullOrEmpty()) {

                                        Analytics.getInstance().track("/message/confession/error"){
                                            put("conversation_id",mConversationId)
                                            put("target_id",mTargetId)
                                        }
                                        return@click
                                    }
                                    // For example, h5Url "page?a=1" with ids c and t becomes
                                    // "page?a=1&conversation_id=c&target_id=t"; "page" becomes
                                    // "page?conversation_id=c&target_id=t".
                                    val url = when {
                                        h5Url.contains("?") -> h5Url + "&conversation_id=$mConversationId&target_id=$mTargetId"
                                        else  -> h5Url + "?conversation_id=$mConversationId&target_id=$mTargetId"
                                    }

                                    messageViewModel.showFullWebViewDialog(url)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 根视图的父容器，不是 ViewGroup 时返回 null
    private fun rootParent(): ViewGroup? {
        // Null before inflation, after onDestroyView, or while the root is detached.
        return _binding?.root?.parent as? ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view tree.
        _binding = null
    }

}
