/*
 * Shows float-screen entries for a live room. A view model is resolved through a Koin scope that
 * is linked to the scopes of enclosing fragments. It emits CalteDex items, and each item is routed
 * by its float type to one of two views in the inflated layout. The view model is created lazily
 * on first use, inside the coroutine started from onCreateView, and it receives the room flag and
 * room id from the fragment's arguments. isLiveRoom and the arguments must be set before that
 * first read, because both lazy values keep whatever they saw then.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room.caltedex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.lifecycleScope
import com.ixradex.feature.live.room.caltedex.bean.CalteDex
import com.ixradex.feature.live.room.caltedex.bean.FloatType
import config.AppEnv
import databinding.LiveRoomFloatScreenBinding
import kotlinx.coroutines.launch
import app.fragment.logPrefix
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.core.annotation.KoinInternalApi
import router.Router
import viewmodel.LiveRoomCalteDexViewModel

internal class LiveRoomCalteDexFragment : Fragment() {
    /**
     * Filled in onCreateView and never reset in this class, so binding throws if it is read before
     * the first onCreateView.
     */
    private var _binding: LiveRoomFloatScreenBinding? = null
    private val binding: LiveRoomFloatScreenBinding
        get() = _binding!!

    /**
     * Outer switch for the room flag: when it is false, the is_live_room argument is ignored.
     */
    var isLiveRoom = true

    /**
     * Computed once, when the view model parameters are first built. If isLiveRoom is false the
     * result is false. Otherwise it is the is_live_room argument, which defaults to true when the
     * key or the whole arguments bundle is missing.
     */
    private val mIsLiveRoom by lazy {
        if (isLiveRoom) {
            arguments?.getBoolean("is_live_room", true) ?: true
        } else {
            false
        }
    }

    // Resolves the view model in the fragment's scope, linked to the scopes of its parent fragments
    private val mViewModel: LiveRoomCalteDexViewModel by run {
        val qualifier: Qualifier? = null
        val ownerProducer: () -> ViewModelStoreOwner = { this@LiveRoomCalteDexFragment }
        val extrasProducer: (() -> CreationExtras)? = null
        // The lambda delays reading mIsLiveRoom and liveRoomId until the parameters are requested,
        // rather than reading them when the fragment is constructed.
        val parameters: () -> ParametersHolder = { parametersOf(mIsLiveRoom, liveRoomId) }
        // This debug log runs during property initialization, that is, when the fragment is
        // constructed, not when the view model is first used.
        if (AppEnv.get().isDebug()) {
            val logger = getKoin().logger
            val message = "${logPrefix()}, scopeViewModel:: qualifier:$qualifier,ownerProducer:$ownerProducer," +
                "extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // No lock is taken; the first access happens from the lifecycleScope coroutine, which runs
        // on the main thread.
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this@LiveRoomCalteDexFragment
            if (AppEnv.get().isDebug()) {
                val logger = fragment.getKoin().logger
                val message = "${logPrefix()}, getScopeViewModel:: ownerProducer:$ownerProducer," +
                    "extrasProducer:$extrasProducer,parameters:$parameters"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            val viewModelStore = ownerProducer().viewModelStore
            // With no extras producer, the fragment's default creation extras are used, so
            // arguments reach a SavedStateHandle if the view model asks for one.
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            val linkLogger = fragment.getKoin().logger
            val linkMessage = "${logPrefix()}, getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.display(Level.DEBUG, linkMessage)
            }
            // Starts from this fragment's own scope and walks up the parent fragment chain.
            var currentScope: Scope = fragment.getKoinScope()
            var parentFragment = fragment.parentFragment
            while (parentFragment != null) {
                val linkScope: Scope? = when (parentFragment) {
                    is AndroidScopeComponent -> parentFragment.scope
                    is KoinScopeComponent -> parentFragment.scope
                    else -> null
                }
                // Parents without a Koin scope, and parents whose scope is root, are skipped.
                if (linkScope != null && !linkScope.isRoot) {
                    // If the current scope is root, the nearest non-root parent scope replaces it
                    // instead of being linked, and later non-root ancestors are then linked to
                    // that scope. Example: the fragment scope is root, the parent has scope A and
                    // the grandparent has scope B; currentScope becomes A, then A is linked to B.
                    if (currentScope.isRoot) {
                        if (AppEnv.get().isDebug()) {
                            val logger = fragment.getKoin().logger
                            val message = "${logPrefix()}, getScopeLinkParent:: findPrentScope currentScope is root ," +
                                "set current lastScope ,currentScope=$linkScope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        currentScope = linkScope
                    } else {
                        // Reads the scope's private list of linked scopes so a scope is not linked twice
                        val isContains = try {
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val contains = (declaredField.get(currentScope) as ArrayList<*>).contains(linkScope)
                            if (AppEnv.get().isDebug()) {
                                val logger = currentScope.getKoin().logger
                                val message = "${logPrefix()}, containsScope :: currentScope:$currentScope," +
                                    "linkScope:$linkScope, isContains=$contains"
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.display(Level.DEBUG, message)
                                }
                            }
                            contains
                        } catch (e: Exception) {
                            val logger = currentScope.getKoin().logger
                            val message = "${logPrefix()}, containsScope :: error, e=$e"
                            if (logger.isAt(Level.ERROR)) {
                                logger.display(Level.ERROR, message)
                            }
                            false
                        }
                        if (!isContains) {
                            // After linking, definitions missing from currentScope can be resolved
                            // from linkScope.
                            currentScope.linkTo(linkScope)
                            if (AppEnv.get().isDebug()) {
                                val logger = fragment.getKoin().logger
                                val message = "${logPrefix()}, getScopeLinkParent:: findPrentScope link lastScope ," +
                                    "currentScope=$currentScope, lastScope=$linkScope"
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.display(Level.DEBUG, message)
                                }
                            }
                        }
                    }
                }
                // The loop ends after the top-level fragment, whose parentFragment is null.
                parentFragment = parentFragment.parentFragment
            }
            if (AppEnv.get().isDebug()) {
                val logger = fragment.getKoin().logger
                val message = "${logPrefix()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // The view model is kept in this fragment's own ViewModelStore, so later reads return
            // the stored instance and the scope walk above runs only on the first access.
            resolveViewModel(
                LiveRoomCalteDexViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = qualifier,
                scope = currentScope,
                parameters = parameters
            )
        }
    }

    /**
     * Returns 0 when the arguments bundle is absent or the key is missing. The same holds for the
     * room id and room mode getters below.
     */
    val liveLiveId get() = arguments?.getLong(KEY_FLOAT_SCREEN_LIVE_ID) ?: 0L

    val liveRoomId get() = arguments?.getLong(KEY_FLOAT_SCREEN_ROOM_ID) ?: 0L

    val liveRoomMode get() = arguments?.getInt(KEY_FLOAT_SCREEN_ROOM_MODE) ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so any field it fills is set before the lazy view model
        // parameters read it.
        Router.inject(this, LiveRoomCalteDexFragment::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A binding left from an earlier view is reused, because onDestroyView does not clear
        // _binding.
        if (_binding == null) {
            _binding = LiveRoomFloatScreenBinding.inflate(inflater, container, false)
        }
        // Called on every view creation, so each onCreateView starts another collector.
        init()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls clear on the lucky-gift view when the view hierarchy is torn down; _binding itself
        // is kept.
        binding.calteDexView.clear()
    }

    private fun init() {
        initViewModel()
    }

    private fun initViewModel() {
        // The block is suspended while the lifecycle is below CREATED. Collection ends when
        // lifecycleScope is cancelled on destroy.
        lifecycleScope.launchWhenCreated {
                launch {
                    mViewModel.calteDexFlow()
                        .collect { calteDex ->
                            val floatType = calteDex.floatType
                            // Each emission goes to exactly one of the two views according to its
                            // float type, in the order it is emitted.
                            when (floatType) {
                                is FloatType.LuckyGift -> {
                                    playCalteDex(calteDex)
                                }

                                is FloatType.TrChest -> {
                                    playTrChestCalteDex(calteDex)
                                }
                            }
                        }
                }
            }
    }

    private fun playCalteDex(calteDex: CalteDex) {
        binding.calteDexView.enqueue(calteDex)
    }

    private fun playTrChestCalteDex(calteDex: CalteDex) {
        binding.trChestCalteDexView.enqueue(calteDex)
    }

    companion object {
        /**
         * Argument keys read by the liveLiveId, liveRoomId and liveRoomMode getters.
         */
        const val KEY_FLOAT_SCREEN_LIVE_ID = "float_screen_live_id"
        const val KEY_FLOAT_SCREEN_ROOM_ID = "float_screen_room_id"
        const val KEY_FLOAT_SCREEN_ROOM_MODE = "float_screen_room_mode"
    }
}
