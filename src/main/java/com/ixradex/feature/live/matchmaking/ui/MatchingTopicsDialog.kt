/*
 * Shows a bottom sheet that lists matching topics page by page, and changes the current match's
 * topic when the user taps one. initView sets up the adapter, starts collecting four flows from
 * MatchingTopicsViewModel, attaches listeners, shows the loading view and requests the first page.
 * The topic list flow fills the adapter and switches to the empty placeholder, the loading flow
 * ends refresh and hides the spinner, topicCount values become toasts, and the changing flow
 * dismisses the sheet. Both view models come from shareViewModel, which searches the ancestor
 * fragments and throws unless one holds the view model or is a BaseLiveContainerFragment.
 */
package com.ixradex.feature.live.matchmaking.ui

import adapter.MatchingTopicsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixradex.feature.live.matchmaking.bean.MatchingTopicData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.uikit.view.UiKitLoadingView
import app.ui.state.PlaceholderListBinding
import util.dp2px
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import app.fragment.logPrefix
import app.fragment.viewModelKeys
import matchmaking.R
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import toast.showToast
import live.matchmaking.viewmodel.MatchingTopicsViewModel
import live.matchmaking.viewmodel.MatchmakingViewModel

class MatchingTopicsDialog : BottomSheetDialogFragment() {

    companion object {
        private val TAG = MatchingTopicsDialog::class.java.simpleName

        /** The topics asked for a page. */
        private const val PAGE_COUNT = 20

        /**
         * A null manager is ignored silently; otherwise the sheet is added under the class's
         * simple name as its tag.
         */
        fun show(manager: FragmentManager?) {
            if (manager == null) {
                return
            }
            val dialog = MatchingTopicsDialog()
            dialog.show(manager, TAG)
        }
    }

    private var _binding: PlaceholderListBinding? = null
    /**
     * Resolved lazily on first access, which happens during onCreateView through initView, so the
     * fragment must already be attached to its parent by then.
     */
    private val mMatchmakingViewModel: MatchmakingViewModel by shareViewModel()
    private val mViewModel by shareViewModel<MatchingTopicsViewModel>()
    private var mAdapter: MatchingTopicsAdapter? = null
    /**
     * Throws NullPointerException if read before onCreateView has set _binding.
     */
    private val mBinding get() = _binding!!

    private fun handleClickItem(data: MatchingTopicData) {
        // The topic id is sent with the match id held by the matchmaking view model; once the
        // change goes through, the changing flow closes the sheet.
        mViewModel.changeMatchingTopic(data.id, matchId = mMatchmakingViewModel.getMatchId())
    }

