/*
 * Shows the gifts of one gift-panel tab in a four-column grid, taking its data from a
 * LiveQuadeLioViewModel that lives in an ancestor fragment's store. onCreateView inflates the
 * binding once, picks this fragment's tab from the "gift_tab" argument, and installs the adapter
 * before it starts collecting giftTabsFlow. Each emission that holds the matching tab refreshes
 * the adapter, toggles the empty view, and may post a lucky gold guide event with an item's screen
 * position. Taps on an item send gifts through the view model. Long presses open the gift's long
 * URL through the router.
 */
package com.obrovan.gift_panel.quadelio.ui

import app.gift.GiftAdapter
import app.gift.GiftItemListener
import app.gift.GiftListUpdater
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import com.obrovan.gift_panel.quadelio.ui.view.RepeatClickView
import databinding.CommonGiftListBinding
import eventbus.EventBusHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import giftmodel.GiftSendRequest
import giftmodel.GiftTabInfo
import giftmodel.LuckyGoldGuideData
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import util.ActivityUtils
import res.ResIds
import router.Router
import app.fragment.sharedViewModelTag
import app.fragment.viewModelKeys
import storage.KeyValueStore
import quadelio.viewmodel.LiveQuadeLioViewModel
import java.util.concurrent.TimeUnit

/**
 * 礼物面板通用类型gift fragment
 */
class CommonGiftListFragment : Fragment() {
    /**
     * Set only in onCreateView and never reset here, so later onCreateView calls return the same
     * root view without running the init steps again.
     */
    private var _binding: CommonGiftListBinding? = null
    private val TAG = CommonGiftListFragment::class.java.simpleName

