/*
 * Shows a bottom-sheet dialog that lists decoration categories as tabs over a ViewPager2, and lets
 * the user open related web pages or the decoration store. Two view models are resolved lazily
 * through Koin. DecorationViewModel comes from a scope linked along the parent fragment chain.
 * LiveRoomViewModel is found in, or created on, an ancestor fragment, and its room state feeds
 * every request and tracking call. onCreate asks for the tab types, and once the view exists the
 * state flow drives the loading view and bindTabLayout, which rebuilds the adapter, tab views and
 * page callback each time tabs arrive; a decoration-sent event received while the view exists
 * reloads them.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.decoration.center.ui

import effect.ui.WearTabPagerAdapter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.obrovan.core.webview.WebTransparentDialogFragment
import com.obrovan.data.live.bean.LiveRoom
import databinding.DecorationTabItemBinding
import databinding.FragmentLiveDecorationCenterBinding
import decoration.DecorationLabels
import decoration.R
import app.chat.event.DecorationSentEvent as StoreSendSuccessEvent
import eventbus.EventBusHelper
import h5.H5UrlBuilder
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import app.ui.model.Status
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import app.logging.Logger
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import router.RouteNavigator
import scopedebug.ScopeDebug as ScopeDebugConfig
import app.fragment.scopeLogTag
import app.fragment.sharedLogTag
import app.fragment.viewModelKeys
import screen.getScreenHeight
import viewext.onClick
import viewmodel.DecorationViewModel

/**
 * Must be hosted under a fragment chain that already holds a LiveRoomViewModel or contains a
 * BaseLiveContainerFragment, because onCreate reaches liveRoomViewModel and its lookup throws when
 * neither is found.
 */
class LiveDecorationCenterFragment : BottomSheetDialogFragment() {