    private fun initListener() {
        with(mBinding) {
            // Refresh reloads a page of PAGE_COUNT topics with the default clear argument, while
            // load more passes clear = false to add to the existing list.
            refreshLayout.setRefreshListeners(
                onRefresh = {
                    mViewModel.loadMatchingTopics(PAGE_COUNT)
                },
                onLoadMore = {
                    mViewModel.loadMatchingTopics(
                        PAGE_COUNT,
                        clear = false
                    )
                })
            refreshLayout.setRefreshEnable(false)
            // Tapping the empty icon closes the sheet.
            emptyIcon.setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    private fun initRecyclerView() {
        mAdapter = MatchingTopicsAdapter(onClick = ::handleClickItem)
        mBinding.recyclerView.adapter = mAdapter
    }

    private fun initView() {
        // The adapter is created before the collectors start, because mAdapter?.setData would
        // otherwise drop a list silently.
        initRecyclerView()
        initViewModel()
        initListener()
        setLoadingVisibility(View.VISIBLE)
        mViewModel.loadMatchingTopics(PAGE_COUNT)
    }

    private fun initViewModel() {
        // Each flow is collected in its own child coroutine, because collect on a flow that never
        // completes would block any collector placed after it in the same coroutine.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.matchingTopicsList.collect {
                    // A null value is skipped, and an empty list switches to the placeholder.
                    if (it != null) {
                        mAdapter?.setData(it)
                        setEmptyViewVisibility(it.isEmpty())
                    }
                }
            }
            launch {
                // Any emission on loading, whatever its value, stops refresh and load more and
                // hides the spinner.
                mViewModel.loading.collect {
                    mBinding.refreshLayout.stopRefreshAndLoadMore()
                    setLoadingVisibility(View.GONE)
                }
            }
            launch {
                mViewModel.topicCount.collect {
                    showToast(it)
                }
            }
            launch {
                // Any emission dismisses the sheet; dismissAllowingStateLoss avoids the exception
                // that dismiss throws after the state has been saved.
                mViewModel.changing.collect {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun setEmptyViewVisibility(empty: Boolean) {
        with(mBinding) {
            // An empty list hides the refresh layout and shows the placeholder instead; a
            // non-empty list reverses this.
            if (empty) {
                refreshLayout.visibility = View.GONE
                placeholderView.setPlaceholderType(0)
                placeholderView.setPlaceholderTitle(null)
                placeholderView.visibility = View.VISIBLE
            } else {
                refreshLayout.visibility = View.VISIBLE
                placeholderView.visibility = View.GONE
            }
        }
    }

    private fun setLoadingVisibility(visibility: Int) {
        val loadingView: UiKitLoadingView = mBinding.loadingView
        // Any value other than VISIBLE, including INVISIBLE, hides the loading view.
        if (visibility == View.VISIBLE) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated only once, so if the view is created again the old binding is
        // reused and initView does not register its listeners and collectors a second time.
        if (_binding == null) {
            _binding = PlaceholderListBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Sets the bottom sheet container to a fixed height of 360 dp, converted to pixels.
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.layoutParams?.height =
            360.dp2px()
        // Posted so it runs after layout, when measuredHeight is known; setting the peek height to
        // that height opens the sheet at its full content height, and isHideable = false stops a
        // drag from hiding it.
        view?.post {
            val parent = view?.parent as? View
            val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
            val behavior = params?.behavior as? BottomSheetBehavior<*>
            behavior?.isHideable = false
            behavior?.peekHeight = view?.measuredHeight ?: 0
            parent?.setBackgroundResource(R.color.transparent)
        }
    }
}

// Finds a view model shared by an ancestor fragment; when an ancestor is a
// BaseLiveContainerFragment and holds none yet, the view model is created in its store.
@OptIn(KoinInternalApi::class)
private inline fun <reified T : ViewModel> Fragment.shareViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    val fragment = this
    if (LiveBaseModule.config.debug) {
        val logger = fragment.getKoin().logger
        val message = logPrefix() + ", shareViewModel:: class:" + T::class.simpleName +
            ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer +
            ",parameters:" + parameters
        val level = Level.DEBUG
        if (logger.isAt(level)) {
            logger.display(level, message)
        }
    }
    if (LiveBaseModule.config.debug) {
        val logger = fragment.getKoin().logger
        val message = logPrefix() + ", getSharedViewModel:: currentFragment:" + fragment +
            ", targetViewModel:" + T::class.getFullName() + ", qualifier:" + qualifier +
            ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
        val level = Level.DEBUG
        if (logger.isAt(level)) {
            logger.display(level, message)
        }
    }
    // The search starts at the direct parent, so the dialog's own store is never checked.
    var parentFragment = fragment.parentFragment
    var target: ViewModel? = null
    while (parentFragment != null) {
        val viewModelStore = parentFragment.viewModelStore
        // With a qualifier, the qualifier's value is used directly as the store key.
        if (qualifier != null) {
            target = viewModelStore.get(qualifier.value) as? T
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = logPrefix() + ", getSharedViewModel:: by qualifier:" + qualifier +
                    ", currentFragment:" + fragment + ",parent:" + parentFragment +
                    ", find targetViewModel:" + target
                val level = Level.DEBUG
                if (logger.isAt(level)) {
                    logger.display(level, message)
                }
            }
        } else {
            // Without a qualifier, every key in the store is checked, and the last value that is a
            // T wins; null keys mean this level has no match.
            val keys = viewModelKeys(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val value = viewModelStore.get(key as String)
                    if (LiveBaseModule.config.debug) {
                        val logger = fragment.getKoin().logger
                        val message = logPrefix() + ", getSharedViewModel:: currentFragment:" + fragment +
                            ", targetViewModel:" + T::class.getFullName() + ",parent:" + parentFragment +
                            ",key:" + key + ",value:" + value
                        val level = Level.DEBUG
                        if (logger.isAt(level)) {
                            logger.display(level, message)
                        }
                    }
                    if (value is T) {
                        target = value
                    }
                }
            }
        }
        // Nothing found at this level: a BaseLiveContainerFragment parent gets a new instance
        // created through Koin in its own store and scope, using the caller's extras or else this
        // fragment's default creation extras. The walk then moves up either way, and later levels
        // may still change target.
        if (target == null) {
            if (parentFragment is BaseLiveContainerFragment) {
                val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                val scope = parentFragment.getKoinScope()
                target = resolveViewModel(
                    T::class,
                    viewModelStore,
                    extras = extras,
                    qualifier = qualifier,
                    scope = scope,
                    parameters = parameters
                )
            }
            parentFragment = parentFragment.parentFragment
            continue
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = logPrefix() + ", getSharedViewModel:: currentFragment:" + fragment +
                ", find the targetModel:" + target + " from " + parentFragment + "; break"
            val level = Level.DEBUG
            if (logger.isAt(level)) {
                logger.display(level, message)
            }
        }
        // A match at this level ends the search.
        break
    }
    // Reached when no ancestor holds the view model and none can create it, which includes a
    // fragment that has no parent.
    if (target == null) {
        val name = T::class.getFullName()
        throw IllegalStateException("$fragment can not find sharedViewModel:$name")
    }
    // The cast holds because target is set only from as? T, an is T check or resolveViewModel for
    // T::class.
    target as T
}
