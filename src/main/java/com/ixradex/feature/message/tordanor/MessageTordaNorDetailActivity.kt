/*
 * Shows a list of hello messages that can be reordered by dragging and deleted after a
 * confirmation dialog, with both changes handed to the view model. onCreate inflates the binding,
 * wires the views and adapter callbacks, then initData requests the list and collects three view
 * model flows in lifecycleScope. The state flow drives the loading indicator, the list, a
 * count/limit title and the empty view. The deleting and dragging flows post an EventBus event
 * whenever they emit true. The adapter and view model are created lazily through small function
 * objects, and the view model is resolved by Koin against the activity's ViewModelStore.
 */
package com.ixradex.feature.message.tordanor

import ai.hello.ui.DraggableAdapter
import ai.hello.ui.ReorderCallback
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynovo.ixradex.feature.message.base.MessageBaseActivity
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.ui.databinding2.ChatMessageListBinding
import event.CustomHelloEvent
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import app.ai.hello.TordaNorResult
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import res.MedalItem
import app.resources.ReportItem
import tordanor.viewmodel.TordaNorDetailViewModel

class MessageTordaNorDetailActivity : MessageBaseActivity() {
    /**
     * Uses the default synchronized lazy mode, so AdapterFactory builds exactly one
     * DraggableAdapter on first access.
     */
    private val adapter by lazy(AdapterFactory)
    /**
     * The first real access is getHelloList in initData during onCreate, so the unsynchronized
     * NONE mode is reached from the main thread here.
     */
    private val viewModel: TordaNorDetailViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelProviderFactory(this, null, null, null)
    )
    private val binding by lazy { ChatMessageListBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate, and onDestroy removes this context again, so the two calls
        // bracket the activity's lifetime.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initWindowTheme(binding.root)
        // Views and adapter callbacks are wired before initData starts collecting, so the first
        // Complete state finds the adapter attached.
        setupViews()

        initData()

    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun setupViews() {
        binding.avatar.setOnClickListener { view -> onBackClick(view) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The lambda's it is the clicked item, and its id is captured for the dialog's positive
        // button, so cancelling deletes nothing.
        adapter.onItemClick = {
            val dialog = UiKitTextHintDialog(this@MessageTordaNorDetailActivity)
                .setContent(ResourceHelper.getStringForContext(this@MessageTordaNorDetailActivity, MedalItem.deleteConfirm))
                .setOnClickListener(object : UiKitTextHintDialog.ClickListener {

                    override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {

                        viewModel.deleteHello(it.id)
                        customTextHintDialog.dismiss()
                    }
                })
            dialog.show()
        }
        // Whatever the adapter reports when a drag is cleared goes straight to dragHello without
        // changes here.
        adapter.rowClearListener = {
            viewModel.dragHello(it)
        }
        val callback = ReorderCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
        // The same helper also sits inside the adapter, so the adapter can start drags itself
        // through touchHelper.
        adapter.touchHelper = touchHelper
        binding.emptyView.setIcon(ReportItem.emptyIcon)
            .setText(ResourceHelper.getStringForContext(this, MedalItem.emptyHint))

    }

    private fun initData() {
        // The load is requested first, and its result arrives only through the state flow
        // collected below.
        viewModel.getHelloList()
        lifecycleScope.launch {
            // Each flow gets its own child coroutine because collect suspends, so a single
            // sequence would never reach the second and third flows.
            launch {
                viewModel.state.collect {
                    // Empty shows the loading view, and any other result type leaves the screen as
                    // it is.
                    if (it is TordaNorResult.Empty) {
                        binding.loadingView.show()
                    } else if (it is TordaNorResult.Complete) {

                        binding.loadingView.hide()
                        adapter.submitList(it.data.helloMsg)
                        // For example, 3 messages with a limit of 10 shows "3/10".
                        binding.titleText.text =
                            "${it.data.helloMsg.size}/${it.data.limit}"
                        binding.emptyView.visibility = if (it.data.helloMsg.isEmpty()) View.VISIBLE else View.GONE

                    }
                }
            }
            launch {
                viewModel.deleting.collect {
                    // A false emission is ignored, so only a true value posts CustomHelloEvent.
                    // The dragging collector below follows the same rule.
                    if (it) {
                        EventBus.getDefault().post(CustomHelloEvent())
                    }
                }
            }
            launch {
                viewModel.dragging.collect {
                    if (it) {
                        EventBus.getDefault().post(CustomHelloEvent())
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    fun onBackClick(view: View) {
        // The activity finishes first, and the click is tracked afterwards.
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Serves as the lazy initializer for adapter without capturing the activity.
     */
    private object AdapterFactory : () -> DraggableAdapter {
        override fun invoke(): DraggableAdapter = DraggableAdapter()
    }

    private class ViewModelProviderFactory(
        private val activity: ComponentActivity,
        private val qualifier: Qualifier?,
        private val extras: (() -> CreationExtras)?,
        private val parameters: ParametersDefinition?
    ) : () -> TordaNorDetailViewModel {
        /**
         * The activity always passes null for qualifier, extras and parameters, so creationExtras
         * falls back to the activity defaults and Koin resolves the unqualified
         * TordaNorDetailViewModel in the activity scope.
         */
        @OptIn(org.koin.core.annotation.KoinInternalApi::class)
        override fun invoke(): TordaNorDetailViewModel {
            // 1. 取得 Activity 的 ViewModelStore
            val viewModelStore: ViewModelStore = activity.viewModelStore
            // 2. 优先使用自定义 CreationExtras（如存在），否则使用 Activity 默认配置
            val creationExtras = extras?.invoke() ?: activity.defaultViewModelCreationExtras
            // 3. 获取 Activity 对应的 Koin Scope
            val scope = activity.getKoinScope()
            // 4. 由 Koin 创建或取回 ViewModel
            return resolveViewModel(
                TordaNorDetailViewModel::class,
                viewModelStore,
                null,
                creationExtras,
                qualifier,
                scope,
                parameters
            )
        }
    }
}
