/*
 * Shows a paged list of recent visitors for one conversation and reports which recommendation ids
 * scroll into view. onCreate wires the list, refresh controls and back button, then initData asks
 * the view model for a first load. It then collects the view model's UI state to drive the
 * spinner, list and empty view, and clears the conversation through ConversationActions on the IO
 * dispatcher. Pull-to-refresh passes true to loadBelneDor and load-more passes false. The string
 * resource replacement is registered before super.onCreate and released in onDestroy.
 */
package com.cynovo.ixradex.feature.message.visitor

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynovo.ixradex.feature.message.base.MessageBaseActivity
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.conversation2.ConversationActions
import app.ui.databinding.MessageListBinding
import emptystate.RecentVisitorsEmptyConfig
import app.events.TopicEvent
import belnedor.di.BelneDorFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.androidx.viewmodel.ext.android.viewModel
import analysis.recommend.RecommendService
import service.AlsService
import app.belnedor.ui.BelneDorAdapter
import app.belnedor.ui.BelneDorUiState
import feature.visitor.BelneDorViewModel

/** 最近访客页 Activity。 */
class BelneDorActivity : MessageBaseActivity(), AlsScreen {

    private val tag = BelneDorActivity::class.java.simpleName

    /**
     * A missing extra yields an empty id, which is still passed to clearConversationById.
     */
    private val conversationId: String by lazy {
        intent?.getStringExtra("conversation_id") ?: ""
    }

    private val conversationMsgExt: ConversationMsgExt? by lazy {
        // Null when the extra is absent or of another type; the adapter receives it as is.
        intent?.getParcelableExtra("conversation_msg_ext") as? ConversationMsgExt
    }

    /**
     * Lazy, so the inflater is first used in onCreate, after the window exists.
     */
    private val binding: MessageListBinding by lazy {
        MessageListBinding.inflate(layoutInflater)
    }

    private val adapter: BelneDorAdapter by lazy { BelneDorAdapter() }

    private val viewModel: BelneDorViewModel by viewModel()

    /** 返回键点击回调处理逻辑。
     */
    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        // The click is tracked after finish(), so analytics still run even though the activity is
        // closing.
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initWindowTheme(binding.root)
        setupViews()
        initData()
    }

    override fun getScreenName(): String = "最近访客页"

    private fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.conversationMsgExt = conversationMsgExt
        // Receives the exposed items and reports their recomId values as one JSON array, so two
        // exposed rows give a two-element "recom_id" array in a single event.
        binding.recyclerView.setOnExposeListener {
            val arr = it.map { item -> item.recomId }
            BelneDorFeature.feature.logDebug(tag, "onExposeListener :: recomIds = $arr")
            // 上报曝光的推荐 id
            val service = AlsService.getService(RecommendService::class.java)
            // Without a registered RecommendService the exposure is only logged, not reported.
            if (service != null) {
                val exposure = TopicEvent("user_exposure")
                exposure.putArray("recom_id", JSONArray(arr))
                service.report(exposure)
            }
        }

        binding.refreshLayout.setRefreshAndLoadMore(
            { viewModel.loadBelneDor(true) },
            { viewModel.loadBelneDor(false) },
        )
        binding.imageView.setOnClickListener { onBackClick(it) }
        binding.emptyView.setConfig(RecentVisitorsEmptyConfig)
    }

    private fun initData() {
        binding.loadingView.show()
        viewModel.loadBelneDor(true)

        // Both child coroutines start once the lifecycle reaches CREATED and are cancelled with
        // the activity.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.visitors.collect { state ->
                    when (state) {
                        is BelneDorUiState.Loading -> {
                            binding.loadingView.show()
                        }
                        is BelneDorUiState.Success -> {
                            // Success ends both the refresh and the load-more indicators,
                            // whichever one started the load.
                            binding.refreshLayout.finishRefreshAndLoadMore()
                            binding.loadingView.hide()
                            // Exposure is recomputed in the commit callback, so it measures the
                            // rows of the new list rather than the old ones.
                            adapter.submitList(state.items) { stopLoading() }
                            // The empty view shows only when the delivered page list has no items.
                            binding.emptyView.setVisibility(if (state.items.isEmpty()) View.VISIBLE else View.GONE)
                        }

                        else -> {}
                    }
                }
            }
            // The unread reset writes the message store, which may not be touched on the main thread.
            launch(Dispatchers.IO) {
                ConversationActions.instance
                    .clearConversationById(conversationId)
            }
        }
    }

    private fun stopLoading() {
        binding.recyclerView.refreshExpose()
    }

    override fun onDestroy() {
        // Releases the context registered by xmlStringResourceReplace in onCreate.
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
