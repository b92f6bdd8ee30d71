/*
 * Shows a banner pager in the room-outside area. On view creation it starts collecting the banner
 * view model's state and requests banners for the configured category. An Empty state hides the
 * whole view, and a Success state shows it and hands the items to the pager, which also routes
 * item clicks. The view model is resolved lazily in a Koin scope built by walking up the parent
 * fragments and linking their scopes. The configuration fields are filled by Router.inject in
 * onCreate, before onViewCreated reads them.
 */
@file:OptIn(KoinInternalApi::class)

package com.obrovan.live.view.banner.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import banner.BannerItemData
import banner.BannerState
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.obrovan.live.view.banner.view.VideoRoomBannerPagerView
import router.RouteNavigator
import h5.H5UrlBuilder
import kotlinx.coroutines.launch
import databinding.FragmentLiveBannerBinding as OutsideBannerBinding
import router.Router
import org.koin.android.ext.android.getKoinScope as componentScope
import scopeext.getContainer
import org.koin.android.scope.AndroidScopeComponent as ScopeComponent
import scopedebug.ScopeDebug as ScopeConfig
import org.koin.core.scope.Scope as ObjectScope
import org.koin.core.logger.Level as LogLevel
import org.koin.core.annotation.KoinInternalApi
import component.ScopeHolder as ScopeOwner
import density.dp
import utils.isFragmentAlive
import viewmodel.BannerViewModel
import app.fragment.FRAGMENT_SCOPE_TAG as TAG
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * 房间外横幅banner
 */
class OutsideBannerFragment : Fragment() {

    /**
     * The binding is created once in onCreateView and then kept, and nothing here clears it.
     */
    private var _binding: OutsideBannerBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView has inflated the layout.
     */
    val binding get() = _binding!!

    /**
     * Passed unchanged as the last argument of loadBanners, and may be null.
     */
    var category: String? = null
    /**
     * A null value reaches setData as an empty string.
     */
    var bannerType: String? = null
    var hasDirector: Boolean = false
    /**
     * Forwarded to setData as its last argument; it keeps 500 unless injection supplies a value.
     */
    var loopTime: Long = 500

