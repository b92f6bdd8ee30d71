/*
 * Shows one decoration category as a two-column grid of effects, with loading and placeholder
 * states. The view binding is built once. While the fragment is at least CREATED, two flows from a
 * shared decoration view model are collected. Section states switch between loading, placeholder
 * and grid. Category events that match this fragment's "wear_type" call selectCategory with the
 * current room's ids and mode, and grid taps call applyDecoration with the same room data. Both
 * view models come from shareViewModel, which walks up the parent fragments to find an instance or
 * create one in a BaseLiveContainerFragment. The lifecycle overrides at the end forward events to
 * Sensors analytics tracking.
 */
package com.ixradex.feature.live.decoration.center.ui

import effect.ui.EffectAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.data.live.bean.LiveRoom
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import livebase.LiveBaseModule
import databinding.LiveDecorationCenterItemBinding
import decoration.SpaceItemDecoration
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import app.ui.model.Category
import app.ui.model.Section
import app.ui.model.SpecialEffectUiBean
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import app.fragment.getSharedSet
import util.DensityUtils
import viewmodel.LiveDecorationCenterViewModel
import app.fragment.getSharedTag as tag

class LiveDecorationCenterItemFragment : Fragment() {

    /**
     * Resolved lazily on first read through shareViewModel, so reading it when no parent holds a
     * LiveRoomViewModel and none is a BaseLiveContainerFragment throws IllegalStateException.
     */
    private val liveRoomViewModel: LiveRoomViewModel by shareViewModel()

    private val viewModel: LiveDecorationCenterViewModel by shareViewModel()

    /**
     * Nothing here sets it back to null, so a later onCreateView returns the same root without
     * re-running initView or initViewModel.
     */
    private var binding: LiveDecorationCenterItemBinding? = null

    /**
     * Re-read from the arguments on every access; null when there are no arguments or no
     * "wear_type" key. It is used as the effectsFlow key and is compared with event categories.
     */
    private val category
        get() = arguments?.getString("wear_type")

    /**
     * Read at call time, so each selection or apply uses the latest room; when it is null, the ids
     * and mode passed on are null too.
     */
    private val liveRoom: LiveRoom?
        get() = liveRoomViewModel.roomState.value

