/*
 * Shows blind box gifts in a four-column grid, sends the tapped gift through the shared view
 * model, and reloads the list on a 60 second timer. The view model is looked up lazily in the
 * parent fragments' stores, so the first use of mGiftViewModel needs the fragment attached under
 * that parent chain. onCreateView inflates the binding once and wires the adapter. A collector
 * then feeds each non-null list into the adapter, toggles the empty view and restarts the timer.
 * mAutoRefreshJob is the shared timer state: each restart cancels the previous job, and onDestroy
 * cancels it.
 */
package com.obrovan.gift_panel.quadelio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import livebase.LiveBaseModule
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import databinding.FragmentBlindBoxGiftsBinding
import app.gift.ItemListAdapter
import giftmodel.ItemData
import quadelio.viewmodel.QuadeLioFeatures
import quadelio.viewmodel.LiveQuadeLioViewModel
import res.ResIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import app.fragment.sharedViewModelTag
import app.fragment.viewModelKeys

/**
 * Finds the shared LiveQuadeLioViewModel by walking up the parent chain, and throws if no parent
 * has one and no BaseLiveContainerFragment is found to create it in.
 */
class BlindBoxGiftsFragment : Fragment() {
    private val TAG = BlindBoxGiftsFragment::class.java.simpleName
    private var _binding: FragmentBlindBoxGiftsBinding? = null
    /**
     * Throws if read while _binding is null. _binding is only assigned in onCreateView and never
     * reset here, so a later view creation reuses the first inflated view.
     */
    private val mBinding get() = _binding!!
    var mAdapter: ItemListAdapter? = null
    private var mAutoRefreshJob: Job? = null

    private val mIsLiveRoom: Boolean by lazy {
        // Falls back to true both when there are no arguments and when the key is absent.
        this@BlindBoxGiftsFragment.arguments?.getBoolean("is_live_room", true) ?: true
    }

