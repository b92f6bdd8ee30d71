/*
 * Screen that lists interaction notifications from NotificationViewModel. onCreate runs string
 * resource replacement before super, inflates the binding, wires adapter clicks to Router routes
 * and pull-to-refresh and load-more to loadNotificationData, then starts the collectors. In
 * lifecycleScope one coroutine renders uiStateFlow into the list and empty view, another clears
 * the conversation on the IO dispatcher, and a third hides the loading and refresh indicators when
 * completionFlow emits true. setupViews runs before initData so views and adapter are wired before
 * any state arrives.
 */
package com.cynovo.ixradex.feature.message.notification

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.conversation2.ConversationActions
import logging.LoggerHolder
import app.notification.viewmodel.NotificationViewModel
import app.message.reply.ReplyListAdapter
import replymodel.ListState
import app.message.model.ReplyItem
import router.Router
import app.text.isBlankOrNull
import notificationbinding.ActivityNotificationBinding
import com.cynovo.ixradex.feature.message.base.MessageBaseActivity
import resource.EmptyViewIcons
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationActivity : MessageBaseActivity(), AlsScreen {

    private val tag = NotificationActivity::class.java.simpleName

    private val adapter : ReplyListAdapter by lazy { ReplyListAdapter() }
    private val binding : ActivityNotificationBinding by lazy { ActivityNotificationBinding.inflate(layoutInflater) }
    /**
     * Falls back to an empty string when the extra is absent, and that value is still passed to
     * clearConversationById.
     */
    private val conversationId by lazy { intent?.getStringExtra("conversation_id") ?: "" }
    private val conversationMsgExt by lazy { intent?.getParcelableExtra<ConversationMsgExt>("conversation_msg_ext") }


    private val viewModel: NotificationViewModel by viewModel()

    override fun getScreenName(): String = "互动通知"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and paired with removeContext in onDestroy.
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
        binding.recyclerView.let { view ->
            view.layoutManager = LinearLayoutManager(this)
            view.adapter = adapter
        }

        adapter.setActionListener(object : ReplyListAdapter.ReplyActionListener {

            override fun onItemClick(data: ReplyItem) {
                // Only member items navigate; clicks on other items do nothing.
                if (data.isMember) {
                    Router.build("/member/member_detail")
                        .put("target_id", data.targetId)
                        .put("conversation_msg_ext", (conversationMsgExt ?: ConversationMsgExt()).apply {
                            if (source.isBlankOrNull()) source = "conversation"
                            conversationId = data.conversationId
                        })
                        .navigate()
                }
            }

            override fun onAvatarClick(data: ReplyItem) {
                LoggerHolder.get().logDebug(tag, "onClickReply :: $data")
                Router.build("/moment/input")
                    .put("moment_id", data.target?.momentId)
                    .put("comment_id", data.target?.commentId)
                    .put("comment_model", 1)
                    .navigate()
            }

            override fun onReplyClick(data: ReplyItem) {
                // Moment detail opens only when isBlankOrNull is false for the target's moment id.
                if (!data.target?.momentId.isBlankOrNull()) {
                    Router.build("/moment/detail")
                        .put("moment_id", data.target?.momentId)
                        .navigate()
                }
            }
        })
        // Pull-to-refresh passes true and load-more passes false to the same loader.
        binding.refreshLayout.setRefreshListeners(onRefresh = {
            viewModel.loadNotificationData(true)
        }, onLoadMore = {
            viewModel.loadNotificationData(false)
        })

        binding.backButton.setOnClickListener {onBackClicked(it)}
        binding.emptyView.setIcon(EmptyViewIcons.EMPTY)
    }

    @SensorsDataInstrumented
    private fun onBackClicked(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initData() {
        // The three child coroutines run concurrently and are cancelled with lifecycleScope when
        // the activity is destroyed.
        lifecycleScope.launch {

            // 互动通知列表
            launch {
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is ListState.Loading -> {
                            binding.loadingView.show()
                        }

                        is ListState.Success -> {
                            adapter.submitList(uiState.items)

                            // An empty Success shows the empty view with the icon set in
                            // setupViews; states other than Loading and Success change nothing.
                            binding.emptyView.visibility = if (uiState.items.isEmpty()) View.VISIBLE else View.GONE
                        }

                        else -> {}
                    }
                }
            }

            // 进入页面时，清除当前会话
            launch(Dispatchers.IO) {
                ConversationActions.clearConversationById(conversationId)
            }

            // 互动列表加载状态
            launch {
                // False emissions are ignored, so the loading view stays shown until a true value
                // arrives.
                viewModel.completionFlow.collect { refresh ->
                    if (refresh) {
                        binding.loadingView.hide()
                        binding.refreshLayout.stopRefresh()
                    }
                }
            }
        }
    }
}