    /**
     * The run block executes while the fragment is constructed, so its debug line is logged once
     * at that point. The returned lazy defers scope linking and resolution until first access,
     * which onCreate triggers through getDecorationTypes. NONE mode adds no locking, so that first
     * access must not race across threads.
     */
    private val viewModel: DecorationViewModel by run {
        val ownerProducer: () -> Fragment = { this }
        if (ScopeDebugConfig.options.logEnabled) {
            getKoin().logger.logAt(
                Level.DEBUG,
                "${scopeLogTag()}, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            )
        }
        lazy(LazyThreadSafetyMode.NONE) {
            val qualifier: Qualifier? = null
            val extrasProducer: (() -> CreationExtras)? = null
            val parameters: ParametersDefinition? = null
            if (ScopeDebugConfig.options.logEnabled) {
                getKoin().logger.logAt(
                    Level.DEBUG,
                    "${scopeLogTag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
                )
            }
            // The view model is kept in this fragment's own store, even though its definition is
            // resolved from the linked scope computed below.
            val viewModelStore = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
            // Unlike the lines around it, this entry is not gated by logEnabled and depends only
            // on the level check in logAt.
            getKoin().logger.logAt(Level.DEBUG, "${scopeLogTag()}, getScopeLinkParent::")

            // 沿父Fragment链接作用域，使当前作用域可以解析父级作用域中的依赖
            var currentScope = getKoinScope()
            // Worked case: if this fragment's scope is root, parent P has scope SP and grandparent
            // G has SG, then currentScope becomes SP at P and SP is linked to SG at G. Root scopes
            // and fragments without a scope component are passed over.
            var parent = parentFragment
            while (parent != null) {
                val scope: Scope? = when (parent) {
                    is AndroidScopeComponent -> parent.scope
                    is KoinScopeComponent -> parent.scope
                    else -> null
                }
                if (scope != null && !scope.isRoot) {
                    if (currentScope.isRoot) {
                        if (ScopeDebugConfig.options.logEnabled) {
                            getKoin().logger.logAt(
                                Level.DEBUG,
                                "${scopeLogTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                            )
                        }
                        // The first non-root ancestor scope replaces the root one and is not
                        // linked to anything at this step.
                        currentScope = scope
                    } else {
                        var alreadyLinked = false
                        try {
                            // Reads Scope's declared field "e" by reflection, treats it as an
                            // ArrayList and checks whether the ancestor scope is in it, so linkTo
                            // is skipped for a pair already joined.
                            val linkedScopesField = Scope::class.java.getDeclaredField("e")
                            linkedScopesField.isAccessible = true
                            val contains = (linkedScopesField.get(currentScope) as ArrayList<*>).contains(scope)
                            if (ScopeDebugConfig.options.logEnabled) {
                                currentScope.getKoin().logger.logAt(
                                    Level.DEBUG,
                                    "${scopeLogTag()}, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$contains"
                                )
                            }
                            alreadyLinked = contains
                        } catch (e: Exception) {
                            // Any reflection failure, such as a missing field or a different type,
                            // is logged here and leaves alreadyLinked false, so the link is made
                            // anyway.
                            currentScope.getKoin().logger.logAt(
                                Level.ERROR,
                                "${scopeLogTag()}, containsScope :: error, e=$e"
                            )
                        }
                        if (!alreadyLinked) {
                            currentScope.linkTo(scope)
                            if (ScopeDebugConfig.options.logEnabled) {
                                getKoin().logger.logAt(
                                    Level.DEBUG,
                                    "${scopeLogTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
                                )
                            }
                        }
                    }
                }
                parent = parent.parentFragment
            }
            if (ScopeDebugConfig.options.logEnabled) {
                getKoin().logger.logAt(
                    Level.DEBUG,
                    "${scopeLogTag()}, getScopeLinkParent:: currentFragment=$this,scope=$currentScope"
                )
            }
            // The qualifier, extras producer and parameters are all null locals, so default
            // creation extras are used and resolution depends only on the class and the final
            // scope.
            resolveViewModel(
                DecorationViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = qualifier,
                scope = currentScope,
                parameters = parameters
            )
        }
    }

    /**
     * Walks up the parent fragments looking for an existing LiveRoomViewModel, so this sheet
     * shares room state with its host. The qualifier is a null local, so only the key-scanning
     * branch below ever runs.
     */
    private val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (ScopeDebugConfig.options.logEnabled) {
            getKoin().logger.logAt(
                Level.DEBUG,
                "${sharedLogTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            )
        }
        if (ScopeDebugConfig.options.logEnabled) {
            getKoin().logger.logAt(
                Level.DEBUG,
                "${sharedLogTag()}, getSharedViewModel:: currentFragment:$this, targetViewModel:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            )
        }

        // 从父Fragment中查找共享的直播间ViewModel，找不到时在直播容器上创建
        var parent = parentFragment
        var found: ViewModel? = null
        while (parent != null) {
            val viewModelStore = parent.viewModelStore
            if (qualifier != null) {
                found = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (ScopeDebugConfig.options.logEnabled) {
                    getKoin().logger.logAt(
                        Level.DEBUG,
                        "${sharedLogTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$this,parent:$parent, find targetViewModel:$found"
                    )
                }
            } else {
                // Every value in the ancestor's store is checked, and the last LiveRoomViewModel
                // seen wins; a null key list leaves found unchanged.
                val keys = viewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (ScopeDebugConfig.options.logEnabled) {
                            getKoin().logger.logAt(
                                Level.DEBUG,
                                "${sharedLogTag()}, getSharedViewModel:: currentFragment:$this, targetViewModel:${LiveRoomViewModel::class.getFullName()},parent:$parent,key:$key,value:$value"
                            )
                        }
                        if (value is LiveRoomViewModel) {
                            found = value
                        }
                    }
                }
            }
            if (found == null) {
                // When this ancestor holds none, a BaseLiveContainerFragment gets one created in
                // its own store with its Koin scope. The walk still moves up one level, and the
                // next pass breaks because found stays set even if that ancestor has none.
                if (parent is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
                    found = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parent.getKoinScope(),
                        parameters = parameters
                    )
                }
                parent = parent.parentFragment
                continue
            }
            if (ScopeDebugConfig.options.logEnabled) {
                getKoin().logger.logAt(
                    Level.DEBUG,
                    "${sharedLogTag()}, getSharedViewModel:: currentFragment:$this, find the targetModel:$found from $parent; break"
                )
            }
            break
        }
        // Reaching the top of the chain with nothing found and no container fragment on the way
        // ends in this exception, which surfaces from onCreate.
        if (found == null) {
            throw IllegalStateException("$this can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        found as LiveRoomViewModel
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through a safe call, so
     * late callbacks do nothing once the view is gone.
     */
    internal var binding: FragmentLiveDecorationCenterBinding? = null
        private set
    /**
     * Kept so a later bind or onDestroyView can unregister the callback that is currently on the
     * pager.
     */
    private var mOnPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        // Set at construction so the theme is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.LiveDecorationCenterTheme)
    }


    /**
     * 绑定TabLayout和ViewPager2，并选择指定的tab
     * @param tabStyles Tab列表
     * @param selectedTab 要选中的tab
     */
    internal fun bindTabLayout(tabStyles: List<String>, selectedTab: String? = null) {
        binding?.run {
            val tabView = tabLayout
            val pager = viewPager2

            // This runs on each TabState emission, so the old listeners and the old page callback
            // are removed first; otherwise selection styling and tracking would fire more than
            // once per change.
            tabView.clearOnTabSelectedListeners()
            tabView.addOnTabSelectedListener(onTabSelectedListener)
            mOnPageChangeCallback?.let {
                binding?.viewPager2?.unregisterOnPageChangeCallback(it)
            }
            // A fresh callback starts at position -1, so the first page selected after each bind
            // is always tracked.
            mOnPageChangeCallback = TabPageChangeCallback(tabStyles).also {
                pager.registerOnPageChangeCallback(it)
            }

            // Replacing the adapter recreates the pages for the new tab list, using
            // childFragmentManager and this fragment's lifecycle.
            pager.adapter = WearTabPagerAdapter(childFragmentManager, lifecycle, tabStyles)

            // Each tab gets an inflated custom view titled with the label for its style key, while
            // the custom view and the tab view both carry the raw key as content description.
            // onTabSelectedListener looks up tabBadge and tabTitle inside this custom view.
            TabLayoutMediator(tabView, pager) { tab, position ->
                val tabStyle = tabStyles[position]
                val tabTitle = DecorationLabels.Tabs.getLabel(tabStyle)

                val itemBinding = DecorationTabItemBinding.inflate(
                    layoutInflater,
                    tabView,
                    false
                )
                itemBinding.run {
                    title.text = tabTitle
                    root.contentDescription = tabStyle
                }
                tab.customView = itemBinding.root
                tab.view.contentDescription = tabStyle
            }.attach()

            if (!selectedTab.isNullOrEmpty()) {
                val selectedIndex = tabStyles.indexOf(selectedTab)
                // indexOf yields -1 for an unknown tab, and index 0 is not applied either, so only
                // positive indexes move the pager; for example, tabs [a, b, c] with c selected set
                // item 2.
                if (selectedIndex > 0) {
                    pager.currentItem = selectedIndex
                }
            }
        }
    }

    /**
     * Passes the room's live id, room id and mode to the loader, each null when the room state is
     * null. Called from onCreate and again after a decoration-sent event.
     */
    private fun getDecorationTypes() {
        viewModel.loadDecorationTypes(
            liveRoom?.liveId?.toString(),
            liveRoom?.roomId?.toString(),
            liveRoom?.mode
        )
    }

    /**
     * Reads the current value of the shared room state on each access, so every click and tracking
     * call uses the latest room.
     */
    private val liveRoom: LiveRoom?
        get() = liveRoomViewModel.roomState.value

    private fun initView() {
        // Both web entries send the same arguments, built from the cupid info and the current room
        // with scene type live_room. Each page is shown in a transparent dialog on
        // childFragmentManager.
        binding?.mysteryShopEntry?.onClick {
            val data = H5ArgumentBean().apply {
                this.cupidId = liveRoomViewModel.cupidInfo.id
                this.room_id = liveRoom?.roomId.toString()
                this.live_id = liveRoom?.liveId.toString()
                this.mode = "${liveRoom?.mode}"
                this.scene_type = "live_room"
            }
            WebTransparentDialogFragment.show(
                H5UrlBuilder.build("https://h5.example/webview/page/ssg/mysterious_shop/index.html?half=1", data),
                true,
                childFragmentManager
            )
        }

        binding?.ruleIcon?.onClick {
            val data = H5ArgumentBean().apply {
                this.cupidId = liveRoomViewModel.cupidInfo.id
                this.room_id = liveRoom?.roomId.toString()
                this.live_id = liveRoom?.liveId.toString()
                this.mode = "${liveRoom?.mode}"
                this.scene_type = "live_room"
            }
            WebTransparentDialogFragment.show(
                H5UrlBuilder.build("https://h5.example/webview/page/view/dressUpCenter/rule/index.html?half=1&from=new", data),
                true,
                childFragmentManager
            )

        }

        // The store entry goes through the app router instead of a child dialog.
        binding?.decorationStoreEntry?.onClick {
            RouteNavigator.navigate("app://app.example/decoration_store?half=1")
        }
    }

    private fun initViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collecting until the view lifecycle is destroyed, so state still
            // applies while the sheet is stopped, and collection ends with the view.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is Status.Idle -> {
                            // Idle shows the loading view, TabState binds the tabs before hiding
                            // it, and Error only hides it, leaving any earlier tabs in place.
                            binding?.loadingView?.show()
                        }
                        is Status.TabState -> {
                            bindTabLayout(
                                tabStyles = state.tabs,
                                selectedTab = state.selected
                            )
                            binding?.loadingView?.hide()
                        }
                        is Status.Error -> {
                            binding?.loadingView?.hide()
                        }
                        // Results of wearing a decoration, which the sheet's state never holds.
                        is Status.Success, is Status.Failure -> {}
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the view exists; its result reaches the UI only once initViewModel
        // collects the state in onViewCreated.
        getDecorationTypes()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView, so event-driven reloads happen only while
        // the view exists.
        EventBusHelper.register(this)

        val fragmentBinding = FragmentLiveDecorationCenterBinding.inflate(inflater, container, false)
        binding = fragmentBinding

        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        // The page callback is removed before binding is cleared, because it is reached through
        // binding.
        mOnPageChangeCallback?.let {
            binding?.viewPager2?.unregisterOnPageChangeCallback(it)
        }

        super.onDestroyView()
        // Cleared after super, so any later safe calls on binding do nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        val bottomSheet = (dialog as? BottomSheetDialog)
            ?.findViewById<View>(R.id.design_bottom_sheet)

        val screenHeight = getScreenHeight()
        // Sets the sheet container to 80% of the screen height, for example 1920 px on a 2400 px
        // screen. A dialog that is not a BottomSheetDialog, or that lacks the container, is left
        // as is.
        bottomSheet?.layoutParams?.height = (screenHeight.toFloat() * 0.8f).toInt()

        // 弹窗不可下滑隐藏，折叠高度为内容高度，并去掉容器背景
        view?.post {
            (view?.parent as? View)?.let {
                val layoutParams = it.layoutParams as? CoordinatorLayout.LayoutParams
                val behavior = layoutParams?.behavior as? BottomSheetBehavior<*>
                behavior?.let {
                    it.isHideable = false

                    // The posted block runs after layout, so measuredHeight is known by then; a
                    // view already gone at that point gets peek height 0.
                    if (this.view == null) {
                        it.peekHeight = 0
                    } else {
                        it.peekHeight = this.view?.measuredHeight ?: 0
                    }
                }
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Delivered on the main thread, so the reload and the UI updates that follow run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreSendSuccess(event: StoreSendSuccessEvent) {
        getDecorationTypes()
    }

    /**
     * Tracks a tab change only when the selected position differs from the last one this callback
     * saw, so repeated reports of the same page are ignored.
     */
    inner class TabPageChangeCallback(private val tabStyles: List<String>) : ViewPager2.OnPageChangeCallback() {
        private var currentPosition: Int = -1

        override fun onPageSelected(position: Int) {
            if (currentPosition != position) {
                currentPosition = position

                // tabStyles is the list from the same bind that built the adapter, so positions
                // line up.
                val selectedStyle = tabStyles[position]
                viewModel.trackTabChange(
                    selectedStyle,
                    liveRoom?.liveId?.toString(),
                    liveRoom?.roomId?.toString(),
                    liveRoom?.mode
                )
            }
        }
    }

    /**
     * Styles the custom tab view built in bindTabLayout, using the inline title colors. Selecting
     * shows the badge and bolds the title, and unselecting hides the badge and resets the
     * typeface. Safe calls skip tabs that lack the custom view or these children.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab ?: return
            tab.customView?.findViewById<View>(R.id.tabBadge)?.visibility = View.VISIBLE
            tab.customView?.findViewById<TextView>(R.id.tabTitle)?.run {
                setTextColor(Color.parseColor("#CC000000"))
                typeface = Typeface.DEFAULT_BOLD
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab ?: return
            tab.customView?.findViewById<View>(R.id.tabBadge)?.visibility = View.GONE
            tab.customView?.findViewById<TextView>(R.id.tabTitle)?.run {
                setTextColor(Color.parseColor("#99000000"))
                typeface = null
            }
        }

        // Reselecting the current tab changes nothing.
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }
}

/**
 * Writes the message only when the logger accepts the level, so every logging call in the view
 * model lookups passes through this check.
 */
private fun Logger.logAt(level: Level, message: String) {
    if (isAt(level)) {
        display(level, message)
    }
}