    /**
     * The run block runs once, at construction. It logs right away, then returns a lazy delegate,
     * so scope linking and view model lookup wait until first access in initView.
     */
    private val viewModel: BannerViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        if (ScopeConfig.instance.isLogEnabled()) {
            val logger = getContainer().logger
            val message =
                "$TAG, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            if (logger.isAt(LogLevel.DEBUG)) {
                logger.log(LogLevel.DEBUG, message)
            }
        }
        // NONE means no locking, so the code assumes the view model is first read on one thread.
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this
            if (ScopeConfig.instance.isLogEnabled()) {
                val logger = fragment.getContainer().logger
                val message =
                    "$TAG, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
                if (logger.isAt(LogLevel.DEBUG)) {
                    logger.log(LogLevel.DEBUG, message)
                }
            }
            // The owner is this fragment, so the view model is stored in and lives with this
            // fragment's own store.
            val viewModelStore = ownerProducer().viewModelStore
            val extras = fragment.defaultViewModelCreationExtras
            val linkLogger = fragment.getContainer().logger
            val linkMessage = "$TAG, getScopeLinkParent::"
            if (linkLogger.isAt(LogLevel.DEBUG)) {
                linkLogger.log(LogLevel.DEBUG, linkMessage)
            }
            // Link the scopes of the parent fragments to this fragment's scope
            var currentScope = fragment.componentScope()
            // Visits the parent chain from nearest to outermost until parentFragment is null. For
            // a fragment inside B inside A, it visits B, then A.
            for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
                val parentScope = when (parentFragment) {
                    is ScopeComponent -> parentFragment.scope
                    is ScopeOwner -> parentFragment.scope
                    else -> null
                }
                // A parent that exposes no scope, or only the root scope, adds nothing to link.
                if (parentScope == null || parentScope.isRoot) {
                    continue
                }
                // If this fragment's own scope is the root, the first real parent scope replaces
                // it, and later parents link onto that scope. For example, with own scope root,
                // B→Sb and A→Sa, currentScope becomes Sb and then Sb.linkTo(Sa) runs.
                if (currentScope.isRoot) {
                    if (ScopeConfig.instance.isLogEnabled()) {
                        val logger = fragment.getContainer().logger
                        val message =
                            "$TAG, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$parentScope"
                        if (logger.isAt(LogLevel.DEBUG)) {
                            logger.log(LogLevel.DEBUG, message)
                        }
                    }
                    currentScope = parentScope
                } else {
                    // Reads a private field of Scope by reflection as an ArrayList and checks
                    // whether parentScope is already in it, so the link is not added twice. Any
                    // exception is logged at ERROR level and counts as not linked, so linkTo still
                    // runs.
                    val isLinked = try {
                        val declaredField = ObjectScope::class.java.getDeclaredField("e")
                        declaredField.isAccessible = true
                        val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(parentScope)
                        if (ScopeConfig.instance.isLogEnabled()) {
                            val logger = currentScope.getKoin().logger
                            val message =
                                "$TAG, containsScope :: currentScope:$currentScope,linkScope:$parentScope, isContains=$isContains"
                            if (logger.isAt(LogLevel.DEBUG)) {
                                logger.log(LogLevel.DEBUG, message)
                            }
                        }
                        isContains
                    } catch (e: Exception) {
                        val logger = currentScope.getKoin().logger
                        val message = "$TAG, containsScope :: error, e=$e"
                        if (logger.isAt(LogLevel.ERROR)) {
                            logger.log(LogLevel.ERROR, message)
                        }
                        false
                    }
                    if (!isLinked) {
                        currentScope.linkTo(parentScope)
                        if (ScopeConfig.instance.isLogEnabled()) {
                            val logger = fragment.getContainer().logger
                            val message =
                                "$TAG, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$parentScope"
                            if (logger.isAt(LogLevel.DEBUG)) {
                                logger.log(LogLevel.DEBUG, message)
                            }
                        }
                    }
                }
            }
            if (ScopeConfig.instance.isLogEnabled()) {
                val logger = fragment.getContainer().logger
                val message = "$TAG, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
                if (logger.isAt(LogLevel.DEBUG)) {
                    logger.log(LogLevel.DEBUG, message)
                }
            }
            // Resolving in currentScope lets definitions from the linked parent scopes be found.
            resolveViewModel(
                BannerViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = null,
                scope = currentScope,
                parameters = null
            )
        }
    }

    /**
     * 初始化VM观察
     */
    private fun initViewModel() {
        // Collection only runs while the lifecycle is at least CREATED. Each state is applied
        // through handleBannerView.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.bannerState.collect {
                    handleBannerView(it)
                }
            }

        }
    }

    private fun handleBannerView(state: BannerState) {
        // Drops states that arrive after the fragment is gone, since reading binding then could
        // throw.
        if (!isFragmentAlive()) {
            return
        }
        when (state) {
            is BannerState.Empty -> binding.root.isGone = true
            is BannerState.Success -> {
                binding.root.isVisible = true
                refreshData(state.items)
            }
        }
    }

    private fun initView() {
        initViewModel()
        // Starts observing, then requests banners with fixed leading arguments and the injected
        // category.
        viewModel.loadBanners("0", "0", 0, category)
    }

    /**
     * Runs on every Success state, so autoplay is restarted, the lifecycle rebound and the click
     * listener replaced each time.
     */
    private fun refreshData(list: List<BannerItemData>) {
        binding.bannerPager.apply {
            isVisible = true
            startAutoPlay()
            bindLifecycle(childFragmentManager, lifecycle)
            // True if any item has a non-empty imageUrl. For example, ["", "a.png"] gives true,
            // and an empty list gives false.
            val showLabel = list.any { !TextUtils.isEmpty(it.imageUrl) }
            // Corner radius of 4 dp converted by dp().
            val radius = dp(4)
            setData(showLabel, list, radius, bannerType ?: "", 1, hasDirector, loopTime)
        }
        _binding?.bannerPager?.setItemClickListener(object :VideoRoomBannerPagerView.OnItemClickListener{
            override fun onItemClick(bean: BannerItemData, position: Int) {
                // A non-empty deepLink takes priority. Otherwise linkUrl is built into an H5 URL
                // with scene_type "conversation" and opened in the transparent webview route under
                // "page_url".
                if (bean.deepLink.isNotEmpty()){
                    RouteNavigator.open(bean.deepLink, true)
                }else{
                    Router.navigate(
                        "/webview/transparent",
                        "page_url" to H5UrlBuilder.build(
                            bean.linkUrl,
                            H5ArgumentBean().apply { scene_type = "conversation" })
                    )
                }
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A kept binding is reused when the view is recreated, so the old root is returned again.
        if (_binding == null) {
            _binding = OutsideBannerBinding.inflate(inflater, container, false)
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binding is available when initView loads and observes.
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view exists, so that category, bannerType, hasDirector and loopTime
        // hold injected values when initView and refreshData read them.
        Router.inject(this)
    }

}