    /**
     * Unsynchronized lazy, resolved on first access. The mIsLiveRoom parameter only matters when a
     * new instance is created, not when an existing one is found.
     */
    internal val mGiftViewModel: LiveQuadeLioViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // A null qualifier makes the search scan every key of each parent's store. Null extras
        // make creation use this fragment's defaultViewModelCreationExtras.
        findSharedGiftViewModel(null, null) { parametersOf(mIsLiveRoom) }
    }

    // Looks up the gift view model shared by a parent fragment, creating it in the
    // nearest BaseLiveContainerFragment when no parent holds one yet.
    @OptIn(KoinInternalApi::class)
    private fun findSharedGiftViewModel(
        qualifier: Qualifier?,
        extrasProducer: (() -> CreationExtras?)?,
        parameters: ParametersDefinition?
    ): LiveQuadeLioViewModel {
        val fragment: Fragment = this
        // Both debug blocks only log and do not affect the lookup.
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, shareViewModel:: class:${LiveQuadeLioViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveQuadeLioViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // With a null qualifier every key of each parent's store is scanned, and the last
        // LiveQuadeLioViewModel found wins.
        var parentFragment: Fragment? = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                // The safe cast yields null when the key holds some other type, which sends the
                // loop to the next parent.
                viewModel = viewModelStore.get(qualifier.value) as? LiveQuadeLioViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${sharedViewModelTag()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // A parent whose keys come back null is skipped without any match.
                val keys = viewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment" +
                                ", targetViewModel:${LiveQuadeLioViewModel::class.getFullName()}" +
                                ",parent:$parentFragment,key:$key,value:$value"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveQuadeLioViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            // With no match, a BaseLiveContainerFragment parent gets a new instance in its own
            // store, resolved from its Koin scope. The loop still steps up once more. With a null
            // qualifier that extra level can only swap in an instance it finds, and the next
            // non-null check breaks.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    // The extras come from this fragment, not from the container the view model is
                    // stored in.
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(
                        LiveQuadeLioViewModel::class,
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
                val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached with null only when the whole parent chain was walked without a match and
        // without any BaseLiveContainerFragment.
        if (viewModel == null) {
            throw IllegalStateException(
                "$fragment can not find sharedViewModel:${LiveQuadeLioViewModel::class.getFullName()}"
            )
        }
        return viewModel as LiveQuadeLioViewModel
    }

    private fun autoRefreshList() {
        // Cancels any pending timer first, so at most one countdown is kept in mAutoRefreshJob.
        mAutoRefreshJob?.cancel()
        mAutoRefreshJob = lifecycleScope.launchWhenCreated {
            delay(60000L)
            mGiftViewModel.loadBlindBoxGifts()
            // This cancels the job running this very block. Because nothing suspends after it, the
            // block just finishes, and the recursive call starts a fresh 60 s timer.
            mAutoRefreshJob?.cancel()
            autoRefreshList()
        }
    }

    private fun handleClickItem(giftItem: ItemData, position: Int) {
        val giftId = giftItem.giftId()
        mGiftViewModel.sendBlindBoxGift(giftId)
    }

    private fun initListener() {
        mBinding.emptyView.setViewClick {
            mGiftViewModel.loadBlindBoxGifts()
        }
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 4)
            // Clicks pass the item on to handleClickItem, which sends that gift's id.
            mAdapter = ItemListAdapter {giftItem, position->
                handleClickItem(giftItem, position)
            }
            adapter = mAdapter
        }
    }

    private fun initView() {
        // The adapter is created before the collector starts. A list delivered while mAdapter is
        // null would be dropped by the safe call.
        initRecyclerView()
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            launch {
                // Null emissions are ignored. Each non-null list, even an empty one, restarts the
                // refresh timer, so the countdown runs from the latest delivery.
                mGiftViewModel.getBlindBoxGifts().collect { blindBoxGifts ->
                    blindBoxGifts?.let {
                        mAdapter?.submitList(it)
                        setEmptyViewVisibility(it.isEmpty())
                        handleAutoRefreshList()
                    }
                }
            }
        }
    }

    internal fun setEmptyViewVisibility(visibility: Boolean) {
        // Does nothing if the view has not been inflated yet.
        _binding?.let {
            val emptyView = it.emptyView
            val viewVisibility = if (visibility) {
                // The placeholder is configured only when the empty view is shown. Hiding it
                // leaves the previous settings in place.
                emptyView.setPlaceholderType(0)
                emptyView.setPlaceholderTitle(null)
                emptyView.setPlaceholderResource(ResIds.giftEmpty)
                View.VISIBLE
            } else {
                View.GONE
            }
            emptyView.visibility = viewVisibility
        }
    }

    fun bindDataWhenEmpty(memberGifts: List<ItemData>?) {
        lifecycleScope.launchWhenCreated {
            // If the adapter already holds items, the list is reloaded from the view model.
            // Otherwise a non-empty memberGifts is shown directly. For example, an empty adapter
            // and 3 gifts shows those 3 and hides the empty view. That path neither loads nor
            // starts the timer, because only the collector starts it.
            if (mAdapter?.mList?.isNotEmpty() == true) {
                mGiftViewModel.loadBlindBoxGifts()
            } else if (memberGifts?.isNotEmpty() == true) {
                mAdapter?.submitList(memberGifts)
                setEmptyViewVisibility(false)
            } else {
                mGiftViewModel.loadBlindBoxGifts()
            }
        }
    }

    fun handleAutoRefreshList(refresh: Boolean = true) {
        QuadeLioFeatures.quadeLioFeature.v(TAG,"handleAutoRefreshList :: refresh = $refresh")
        // Passing false stops the timer without starting another one.
        if (refresh) {
            autoRefreshList()
        } else {
            mAutoRefreshJob?.cancel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = FragmentBlindBoxGiftsBinding.inflate(inflater, container, false)
            // Bundle.getInt returns 0 for a missing key, so the tag is 0 with or without
            // arguments.
            _binding?.root?.tag = this@BlindBoxGiftsFragment.arguments?.getInt("fragment_type") ?: 0
            initView()
        }
        return _binding?.root
    }

    override fun onDestroy() {
        // Stops the timer explicitly before the fragment's lifecycle scope ends.
        handleAutoRefreshList(false)
        super.onDestroy()
    }
}
