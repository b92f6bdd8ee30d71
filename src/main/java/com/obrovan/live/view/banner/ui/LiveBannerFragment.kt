/*
 * Shows a banner pager inside a fragment nested under a live room container. It loads banners
 * whenever the shared room changes, and a tap opens either an app route or an H5 page. The room
 * view model is looked up through the parent fragments' stores and is created in the first
 * BaseLiveContainerFragment when none is found. The banner view model lives in this fragment's own
 * store but is resolved against a Koin scope linked from the ancestors' scopes. After
 * onViewCreated, one coroutine turns room changes into loadBanners calls and another renders each
 * BannerState by showing or hiding the root view.
 */
@file:OptIn(KoinInternalApi::class)

package com.obrovan.live.view.banner.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import banner.BannerItemData
import banner.BannerState
import viewmodel.BannerViewModel as LiveBannerViewModel
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.live.view.banner.view.VideoRoomBannerPagerView
import databinding.FragmentLiveBannerBinding
import h5.H5UrlBuilder
import koinconfig.KoinDebug
import app.fragment.scopeLogTag
import app.fragment.sharedLogTag
import app.fragment.viewModelKeys
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import router.RouteNavigator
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
import org.koin.core.annotation.KoinInternalApi
import router.Router
import util.DensityUtils
import utils.LifecycleUtils

/**
 * Debug messages go through Koin's logger only when KoinDebug is enabled, except the two unguarded
 * calls in resolveBannerViewModel.
 */
class LiveBannerFragment : Fragment() {

    /**
     * The binding is inflated once and kept, so later onCreateView calls return the same root
     * view.
     */
    private var _binding : FragmentLiveBannerBinding ?= null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    val binding get() = _binding!!