    /**
     * Created on the first ItemList and reused afterwards, so later lists go through updateList
     * instead of replacing the RecyclerView's adapter.
     */
    private var mAdapter: EffectAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps setup to one run per fragment instance; running it again would add a second item
        // decoration and start duplicate collectors.
        if (binding == null) {
            binding = LiveDecorationCenterItemBinding.inflate(inflater, container, false)

            initView()

            initViewModel()
        }
        return binding?.root
    }

    private fun initView() {
        binding?.run {
            // Two columns; the 2 passed to SpaceItemDecoration below matches this span count.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
            // Without an item animator, list updates redraw items with no change animations.
            recyclerView.itemAnimator = null
            val spaceItemDecoration = SpaceItemDecoration(DensityUtils.dpToPx(10), 2)
            recyclerView.addItemDecoration(spaceItemDecoration)
        }
    }

    private fun initViewModel() {
        // Scoped to the fragment lifecycle, not the view lifecycle. For a fragment, dropping below
        // CREATED means destruction, so the block runs once until then, with both collectors in
        // parallel child coroutines.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Header only stops the loading view. Divider hides the grid and shows the
                    // placeholder with null title and button text. ItemList shows the grid. Footer
                    // changes nothing.
                    viewModel.effectsFlow(category).collect { section ->
                        when (section) {
                            is Section.Header -> {
                                binding?.loadingView?.stop()
                            }

                            is Section.Divider -> {
                                binding?.recyclerView?.visibility = View.GONE
                                binding?.placeholderView?.visibility = View.VISIBLE
                                binding?.placeholderView?.setPlaceholderTitle(null)
                                binding?.placeholderView?.setPlaceholderButtonText(null)
                                binding?.loadingView?.stop()
                            }

                            is Section.ItemList -> {
                                bindRecyclerView(section.items)
                                binding?.loadingView?.stop()
                            }

                            is Section.Footer -> {

                            }
                        }
                    }
                }
                launch {
                    // Events are ignored unless they are Category.Basic and their category equals
                    // this fragment's "wear_type", so only the matching tab reacts; a missing
                    // argument matches only events whose category is null.
                    viewModel.categoryEvents().collect { event ->
                        if (event.category == category && event is Category.Basic) {
                            viewModel.selectCategory(
                                event.category,
                                liveRoom?.liveId?.toString(),
                                liveRoom?.roomId?.toString(),
                                liveRoom?.mode
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call shows the grid and hides the placeholder before creating or updating the adapter.
     */
    private fun bindRecyclerView(list: List<SpecialEffectUiBean>) {

        binding?.recyclerView?.visibility = View.VISIBLE
        binding?.placeholderView?.visibility = View.GONE

        binding?.recyclerView?.run {
            val adapter = mAdapter
            if (adapter == null) {
                // The adapter gets the category (an empty string when the argument is missing) and
                // a mutable copy of the first list. Its click callback receives a category, group
                // index and item index and passes them to applyDecoration along with the current
                // room data.
                mAdapter = EffectAdapter(category ?: "", list.toMutableList()) { category: String,
                                                                 groupIndex: Int,
                                                                 itemIndex: Int ->
                    viewModel.applyDecoration(
                        liveRoom?.liveId?.toString(),
                        liveRoom?.roomId?.toString(),
                        liveRoom?.mode,
                        category,
                        groupIndex,
                        itemIndex
                    )
                }
                // Inside run, `this.adapter` is the RecyclerView's adapter property; the field is
                // read back because the local `adapter` was null.
                this@LiveDecorationCenterItemFragment.mAdapter?.let { adapter ->
                    this.adapter = adapter
                }
            } else {
                // Later lists reuse the existing adapter rather than creating a new one.
                adapter.updateList(list)
            }
        }
    }

    /**
     * Each override below calls super first, then reports the same event to FragmentTrackHelper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}

/**
 * Looks up the view model in the stores of the parent fragments; if none holds it,
 * it is created in the store of the nearest [BaseLiveContainerFragment].
 */
@OptIn(KoinInternalApi::class)
private inline fun <reified T : ViewModel> Fragment.shareViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // Runs once, on the first read of the property; LazyThreadSafetyMode.NONE adds no locking. Log
    // lines are built only when the debug config is on and printed only when the Koin logger is at
    // DEBUG.
    if (LiveBaseModule.config.debug) {
        val logger = getKoin().logger
        val message = "${tag()}, shareViewModel:: class:${T::class.simpleName}, qualifier:$qualifier" +
                ",extrasProducer:$extrasProducer,parameters:$parameters"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    val fragment = this
    if (LiveBaseModule.config.debug) {
        val logger = fragment.getKoin().logger
        val message = "${tag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:" +
                "${T::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    // The search starts at the direct parent, not this fragment's own store, and climbs one level
    // per loop pass.
    var parentFragment = fragment.parentFragment
    var viewModel: ViewModel? = null
    while (parentFragment != null) {
        val viewModelStore = parentFragment.viewModelStore
        // With a qualifier, the store is read using the qualifier's value as the key; `as? T`
        // gives null when the entry is missing or has another type.
        if (qualifier != null) {
            viewModel = viewModelStore[qualifier.value] as? T
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${tag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment" +
                        ",parent:$parentFragment, find targetViewModel:$viewModel"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
        } else {
            // Without a qualifier, every key from getSharedSet is checked and the loop does not
            // stop on a match, so the last match wins. For example, if keys k1 and k2 both hold a
            // T, the result is the value under k2.
            val keys = getSharedSet(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val value = viewModelStore[key as String]
                    if (LiveBaseModule.config.debug) {
                        val logger = fragment.getKoin().logger
                        val message = "${tag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:" +
                                "${T::class.getFullName()},parent:$parentFragment,key:$key,value:$value"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                    if (value is T) {
                        viewModel = value
                    }
                }
            }
        }
        // When nothing is found, a BaseLiveContainerFragment parent gets a new instance resolved
        // by Koin into its own store, using its Koin scope. Either way, the walk moves to the next
        // parent instead of stopping here.
        if (viewModel == null) {
            if (parentFragment is BaseLiveContainerFragment) {
                // Caller-supplied extras take precedence; otherwise the requesting fragment's
                // defaults are used, not the container's.
                val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                val scope = parentFragment.getKoinScope()
                viewModel = resolveViewModel(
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
            val message = "${tag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:" +
                    "$viewModel from $parentFragment; break"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // A match in this parent's store ends the climb.
        break
    }
    // Reaching the top with no match and no container along the way is an error, so the property
    // must only be read while nested under a suitable parent.
    if (viewModel == null) {
        val name = T::class.getFullName()
        throw IllegalStateException("$fragment can not find sharedViewModel:$name")
    }
    viewModel as T
}
