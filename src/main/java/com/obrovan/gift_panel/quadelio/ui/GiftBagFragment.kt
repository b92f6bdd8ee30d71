/*
 * Shows a bag of gifts in a four-column grid, sends a tapped gift through a shared
 * LiveQuadeLioViewModel, and switches between the list and an empty view as that model's state
 * changes. The list is read from the fragment arguments once the view exists and can later be
 * replaced through updateGiftBag. Both paths restart the model's countdown, and each countdown
 * tick triggers a partial refresh of every item. The view model is not owned here but found in, or
 * created for, an ancestor fragment, so this fragment must sit under such a parent before the
 * model is first used; onDestroyView stops the countdown.
 */
package com.obrovan.gift_panel.quadelio.ui

import app.gift.GiftBagAdapter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagBean
import gift.databinding.FragmentGiftBagBinding
import fE.b_2
import livebase.LiveBaseModule
import kotlinx.coroutines.launch
import giftmodel.GiftBagState
import quadelio.viewmodel.LiveQuadeLioViewModel
import app.fragment.sharedViewModelTag
import app.fragment.viewModelKeys
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

/**
 * Arguments key under which the initial gift list is read as a parcelable array list.
 */
private const val BAG_GIFT_INFOS = "gift_bag_info"

class GiftBagFragment : Fragment() {
    private var mBinding: FragmentGiftBagBinding? = null
    private var mGiftBagAdapter: GiftBagAdapter? = null

    /**
     * Falls back to true both when arguments are missing and when the flag is absent.
     */
    private val mIsLiveRoom by lazy {
        arguments?.getBoolean("is_live_room", true) ?: true
    }

    /**
     * Returns null when there are no arguments or no list under the key; API 33 and above use the
     * typed overload, older versions the untyped one.
     */
    private fun getGiftBag(): MutableList<GiftBagBean>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList(BAG_GIFT_INFOS, GiftBagBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList(BAG_GIFT_INFOS)
        }
    }

    private fun initBagInfos() {
        val bagInfos = getGiftBag()
        // 初始化礼物包数据
        context?.let {
            // Four columns, so for example ten gifts fill three rows, the last holding two.
            mBinding?.recyclerView?.layoutManager = GridLayoutManager(it, 4, GridLayoutManager.VERTICAL, false)
            mBinding?.recyclerView?.adapter = GiftBagAdapter(bagInfos).also { giftBagAdapter ->
                mGiftBagAdapter = giftBagAdapter
                // The second callback argument is ignored, and a null gift sends nothing.
                giftBagAdapter.onItemClick = { giftBag, _ ->
                    giftBag?.let { quadeLioViewModel.sendGiftBag(it) }
                }
            }
            // Skipped along with the adapter setup when the fragment has no context.
            startRefreshCountDown()
        }
    }

    /**
     * Unsynchronized lazy: the parent lookup runs on first access, which happens from initBagInfos
     * or from the collectors, both after the fragment is attached to its parent.
     */
    private val quadeLioViewModel: LiveQuadeLioViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // No qualifier or extras producer are given, so lookup goes by scanning store keys, and
        // the parameters lambda only matters if the model has to be created.
        shareQuadeLioViewModel(this, null, null) { b_2.b(mIsLiveRoom) }
    }

    // Finds the view model held by a parent fragment; if none holds it yet, it is created
    // in the store of a BaseLiveContainerFragment on the way up.
    @OptIn(KoinInternalApi::class)
    private fun shareQuadeLioViewModel(
        fragment: Fragment,
        qualifier: Qualifier?,
        extrasProducer: (() -> CreationExtras)?,
        parameters: (() -> ParametersHolder)?
    ): LiveQuadeLioViewModel {
        // Debug messages are built only when the module's debug flag is on and are shown only at
        // DEBUG level.
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, shareViewModel:: class:${LiveQuadeLioViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val targetName = LiveQuadeLioViewModel::class.getFullName()
            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:$targetName, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                // Each parent's lookup overwrites viewModel, and a store entry of another type
                // yields null.
                viewModel = viewModelStore[qualifier.value] as? LiveQuadeLioViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${sharedViewModelTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // A null key list means this parent's store is skipped. The loop does not stop at
                // a match, so if several entries match, the last one wins.
                val keys = viewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore[key as String]
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val targetName = LiveQuadeLioViewModel::class.getFullName()
                            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:$targetName,parent:$parentFragment,key:$key,value:$value"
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
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    // Extras come from the requesting fragment, while the Koin scope comes from
                    // the container parent.
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(LiveQuadeLioViewModel::class, viewModelStore, null, extras, qualifier, scope, parameters)
                }
                // The walk still moves one level up after creating the model, and an earlier
                // result is kept unless a later lookup replaces it.
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no ancestor's store held the model and no BaseLiveContainerFragment
        // ancestor created one.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveQuadeLioViewModel::class.getFullName()}")
        }
        return viewModel as LiveQuadeLioViewModel
    }

    private fun initViewModel() {
        // The collectors are tied to the fragment lifecycle rather than the view's, and
        // onCreateView launches them only once per fragment instance.
        lifecycleScope.launchWhenCreated {
            launch {
                // The emitted value is unused; each emission only triggers a refresh.
                quadeLioViewModel.countDownTime.collect {
                    notifyCountDown()
                }
            }
            launch {
                quadeLioViewModel.giftBagState.collect {
                    when (it) {
                        is GiftBagState.Empty -> {
                            showEmpty()
                        }
                        is GiftBagState.Error -> {
                            showEmpty()
                        }
                        is GiftBagState.Success -> {
                            showList()
                        }
                        else -> showList()
                    }
                }
            }
        }
    }

    private fun notifyCountDown() {
        val count = mGiftBagAdapter?.itemCount ?: 0
        if (count > 0) {
            // For six items this notifies positions 0 to 5 with a payload, which RecyclerView
            // passes to the adapter's bind call with payloads instead of a full rebind.
            mGiftBagAdapter?.notifyItemRangeChanged(0, count, "refresh_count_down_time")
        }
    }

    private fun showEmpty() {
        mBinding?.run {
            listLayout.visibility = View.GONE
            emptyGroup.visibility = View.VISIBLE
        }
    }

    private fun showList() {
        mBinding?.run {
            listLayout.visibility = View.VISIBLE
            emptyGroup.visibility = View.GONE
        }
    }

    private fun startRefreshCountDown() {
        quadeLioViewModel.startGiftBagCountDown()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding outlives onDestroyView, so a recreated view reuses the inflated layout and
        // the collectors are not launched again.
        if (mBinding == null) {
            mBinding = FragmentGiftBagBinding.inflate(inflater, container, false)
            // An empty listener makes the root clickable, so taps on empty space stop at the root.
            mBinding?.root?.setOnClickListener { }
            initViewModel()
        }
        return mBinding?.root
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away; onViewCreated or updateGiftBag start it again.
        quadeLioViewModel.cancelGiftBagCountDown()
        super.onDestroyView()
    }

    fun updateGiftBag(bagInfos: List<GiftBagBean>) {
        // Does nothing to the list if the view has not yet built the adapter, but the countdown is
        // still started.
        mGiftBagAdapter?.updateGifts(bagInfos)
        startRefreshCountDown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the binding, which the grid setup needs.
        initBagInfos()
    }
}