    /**
     * These settings are read on every refresh: bannerType, hasDirector and loopTime go to
     * setData, and category goes to loadBanners. bannerType becomes an empty string when null.
     */
    var bannerType: String? = null
    var loopTime: Long = 500
    var category: String? = null
    var hasDirector: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Router.inject runs before any view exists, so whatever it sets is in place before
        // initView starts the collectors.
        Router.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflation is skipped when a binding already exists, so a view recreated for the same
        // fragment reuses the old one.
        if (null == _binding) {
            _binding = FragmentLiveBannerBinding.inflate(inflater, container, false)
        }

        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The lookup runs on first use with no locking. That first use comes from the room collector,
     * which starts after onViewCreated, so the parent chain is attached by then. The lookup throws
     * if no ancestor holds the model or can create it.
     */
    private val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findSharedLiveRoomViewModel(null, null, null)
    }

    private fun initView() {
        initViewModel()
    }

    /**
     * Returns the room currently held in roomState, which can be null before a room arrives.
     */
    private fun getLiveRoom(): LiveRoom? {
        return liveRoomViewModel.roomState.value
    }

    /**
     * The owner is this fragment, so each banner fragment gets its own view model. Only the Koin
     * scope used to build it comes from the ancestors.
     */
    private val viewModel: LiveBannerViewModel by scopeBannerViewModel(
        qualifier = null,
        ownerProducer = { this },
        extrasProducer = null,
        parameters = null,
    )

    private fun initViewModel() {

        // Both collectors run as children of a single lifecycleScope job, so they stop together
        // when the fragment's lifecycle is destroyed.
        lifecycleScope.launchWhenCreated {
            launch {
                liveRoomViewModel.roomLiveData.collect {
                    // The emitted value only gates the call; the ids are read again from
                    // roomState, not from it. With no room, mode falls back to 0, and the ids
                    // become the text of toString on a null value.
                    if (it != null){
                        viewModel.loadBanners(getLiveRoom()?.roomId.toString(), getLiveRoom()?.liveId.toString(), getLiveRoom()?.mode ?: 0, category)
                    }
                }
            }
            launch {
                // Every state the banner view model emits is rendered in order, which makes the
                // latest Success or Empty decide visibility.
                viewModel.bannerState.collect {
                    handleBannerView(it)
                }
            }
        }
    }

    private fun handleBannerView(state: BannerState) {
        // States that arrive after LifecycleUtils.isAlive reports the fragment as no longer alive
        // are dropped, so the binding is not touched then.
        if (!LifecycleUtils.isAlive(this)) {
            return
        }
        when (state) {
            is BannerState.Success -> {
                binding.root.visibility = View.VISIBLE
                refreshData(state.items)
            }
            is BannerState.Empty -> {
                // Empty hides the whole root, and a later Success makes it visible again.
                binding.root.visibility = View.GONE
            }
        }
    }

    /**
     * This runs on every Success, so auto play, lifecycle binding, data and the click listener are
     * all set again for each new list.
     */
    private fun refreshData(list: List<BannerItemData>) {
        binding.bannerPager.run {
            visibility = View.VISIBLE
            startAutoPlay()
            bindLifecycle(childFragmentManager, lifecycle)
            // True when at least one item has a non-empty imageUrl. For example, items with
            // imageUrl "" and "a.png" give true, and an empty list gives false.
            val hasImage = list.firstOrNull { !TextUtils.isEmpty(it.imageUrl) } != null
            // The 4 dp value is converted to pixels before it is passed in.
            setData(
                hasImage,
                list,
                DensityUtils.dp2px(4),
                bannerType ?: "",
                1,
                hasDirector,
                loopTime
            )
            _binding?.bannerPager?.setItemClickListener(
                object : VideoRoomBannerPagerView.OnItemClickListener {
                    // A non-empty appUrl wins and is routed directly, so h5Url is used only when
                    // appUrl is empty.
                    override fun onItemClick(bean: BannerItemData, i: Int) {
                        val appUrl = bean.appUrl
                        if (appUrl.length > 0) {
                            RouteNavigator.navigate(bean.appUrl, true)
                            return
                        }
                        val h5Url = bean.h5Url
                        // The H5 arguments combine the cupid user id with the current room's ids
                        // and mode. Each room value turns into the text of toString on a null
                        // value when no room is present.
                        val bean = H5ArgumentBean()
                        bean.cupidId = liveRoomViewModel.cupidUser.id
                        bean.room_id = getLiveRoom()?.roomId.toString()
                        bean.live_id = getLiveRoom()?.liveId.toString()
                        bean.mode = getLiveRoom()?.mode.toString()
                        bean.scene_type = "live_room"
                        // The H5 address is built from h5Url plus these arguments and opened in
                        // the transparent web view route.
                        Router.open(
                            "/webview/transparent",
                            "page_url" to H5UrlBuilder.build(h5Url, bean)

                        )
                    }
                })
        }
    }

    /**
     * Logs the request and returns a lazy lookup of the banner view model in the scope of this fragment.
     */
    private fun scopeBannerViewModel(
        qualifier: Qualifier?,
        ownerProducer: () -> ViewModelStoreOwner,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?,
    ): Lazy<LiveBannerViewModel> {
        // This message is written when the delegate is created, during construction, while the
        // resolution itself waits for the first access to viewModel.
        if (KoinDebug.config.enabled) {
            getKoin().logger.logAt(
                Level.DEBUG,
                scopeLogTag() + ", scopeViewModel:: qualifier:" + qualifier + ",ownerProducer:" + ownerProducer +
                    ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            )
        }
        // The resolution is deferred and unlocked, so it runs once, on the thread that first reads
        // viewModel.
        return lazy(LazyThreadSafetyMode.NONE) {
            resolveBannerViewModel(qualifier, ownerProducer, extrasProducer, parameters)
        }
    }

    /**
     * Links this fragment's scope to the scopes of its parent fragments, then resolves the banner
     * view model from the owner's store within that scope.
     */
    private fun resolveBannerViewModel(
        qualifier: Qualifier?,
        ownerProducer: () -> ViewModelStoreOwner,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?,
    ): LiveBannerViewModel {
        val fragment: Fragment = this
        if (KoinDebug.config.enabled) {
            fragment.getKoin().logger.logAt(
                Level.DEBUG,
                scopeLogTag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer + ",extrasProducer:" +
                    extrasProducer + ",parameters:" + parameters
            )
        }
        // The store comes from ownerProducer and the creation extras come from extrasProducer, or
        // from this fragment's defaults when extrasProducer is null.
        val viewModelStore = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        fragment.getKoin().logger.logAt(Level.DEBUG, scopeLogTag() + ", getScopeLinkParent::")
        // The search starts from this fragment's own Koin scope and walks every ancestor, nearest
        // first, without stopping early.
        var currentScope = fragment.getKoinScope()
        var parentFragment = fragment.parentFragment
        while (parentFragment != null) {
            val parent: Fragment = parentFragment
            parentFragment = parent.parentFragment
            // Ancestors that are neither scope component type, or that expose the root scope, are
            // passed over.
            val scope: Scope? = when (parent) {
                is AndroidScopeComponent -> parent.scope
                is KoinScopeComponent -> parent.scope
                else -> null
            }
            if (scope != null && !scope.isRoot) {
                // While the current scope is root, the first non-root ancestor scope replaces it.
                // For example, with root here, parent scope a and grandparent scope b, current
                // becomes a and then a is linked to b.
                if (currentScope.isRoot) {
                    if (KoinDebug.config.enabled) {
                        fragment.getKoin().logger.logAt(
                            Level.DEBUG,
                            scopeLogTag() +
                                ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                scope
                        )
                    }
                    currentScope = scope
                } else {
                    try {
                        // Skip a parent scope that the current scope already holds in its linked list
                        val declaredField = Scope::class.java.getDeclaredField("e")
                        declaredField.isAccessible = true
                        val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                        if (KoinDebug.config.enabled) {
                            currentScope.getKoin().logger.logAt(
                                Level.DEBUG,
                                scopeLogTag() + ", containsScope :: currentScope:" + currentScope + ",linkScope:" +
                                    scope + ", isContains=" + isContains
                            )
                        }
                        if (isContains) {
                            // The continue is safe because parentFragment already points at the
                            // next ancestor, advanced at the start of this pass.
                            continue
                        }
                    } catch (e: Exception) {
                        currentScope.getKoin().logger.logAt(
                            Level.ERROR,
                            scopeLogTag() + ", containsScope :: error, e=" + e
                        )
                    }
                    // Linking changes the scope object itself, which can be an ancestor's own
                    // scope, so the link outlives this lookup.
                    currentScope.linkTo(scope)
                    if (KoinDebug.config.enabled) {
                        fragment.getKoin().logger.logAt(
                            Level.DEBUG,
                            scopeLogTag() + ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" +
                                currentScope + ", lastScope=" + scope
                        )
                    }
                }
            }
        }
        if (KoinDebug.config.enabled) {
            fragment.getKoin().logger.logAt(
                Level.DEBUG,
                scopeLogTag() + ", getScopeLinkParent:: currentFragment=" + fragment + ",scope=" + currentScope
            )
        }
        // The model is resolved in this fragment's store, using definitions visible from the
        // linked scope chain built above.
        return resolveViewModel(
            LiveBannerViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = currentScope,
            parameters = parameters,
        )
    }

    /**
     * Looks for a [LiveRoomViewModel] in the stores of the parent fragments, creating it in the
     * first [BaseLiveContainerFragment] when none is found.
     */
    private fun findSharedLiveRoomViewModel(
        qualifier: Qualifier?,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?,
    ): LiveRoomViewModel {
        if (KoinDebug.config.enabled) {
            getKoin().logger.logAt(
                Level.DEBUG,
                sharedLogTag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName + ", qualifier:" +
                    qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            )
        }
        val fragment: Fragment = this
        if (KoinDebug.config.enabled) {
            fragment.getKoin().logger.logAt(
                Level.DEBUG,
                sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment + ", targetViewModel:" +
                    LiveRoomViewModel::class.getFullName() + ", qualifier:" + qualifier + ",extrasProducer:" +
                    extrasProducer + ",parameters:" + parameters
            )
        }
        // The walk starts at the direct parent. This fragment's own store is never searched.
        var parentFragment = fragment.parentFragment
        var targetViewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                // With a qualifier, only the store entry under the qualifier's value is checked,
                // and it counts only if it is a LiveRoomViewModel.
                targetViewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (KoinDebug.config.enabled) {
                    fragment.getKoin().logger.logAt(
                        Level.DEBUG,
                        sharedLogTag() + ", getSharedViewModel:: by qualifier:" + qualifier + ", currentFragment:" +
                            fragment + ",parent:" + parentFragment + ", find targetViewModel:" + targetViewModel
                    )
                }
            } else {
                // Without a qualifier, every key in the parent's store is scanned. When several
                // entries match, the last LiveRoomViewModel in key order wins.
                val keys = viewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (KoinDebug.config.enabled) {
                            fragment.getKoin().logger.logAt(
                                Level.DEBUG,
                                sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                                    ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ",parent:" +
                                    parentFragment + ",key:" + key + ",value:" + value
                            )
                        }
                        if (value is LiveRoomViewModel) {
                            targetViewModel = value
                        }
                    }
                }
            }
            if (targetViewModel == null) {
                // Creation happens only in a BaseLiveContainerFragment, using that parent's store
                // and Koin scope. Creation does not end the walk: the loop moves on, and the
                // created model is kept unless a qualified lookup in a later parent overwrites it.
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    targetViewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parentFragment.getKoinScope(),
                        parameters = parameters,
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (KoinDebug.config.enabled) {
                fragment.getKoin().logger.logAt(
                    Level.DEBUG,
                    sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment + ", find the targetModel:" +
                        targetViewModel + " from " + parentFragment + "; break"
                )
            }
            break
        }
        // Reaching the root with no match and no container ancestor is treated as a setup error,
        // and the exception message names this fragment.
        if (targetViewModel == null) {
            throw IllegalStateException(
                fragment.toString() + " can not find sharedViewModel:" + LiveRoomViewModel::class.getFullName()
            )
        }
        return targetViewModel as LiveRoomViewModel
    }
}

/** Writes [message] when the logger accepts [level]. */
private fun Logger.logAt(level: Level, message: String) {
    // Callers build the message string before this check, so the isAt filter saves only the
    // display call.
    if (isAt(level)) {
        display(level, message)
    }
}
