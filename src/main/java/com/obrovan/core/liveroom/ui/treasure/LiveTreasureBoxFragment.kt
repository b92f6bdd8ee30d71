/*
 * Shows a live-room treasure chest entry: a small view with the member avatar of the
 * earliest-expiring chest, a count badge and a countdown refreshed every second. Tapping the
 * entry, or receiving a chest to open, opens a transparent web page that carries the room data and
 * the chest as JSON. LiveTreasureBoxViewModel's state flow drives rendering and the ticker. The
 * shared LiveRoomViewModel feeds API responses into that view model and pushes chests to open.
 * Both view models are resolved lazily by walking the parent fragments. The binding lives only
 * between onCreateView and onDestroyView, and the ticker is cancelled before the binding is
 * cleared.
 */
package com.obrovan.core.liveroom.ui.treasure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import app.image.loadUrlDrawable
import app.liveroom2.LiveRoomViewModel
import app.payload.JsonPayload
import app.ui.binding.LiveTreasureBoxBinding
import viewext.onClick
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.ui.treasure.repo.LiveTreasureBox
import com.obrovan.data.live.bean.LiveRoom
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import eventbus.EventBusHelper
import json.JsonParser as JsonHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import router.Router
import config.LogConfig
import com.obrovan.core.liveroom.ui.treasure.Companion as LiveTreasureBoxState
import app.fragment.getViewModelKeys
import app.fragment.scopeViewModelTag
import app.fragment.sharedViewModelTag
import java.net.URLEncoder

/**
 * 直播间宝箱入口 Fragment。
 *
 * - 展示宝箱图标（成员头像）、数量角标与最早到期宝箱的剩余倒计时。
 * - 点击图标或收到待打开的宝箱时，打开领取弹窗页面。
 *
 * 状态管理在 [LiveTreasureBoxViewModel]；本类聚焦 UI binding / 点击 / 渲染。
 */
