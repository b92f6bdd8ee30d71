/*
 * Shows a task banner in the message detail screen, driven by the `BannerState` values that
 * `MessageTaskViewModel.taskState` emits while the view is started. A single task gets a progress
 * bar with a label. A list of tasks rotates in a flipper, and when `source` is not blank it can
 * also be unfolded into a `recyclerView` list. Taps open the transparent webview route with
 * `conversationId` and `targetId` added to the task URL. `mIsExpanded` is shared by the fold
 * button and by the parent `MessageViewModel`'s touch flow, and any emission of that flow folds
 * the list back.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import app.chat.ui.ProgressListAdapter
import com.pelvinix.ixradex.R
import app.binding4.ClipMarqueeBinding
import app.binding4.RoomPanelBinding
import app.image.ImageLoader
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.message2.BannerState
import app.message2.MessageTaskBannerBean
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.richtext.HtmlRenderer
import router.Router
import ui.onViewClick
import app.text.isBlankOrNull
import message.detail.viewmodel.MessageTaskViewModel
import message.detail.viewmodel.MessageViewModel

class MessageFemaleTaskFragment : Fragment() {
    /**
     * Non-null only between `onCreateView` and `onDestroyView`; every view access uses safe calls,
     * so updates outside that span do nothing.
     */
    private var binding: RoomPanelBinding? = null
    /**
     * Read only when a URL is built, and a null value is written into the query as the text
     * "null".
     */
    var conversationId: String? = null
    var targetId: String? = null
    /**
     * A blank or null value selects the flipper-only layout in `handleState`; any other value also
     * builds the foldable list.
     */
    var source: String? = null

    /**
     * True while the foldable list is open; only `handleClickFoldBt` flips it, after the views are
     * swapped.
     */
    private var mIsExpanded = false

    // 父 Fragment 取不到 ViewModel 时为 null
    private val mParentViewModel: MessageViewModel? by lazy {
        try {
            // Deferred so `requireParentFragment` runs inside the store lambda during `.value`,
            // still within the try; with no parent it throws and the property becomes null.
            val ownerFragment by lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }
            // Scoped to the parent's store, with the parent's factory and extras when it provides
            // them, else this fragment's factory and empty extras; resolved on first access in
            // `initViewModel`.
            createViewModelLazy(
                MessageViewModel::class,
                { ownerFragment.viewModelStore },
                {
                    (ownerFragment as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                        ?: CreationExtras.Empty
                },
            ) {
                (ownerFragment as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            }.value
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Koin view model scoped to this fragment; its `taskState` drives `handleState`.
     */
    private val messageViewModel: MessageTaskViewModel by viewModel()

    /**
     * The emitted value is ignored: any touch of the message list while expanded simulates a tap
     * on `imageB`, which runs `handleClickFoldBt` and folds the list.
     */
    private suspend fun onExpandedChanged(it: Boolean) {
        if (mIsExpanded) {
            binding?.imageB?.performClick()
        }
    }

    /**
     * Hidden hides the whole root; `Show` uses the single progress row `layoutA`; `ShowBanners`
     * hides `layoutA` and uses the flipper row.
     */
    private suspend fun handleState(value: BannerState) {
        when (value) {
            is BannerState.Hidden -> {
                binding?.root?.isVisible = false
            }

            is BannerState.Show -> {
                binding?.root?.isVisible = true
                binding?.layoutD?.isVisible = true
                binding?.layoutA?.isVisible = true
                resetTask(value.resId, value.url, value.percent, value.label)
            }

            is BannerState.ShowBanners -> {
                binding?.root?.isVisible = true
                binding?.layoutD?.isVisible = true
                binding?.layoutA?.isVisible = false
                // With a source, `layoutC` is made invisible rather than gone, so it keeps its
                // space and the fold toggle can swap it with `layoutB` without a relayout jump.
                if (isBlankOrNull(source)) {
                    binding?.layoutC?.isVisible = false
                    binding?.layoutB?.isVisible = true
                    resetTaskFlipper(
                        resId = value.resId,
                        url = value.url,
                        fingerGuessBeans = value.banners
                    )
                }else {
                    binding?.layoutB?.isInvisible = false
                    binding?.layoutC?.isInvisible = true
                    resetTaskFlipper(
                        resId = value.resId,
                        url = value.url,
                        fingerGuessBeans = value.banners
                    )
                    setFoldView(
                        resId = value.resId,
                        url = value.url,
                        fingerGuessBeans = value.banners
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "TalreTorEntranceFragment"
        private const val KEY_CONVERSATION_ID = "conversation_id"
        private const val KEY_TARGET_ID = "target_id"
        private const val KEY_SOURCE = "source"
    }

    /**
     * Folding calls the adapter's `collapse`, scrolls back to the first item, shows the flipper
     * row and restarts rotation. Unfolding stops rotation while the list is visible.
     */
    private fun handleClickFoldBt() {
        if (mIsExpanded) {
            // 关闭
            (binding?.recyclerView?.adapter as? ProgressListAdapter)?.collapse()
            binding?.imageB?.setImageResource(R.drawable.ic_task_expand)
            binding?.recyclerView?.scrollToPosition(0)
            binding?.layoutB?.visibility = View.VISIBLE
            binding?.layoutC?.visibility = View.INVISIBLE
            binding?.flipper?.startFlipping()
        } else {
            // 打开
            binding?.layoutB?.visibility = View.INVISIBLE
            binding?.layoutC?.visibility = View.VISIBLE
            binding?.flipper?.stopFlipping()
            (binding?.recyclerView?.adapter as? ProgressListAdapter)?.expand()
            binding?.imageB?.setImageResource(R.drawable.ic_task_collapse)
        }
        mIsExpanded = !mIsExpanded
    }

    /**
     * `num` is one-based. For example, a url of "/task?a=1" at position 0 gives
     * "/task?a=1&conversation_id=…&target_id=…&num=1". Without a '?', the parameters start with
     * '?' instead.
     */
    private fun handleClickItem(url: String?, position: Int) {
        if (isBlankOrNull(url)) {
            return
        }
        val newUrl =
            if (url != null && url.contains("?")) "$url&conversation_id=$conversationId&target_id=$targetId&num=${position + 1}" else "$url?conversation_id=$conversationId&target_id=$targetId&num=${position + 1}"
        Router.builder("/webview/transparent")
            .withParam("page_url", newUrl)
            .navigate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so anything `Router.inject` fills in is ready before the
        // first state is handled.
        Router.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A held binding is reused. Because `onDestroyView` clears it, a recreated view is
        // normally inflated again, and `initView` runs once per inflation.
        return if (binding == null) {
            binding = RoomPanelBinding.inflate(inflater, container, false)
            initView()
            binding?.root
        } else {
            binding?.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle: it starts at STARTED, is cancelled at STOPPED
        // and restarts on the next start, so a current state is re-rendered.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    messageViewModel.taskState.collect {
                        handleState(it)
                    }
                }
            }
        }
    }

    private fun initView() {
        initViewModel()
    }

    private fun initViewModel() {
        // Uses the fragment's own lifecycle scope, not the view's, so this collector outlives a
        // destroyed view. A null parent view model makes it end at once.
        lifecycleScope.launchWhenCreated {
            launch {
                mParentViewModel?.getMessageListTouchedFlow()?.collect {
                    onExpandedChanged(it)
                }
            }
        }
    }

    /**
     * `percent` is a fraction of the constraint width: 0.4 makes the divider 40% wide. The click
     * target is the root's parent view; with an empty url no listener is set here.
     */
    private fun resetTask(resId: Int, url: String?, percent: Float, label: String?) {
        binding?.divider?.apply {
            // Assumes the divider sits in a `ConstraintLayout`; any other parent makes this cast
            // throw.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentWidth = percent
            layoutParams = params
        }
        binding?.imageD?.setImageResource(resId)
        binding?.textA?.text = label
        if (url.isNullOrEmpty()) {
            return
        }
        (binding?.root?.parent as? View)?.onViewClick {
            val newUrl =
                if (url.contains("?")) "$url&conversation_id=$conversationId&target_id=$targetId" else "$url?conversation_id=$conversationId&target_id=$targetId"
            Router.builder("/webview/transparent")
                .withParam("page_url", newUrl)
                .navigate()
        }
    }

    /**
     * Rebuilds every flipper page from scratch, one inflated marquee row per bean, in list order.
     */
    private fun resetTaskFlipper(resId: Int, url: String?, fingerGuessBeans: List<MessageTaskBannerBean>) {
        binding?.imageD?.setImageResource(resId)
        if (!url.isNullOrEmpty()) {
            (binding?.root?.parent as? View)?.onViewClick {
                val newUrl =
                    if (url.contains("?")) "$url&conversation_id=$conversationId&target_id=$targetId" else "$url?conversation_id=$conversationId&target_id=$targetId"
                Router.builder("/webview/transparent")
                    .withParam("page_url", newUrl)
                    .navigate()
            }
        }
        binding?.flipper?.apply {
            removeAllViews()
            val ctx = context
            val inflater = LayoutInflater.from(ctx)
            val size = fingerGuessBeans.size
            fingerGuessBeans.forEachIndexed { _, englishWord ->
                val inflate = ClipMarqueeBinding.inflate(inflater, this, false)
                val text = HtmlRenderer.parseHtml(
                    englishWord.title,
                    ctx
                )
                // Progress is current over total: current 3 and total 4 gives 0.75. A zero in
                // either field gives 0. The value is not clamped, so current above total gives
                // more than full width.
                val weight = if (englishWord.total == 0L || englishWord.current == 0L) {
                    0f
                } else {
                    englishWord.current * 1.0f / englishWord.total
                }
                inflate.viewProgress.apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = weight
                    layoutParams = params
                }
                inflate.marquee.text = text
                // A marquee `TextView` scrolls only while selected.
                inflate.marquee.isSelected = true
                if (!englishWord.icon.isNullOrEmpty()) {
                    inflate.icon.isVisible = true
                    ImageLoader.loadUrlDrawableWithDefaults(
                        inflate.icon,
                        englishWord.icon
                    )
                } else {
                    inflate.icon.isVisible = false
                }
                inflate.label.text = englishWord.process_text
                addView(inflate.root)
            }
            // Zero or one page stays static; rotation starts only when there is something to
            // rotate to.
            if (size > 1) {
                startFlipping()
            }
        }
    }

    /**
     * The adapter is created once, on the first non-empty list; later calls only replace its
     * items. Its click lambda therefore keeps the url from the first creation.
     */
    private fun setFoldView(resId: Int, url: String?, fingerGuessBeans: List<MessageTaskBannerBean>) {
        binding?.apply {
            root.apply {
                imageD.setImageResource(resId)
                if (recyclerView.adapter == null && fingerGuessBeans.isNotEmpty()) {
                    recyclerView.adapter =
                        ProgressListAdapter(mList = fingerGuessBeans.toMutableList()) { data, position ->
                            // 点击事件处理
                            handleClickItem(url, position)
                        }
                } else {
                    (recyclerView.adapter as? ProgressListAdapter)?.replaceItems(fingerGuessBeans)
                }
                // The fold controls appear only for two or more items. `imageA` forwards to
                // `imageB`, so both taps toggle through the same path.
                if (fingerGuessBeans.size <= 1) {
                    imageB.isVisible = false
                    imageA.isVisible = false
                } else {
                    imageB.isVisible = true
                    imageA.isVisible = true
                    imageB.setOnClickListener {
                        handleClickFoldBt()
                    }
                    imageA.setOnClickListener {
                        imageB.performClick()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Stops rotation before the binding is dropped, so the flipper does not keep scheduling
        // page changes on a detached view.
        binding?.flipper?.stopFlipping()
        binding = null
        super.onDestroyView()
    }
}