    /**
     * Falls back to true when there are no arguments or the key is absent.
     */
    private val mIsLiveRoom: Boolean by lazy {
        arguments?.getBoolean("is_live_room", true) ?: true
    }
    /**
     * Resolved without synchronization on first access, so it must be read on the main thread once
     * the fragment sits under its parents. parametersOf(mIsLiveRoom) is used only when a
     * BaseLiveContainerFragment ancestor creates the view model.
     */
    internal val quadeLioViewModel: LiveQuadeLioViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findSharedViewModel(null, null) {
            parametersOf(mIsLiveRoom)
        }
    }
    /**
     * Holds the tab chosen at view creation; only its key is used afterwards, to pick the same tab
     * out of later emissions.
     */
    internal var quadeLioTabState: GiftTabInfo? = null
    /**
     * Throws if read before onCreateView has inflated the view.
     */
    private val binding get() = _binding!!
    /**
     * Typed as the updater interface. It is cast to RecyclerView.Adapter for the grid and to
     * GiftAdapter for position lookups; either cast yields null for other implementations.
     */
    private var giftListAdapter: GiftListUpdater? = null

    /**
     * Looks for the shared view model in the parent fragments; the nearest
     * BaseLiveContainerFragment creates it when no parent holds one yet.
     */
    @OptIn(KoinInternalApi::class)
    private fun findSharedViewModel(
        qualifier: Qualifier?,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?
    ): LiveQuadeLioViewModel {
        val fragment: Fragment = this
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, shareViewModel:: class:${LiveQuadeLioViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveQuadeLioViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The search starts at the direct parent, never at this fragment's own store.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore[qualifier.value] as? LiveQuadeLioViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "${sharedViewModelTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                val keys = viewModelKeys(viewModelStore)
                if (keys != null) {
                    // Every key is scanned without stopping early. When a store holds several
                    // LiveQuadeLioViewModel entries, the last one iterated wins.
                    for (key in keys) {
                        val value = viewModelStore[key as String]
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveQuadeLioViewModel::class.getFullName()},parent:$parentFragment,key:$key,value:$value"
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
            // The loop does not break right after resolving here. It climbs one more level, and
            // with a null qualifier a LiveQuadeLioViewModel found in that next store replaces the
            // resolved one before the break.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    // Creation extras come from this fragment, while the store and Koin scope
                    // belong to the container parent.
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
                val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no ancestor holds the view model and none is a BaseLiveContainerFragment,
        // including when there is no parent at all.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveQuadeLioViewModel::class.getFullName()}")
        }
        return viewModel as LiveQuadeLioViewModel
    }

    @SuppressLint("CheckResult")
    internal fun findLuckyGoldGiftItemView(giftId: Int) {
        if (hasLuckyGoldGiftGuideShow()) {
            return
        }
        // -1 when the adapter is not a GiftAdapter or the gift is not in the list, and the method
        // stops.
        val position = (giftListAdapter as? GiftAdapter)?.indexOfGift(giftId) ?: -1
        if (position < 0) {
            return
        }
        // The 500 ms delay gives the grid time to lay out the items just updated. The result is
        // observed on the main thread because it touches views. The subscription is not kept, and
        // errors are swallowed by the empty handler.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                val recyclerView = binding.giftRecyclerView
                val gridLayoutManager = recyclerView?.layoutManager as? GridLayoutManager
                val firstVisibleItem = gridLayoutManager?.findFirstVisibleItemPosition() ?: -1
                val lastVisibleItem = gridLayoutManager?.findLastVisibleItemPosition() ?: -1
                // Only fully traced visible items get the guide. For example, position 9 with
                // visible range 0..7 does nothing. With no GridLayoutManager, the range is -1..-1,
                // which excludes every found position.
                if (position in firstVisibleItem..lastVisibleItem) {
                    gridLayoutManager?.findViewByPosition(position)?.let {
                        showLuckyGoldGiftGuideView(it)
                    }
                }
            }, { })
    }

    /**
     * Only read here. While the flag is false, every matching emission schedules another lookup.
     */
    private fun hasLuckyGoldGiftGuideShow(): Boolean {
        return KeyValueStore.instance.getBoolean(
            "has_lucky_gold_gift_guide_show",
            false
        )
    }

    private fun initData() {
        // Reads the current tabs once at view creation. If no tab key equals the "gift_tab"
        // argument, quadeLioTabState stays null and the list is not filled from the collector.
        quadeLioTabState = quadeLioViewModel.giftTabsFlow.value.find {
            it.key() == arguments?.getString("gift_tab")
        }
    }

    private fun initListener() {
        // Reloading goes through the view model; the result comes back through the giftTabsFlow
        // collector, not from this call.
        binding.emptyView.setOnClickListener {
            quadeLioViewModel.loadGiftList()
        }
    }

    private fun initRecyclerView() {
        binding.giftRecyclerView.run {
            layoutManager = GridLayoutManager(context, 4)
            giftListAdapter = getGiftListAdapter()
            adapter = giftListAdapter as? RecyclerView.Adapter<*>
        }
    }

    private fun initView() {
        // The adapter must exist before collection starts, because the first tabs value can arrive
        // at once and handleGiftList skips the update when giftListAdapter is null.
        initRecyclerView()
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Tied to the fragment's lifecycle rather than the view's, so collection continues until
        // the fragment itself is destroyed.
        lifecycleScope.launchWhenCreated {
            launch {
                quadeLioViewModel.giftTabsFlow.collect { tabs ->
                    val tabState = tabs.find { it.key() == quadeLioTabState?.key() }
                    tabState?.let {
                        handleGiftList(it.gifts)
                        // A fixed gift id is passed on each emission of this tab, so the guide
                        // lookup runs after every list refresh.
                        findLuckyGoldGiftItemView(141)
                    }
                }
            }
        }
    }

    private fun setEmptyViewVisibility(visible: Boolean) {//空容器显示设置
        binding.emptyView.apply {
            if (visible) {
                // Showing resets type, title and image each time, so no earlier placeholder state
                // carries over.
                setPlaceholderType(0)
                setPlaceholderTitle(null)
                setPlaceholderResource(ResIds.emptyPlaceholder)
                isVisible = true
            } else {
                isVisible = false
            }
        }
    }

    private fun showLuckyGoldGiftGuideView(view: View) {
        // The screen location is read immediately, while width and height are read in the posted
        // block after the pending layout pass. The event carries width, height, x and y in that
        // order.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        view.post {
            val width = view.width
            val height = view.height
            EventBusHelper.post(
                LuckyGoldGuideData(
                    width,
                    height,
                    location[0],
                    location[1]
                )
            )
        }
    }

    internal fun handleGiftList(giftList: List<Gift>?) {
        // The list is copied into a mutable list before it reaches the adapter. A null list leaves
        // the adapter unchanged, while an empty list clears it.
        giftList?.toMutableList()?.let {
            giftListAdapter?.updateGifts(it)
        }
        // Null and empty both show the empty view, and any non-empty list hides it.
        setEmptyViewVisibility(giftList.isNullOrEmpty())
    }

    /**
     * The scene type is read once when the adapter is built, so later scene changes do not reach
     * this adapter.
     */
    fun getGiftListAdapter(): GiftListUpdater {
        return GiftAdapter(
            requireContext(),
            mutableListOf(),
            quadeLioViewModel.getGiftSceneState().value.sceneType()
        ).apply {
            setListener2(object : GiftItemListener {
                private var clickX: Int? = null
                private var clickY: Int? = null
                override fun onGiftClicked(gift: Gift, sendLuckyEmoji: Int, repeatClickView: RepeatClickView?) {
                    gift?.let {
                        // The second argument is true only for repeat-click views. The callback
                        // shows the running same-click count on that view.
                        quadeLioViewModel.sendGift(GiftSendRequest(it, repeatClickView != null, clickX = clickX, clickY = clickY, extBean = ExtBean(ActivityUtils.getPageInfo(this@CommonGiftListFragment))) { sameClickCount, nowTimestamp ->
                            repeatClickView?.showCount(sameClickCount, nowTimestamp)
                        })
                    }
                    // The click position is cleared after every tap, so a stored position goes
                    // with one send at most.
                    clickX = null
                    clickY = null
                }

                override fun onGiftLongClicked(gift: Gift, sendLuckyEmoji: Int) {
                    val url = gift?.urls?.long
                    // Nothing happens for a null or empty long URL.
                    if (!TextUtils.isEmpty(url)) {
                        Router.build("/webview/transparent")
                            .withParam("page_url", gift?.urls?.long)
                            .navigate()
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The guard keeps initData and initView to one run per fragment instance, since the
        // binding survives view recreation.
        if (_binding == null) {
            _binding = CommonGiftListBinding.inflate(inflater, container, false)
            // The tag is the "fragment_type" argument: 0 when there are no arguments, and also 0
            // when the key is missing, because getInt returns 0 by default.
            _binding?.root?.tag =
                arguments?.getInt("fragment_type") ?: 0
            initData()
            initView()
        }
        return _binding?.root
    }
}