@OptIn(KoinInternalApi::class)
class LiveTreasureBoxFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the ticker and the show/hide helpers
     * read this nullable field so they stop quietly once the view is gone.
     */
    private var _binding: LiveTreasureBoxBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only code that runs while the view exists
     * uses it.
     */
    private val binding get() = _binding!!
    /**
     * At most one ticker runs at a time; startCountDownTicker cancels the previous job before
     * storing a new one here.
     */
    private var countDownTickerJob: Job? = null

    /**
     * Resolved on first access by walking the parent fragments, so that access throws
     * IllegalStateException unless some ancestor holds a LiveRoomViewModel or is a
     * BaseLiveContainerFragment.
     */
    private val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveLiveRoomViewModel(null, null, null)
    }
    /**
     * The debug log in run executes when the fragment is constructed, but the view model itself is
     * resolved on first access, from this fragment's own ViewModelStore because ownerProducer
     * returns this.
     */
    val viewModel: LiveTreasureBoxViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        if (LogConfig.options.enabled) {
            getKoin().logger.display(
                Level.DEBUG,
                "$scopeViewModelTag, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            )
        }
        lazy(LazyThreadSafetyMode.NONE) { resolveTreasureBoxViewModel(null, ownerProducer, null, null) }
    }

    private fun hideChestView() {       //隐藏宝箱小球视图
        _binding?.root?.isGone = true
    }

    /**
     * Each second the job re-reads the current state, not the state passed in, and writes the
     * remaining seconds of the earliest-expiring chest, e.g. expireAt 1000 and now 990 shows "10";
     * a now past expireAt shows "0".
     */
    internal fun startCountDownTicker(state: LiveTreasureBoxState.LiveTreasureBoxList) {   //启动宝箱小球倒计时
        stopCountDownTicker()
        // Runs in the view lifecycle scope, not inside repeatOnLifecycle, so it keeps ticking
        // while the view is stopped and ends only through stopCountDownTicker or view destruction.
        countDownTickerJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {                           //协程存活时每秒刷新一次
                delay(1000)
                // Ends the loop when the view has been destroyed, when the state is no longer a
                // list, or when the list is empty.
                val t = _binding ?: break
                val s = viewModel.state.value
                if (s !is LiveTreasureBoxState.LiveTreasureBoxList) break
                // 刷新当前最小倒计时
                val next = s.list.minByOrNull { it.expireAt } ?: break
                val left = (next.expireAt - viewModel.nowSeconds()).coerceAtLeast(0L)
                t.countDown.text = left.toString()
            }
        }
    }

    internal fun stopCountDownTicker() {
        countDownTickerJob?.cancel()
        countDownTickerJob = null
    }

    /**
     * Registered for the whole fragment lifetime rather than the view lifetime, so JS events can
     * reach the view model even while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Delivered on the main thread; the event is only handed to the view model, and any visible
     * change comes back through the state flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJsCallTreasure(event: JsonPayload) {                      //eventbus 接收 js 调用的宝箱事件
        viewModel.handleEvent(event)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding and the parent view already exist here, which both setupClickListeners and
        // observeState require.
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        observeState()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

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
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * roomState may be null, and each missing value is then written into the query as the text
     * "null" by Kotlin string templates.
     */
    internal fun openChestBox(box: LiveTreasureBox) {                       //打开宝箱包
        val roomInfo: LiveRoom? = liveRoomViewModel.roomState.value
        val roomId: Long? = roomInfo?.roomId     //房间id
        val liveId: Long? = roomInfo?.liveId
        val roomMode: Int? = roomInfo?.mode      //房间模式
        // The whole chest object is serialized to JSON and URL-encoded as UTF-8, so its quotes and
        // braces pass safely inside one query parameter.
        val chestUrlStr = JsonHelper.toJson(box)
        val url = "https://h5.app-web.example/webview/page/ssg/receiveDialog/index.html?room_id=$roomId&live_id=$liveId&mode=$roomMode&chest=${URLEncoder.encode(chestUrlStr,"UTF-8")}"
        // Opens the page in a transparent web view; the title type -1 is passed as given.
        Router.open("/webview/transparent", "page_url" to url, "webpage_title_type" to -1)
    }

    private fun setupClickListeners() {                             //设置点击监听
        // The listener goes on the container that holds the root, not on the root itself; if the
        // root has no parent View at this point, no click handling is set up.
        val view = (binding.root.parent as? View)
        if (view != null) {
            view.contentDescription = "直播间宝箱图标"
            view.onClick {                                        //点击后打开第一个宝箱
                val s = viewModel.state.value
                // Opens the first chest in list order, which need not be the earliest-expiring one
                // shown by the avatar and countdown; a tap does nothing when the state is empty or
                // the list has no items.
                val first = (s as? LiveTreasureBoxState.LiveTreasureBoxList)?.list?.firstOrNull() ?: return@onClick
                openChestBox(first)
            }
        }
    }

    /**
     * Hides the view and returns on an empty list; otherwise shows the view, the badge, and the
     * avatar and countdown of the earliest-expiring chest.
     */
    internal fun renderChestList(state: LiveTreasureBoxState.LiveTreasureBoxList) { //渲染宝箱包数据
        val list = state.list
        if (list.isEmpty()) return hideChestView()
        showChestView()
        // 角标
        val count = list.size
        // The badge appears only for two or more chests, e.g. 3 chests show "3"; for a single
        // chest it is invisible but still keeps its layout space.
        if (count > 1) {
            binding.badgeCount.isInvisible = false
            binding.badgeCount.text = count.toString()
        } else {
            binding.badgeCount.isInvisible = true
        }
        // 头像与倒计时（取最早到期）
        val earliest = list.minByOrNull { it.expireAt }
        earliest?.let { t ->
            val left = (t.expireAt - viewModel.nowSeconds()).coerceAtLeast(0L)    //剩余时间不小于 0
            binding.countDown.text = left.toString()
            binding.chestIcon.loadUrlDrawable(t.member?.avatarUrl)
        }
    }

    private fun showChestView() {                //显示宝箱小球视图
        _binding?.root?.isGone = false
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // All three collectors are cancelled when the view drops below STARTED and restarted
            // when it returns, so flows are collected again from their current values.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {     //绑定生命周期
                launch {
                    viewModel.state.collect { s ->                              //渲染对应数据
                        when (s) {
                            is LiveTreasureBoxState.EmptyState -> {     //空状态 关闭倒计时函数 隐藏视图
                                stopCountDownTicker()
                                hideChestView()
                            }

                            is LiveTreasureBoxState.LiveTreasureBoxList -> {
                                // Each list emission re-renders, and startCountDownTicker replaces
                                // any running ticker instead of adding a second one.
                                renderChestList(s)
                                startCountDownTicker(s)
                            }
                        }
                    }
                }
                launch {                                                        //订阅宝箱接口返回，并交给viewModel更新宝箱状态
                    liveRoomViewModel.treasureBoxResponse.collect { response ->
                        if (response != null) {
                            // Only non-null responses are applied, tagged with "data_source_api"
                            // as their source; the response is then cleared through
                            // liveRoomViewModel.
                            viewModel.applyChests(response, "data_source_api")
                            liveRoomViewModel.clearTreasureBoxResponse()
                        }
                    }
                }
                launch {
                    liveRoomViewModel.treasureBox.collect { box ->          //收到待打开的宝箱后打开宝箱包
                        if (box != null) {
                            // The chest is opened once and then cleared through liveRoomViewModel;
                            // null values are ignored.
                            openChestBox(box)
                            liveRoomViewModel.clearTreasureBox()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The root is inflated without a parent view; the fragment manager attaches it to the
        // container afterwards.
        _binding = LiveTreasureBoxBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // The ticker is cancelled before the binding is cleared, and the ticker itself also stops
        // when it finds the binding null.
        stopCountDownTicker()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Keeps the fragment's own Koin scope unless it is the root. When it is the root, the nearest
     * non-root scope of an ancestor fragment takes its place. Every non-root scope met further up
     * is linked to the chosen scope, and the view model is then resolved from that scope into the
     * given store.
     */
    private fun resolveTreasureBoxViewModel(
        qualifier: Qualifier?,
        ownerProducer: () -> ViewModelStoreOwner,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?
    ): LiveTreasureBoxViewModel {
        val fragment: Fragment = this
        if (LogConfig.options.enabled) {
            fragment.getKoin().logger.display(
                Level.DEBUG,
                "$scopeViewModelTag, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            )
        }
        val viewModelStore = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        fragment.getKoin().logger.display(Level.DEBUG, "$scopeViewModelTag, getScopeLinkParent::")
        // 沿父 Fragment 向上查找非 root 的 scope，并关联到当前 scope
        var currentScope = fragment.getKoinScope()
        var parentFragment = fragment.parentFragment
        while (parentFragment != null) {
            val scope: Scope? = when (parentFragment) {
                is AndroidScopeComponent -> parentFragment.scope
                is KoinScopeComponent -> parentFragment.scope
                else -> null
            }
            // Parents that are neither scope component, or whose scope is the root scope, are
            // skipped, and the walk goes on to their own parent.
            if (scope != null && !scope.isRoot) {
                if (currentScope.isRoot) {
                    if (LogConfig.options.enabled) {
                        fragment.getKoin().logger.display(
                            Level.DEBUG,
                            "$scopeViewModelTag, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                        )
                    }
                    currentScope = scope
                } else {
                    var alreadyLinked = false
                    try {
                        // 通过反射读取当前 scope 已关联的 scope 列表
                        val linkedScopesField = Scope::class.java.getDeclaredField("e")
                        linkedScopesField.isAccessible = true
                        val isContains = (linkedScopesField.get(currentScope) as ArrayList<*>).contains(scope)
                        if (LogConfig.options.enabled) {
                            currentScope.getKoin().logger.display(
                                Level.DEBUG,
                                "$scopeViewModelTag, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$isContains"
                            )
                        }
                        alreadyLinked = isContains
                    } catch (e: Exception) {
                        currentScope.getKoin().logger.display(Level.ERROR, "$scopeViewModelTag, containsScope :: error, e=$e")
                    }
                    if (!alreadyLinked) {
                        currentScope.linkTo(scope)
                        if (LogConfig.options.enabled) {
                            fragment.getKoin().logger.display(
                                Level.DEBUG,
                                "$scopeViewModelTag, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
                            )
                        }
                    }
                }
            }
            parentFragment = parentFragment.parentFragment
        }
        if (LogConfig.options.enabled) {
            fragment.getKoin().logger.display(
                Level.DEBUG,
                "$scopeViewModelTag, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            )
        }
        return resolveViewModel(
            LiveTreasureBoxViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = currentScope,
            parameters = parameters
        )
    }

    /**
     * Returns the LiveRoomViewModel found in the nearest ancestor's ViewModelStore. If no ancestor
     * has one, it is created in the store of a BaseLiveContainerFragment ancestor. It throws
     * IllegalStateException when the walk finds neither.
     */
    private fun resolveLiveRoomViewModel(
        qualifier: Qualifier?,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?
    ): LiveRoomViewModel {
        if (LogConfig.options.enabled) {
            getKoin().logger.display(
                Level.DEBUG,
                "$sharedViewModelTag, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            )
        }
        val fragment: Fragment = this
        if (LogConfig.options.enabled) {
            fragment.getKoin().logger.display(
                Level.DEBUG,
                "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            )
        }
        // 沿父 Fragment 向上查找共享的 LiveRoomViewModel，找不到时在直播容器 Fragment 上创建
        var parentFragment = fragment.parentFragment
        var targetViewModel: LiveRoomViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                // With a qualifier, only the store entry whose key is the qualifier's value is
                // checked.
                targetViewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LogConfig.options.enabled) {
                    fragment.getKoin().logger.display(
                        Level.DEBUG,
                        "$sharedViewModelTag, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$targetViewModel"
                    )
                }
            } else {
                // Without a qualifier, every key in the parent's store is checked, and when
                // several values are LiveRoomViewModel instances the last one iterated is kept.
                val keys = getViewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LogConfig.options.enabled) {
                            fragment.getKoin().logger.display(
                                Level.DEBUG,
                                "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()},parent:$parentFragment,key:$key,value:$value"
                            )
                        }
                        if (value is LiveRoomViewModel) {
                            targetViewModel = value
                        }
                    }
                }
            }
            if (targetViewModel == null) {
                // The new instance is created in this container's store using the container's Koin
                // scope. The loop still moves up one level, where a LiveRoomViewModel found in the
                // next parent replaces it. If no parent is left, the created instance is returned.
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    targetViewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parentFragment.getKoinScope(),
                        parameters = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LogConfig.options.enabled) {
                fragment.getKoin().logger.display(
                    Level.DEBUG,
                    "$sharedViewModelTag, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$targetViewModel from $parentFragment; break"
                )
            }
            break
        }
        return targetViewModel
            ?: throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
    }
}
