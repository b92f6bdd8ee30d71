/*
 * Shows friend-level effects in a view that is visible only while an effect plays, fed by a scoped
 * DorroTiaViewModel. When onCreateView first inflates the binding, it starts initViewModel, which
 * collects the view model's uiState and sends each EffectData either to the shared EffectViewModel
 * or to the local player path. The local path plays one effect at a time: produceEffect plays
 * directly when idle and otherwise appends to effectList. The player's finish or error callback
 * clears effectPlaying, hides the root and pulls the next queued item. Both view models are
 * resolved lazily in a Koin scope built by walking up the parent fragments and linking their
 * scopes.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.friend.level.fragment

import org.koin.core.annotation.KoinInternalApi
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.effect2.EffectPlayer
import app.logging.Level
import app.message.MessageKeys
import app.tracking.request.RequestRunner
import org.koin.androidx.viewmodel.resolveViewModel as createViewModel
import com.obrovan.core.effect.view.view.EffectPlayerView
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import component.ScopeHolder as ScopeOwner
import databinding.LiveFriendLevelEffectBinding
import effect.element.ReportItem as Element
import effect.element.EffectRequest
import effect.element.EffectRes
import effect.element.ElementsDsl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.repo.LiveRoomState
import log.LevelLog
import friendlevelbean.EffectData
import org.koin.android.ext.android.getKoinScope as getFragmentScope
import org.koin.android.ext.android.getKoin as getScopeContainer
import scopedebug.ScopeDebug
import org.koin.core.scope.Scope as ComponentScope
import app.fragment.scopeViewModelTag
import org.koin.android.scope.AndroidScopeComponent as AndroidScopeOwner
import storage.KeyValueStore
import util.DensityUtils
import dorrotia.viewmodel.DorroTiaViewModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The fragment keeps effectPlaying and effectList as state shared by produceEffect, consumeEffect
 * and the listener callbacks set in playEPVEffect, so a new local effect starts only when the flag
 * is false.
 */
class LiveDorroTiaEffectFragment : Fragment() {
    /**
     * Log tag passed to LevelLog in playEPVEffect and its listener callbacks.
     */
    private val tag = LiveDorroTiaEffectFragment::class.java.simpleName
    /**
     * Set once in onCreateView; getEpvPlay and the visibility updates read it with safe calls, so
     * they do nothing while it is null.
     */
    private var binding: LiveFriendLevelEffectBinding? = null
    /**
     * FIFO of effects waiting while one plays: produceEffect appends at the end and consumeEffect
     * takes from the front. With A playing and B then C queued, B plays before C. The
     * copy-on-write list lets reads and removals run without extra locking.
     */
    private val effectList by lazy { CopyOnWriteArrayList<EffectData>() }
    /**
     * True from the moment playEPVEffect's coroutine starts an effect until onFinish or onError
     * resets it on the main thread.
     */
    private val effectPlaying = AtomicBoolean(false)
    /**
     * The run block executes at construction and logs the request when ScopeDebug.enabled; the
     * lazy it returns does the scope resolution on the first access of viewModel.
     */
    private val viewModel: DorroTiaViewModel by run {
        val ownerProducer: () -> Fragment = { this@LiveDorroTiaEffectFragment }
        if (ScopeDebug.enabled) {
            val logger = getScopeContainer().logger
            val message = "$scopeViewModelTag, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // NONE mode adds no locking, so the first access is expected on one thread; here that is
        // the main-thread collector or playEPVEffect.
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this@LiveDorroTiaEffectFragment
            if (ScopeDebug.enabled) {
                val logger = fragment.getScopeContainer().logger
                val message = "$scopeViewModelTag, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            // The store comes from this fragment itself, so the view model lives as long as this
            // fragment's ViewModelStore.
            val viewModelStore = ownerProducer().viewModelStore
            val extras = fragment.defaultViewModelCreationExtras
            val linkLogger = fragment.getScopeContainer().logger
            val linkMessage = "$scopeViewModelTag, getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.log(Level.DEBUG, linkMessage)
            }
            // Starts from this fragment's own Koin scope. The loop then walks parentFragment
            // upward, nearest parent first, until the sequence reaches null at the top.
            var currentScope: ComponentScope = fragment.getFragmentScope()
            for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
                // A parent counts only if it implements one of the two scope-owner interfaces; any
                // other parent yields null and is skipped without ending the walk.
                val scope = when (parentFragment) {
                    is AndroidScopeOwner -> parentFragment.scope
                    is ScopeOwner -> parentFragment.scope
                    else -> null
                }
                // Root scopes are ignored, so the root is never linked as a parent.
                if (scope != null && !scope.isRoot) {
                    // Example: the own scope is root, parent P has scope SP and grandparent G has
                    // SG. The first pass replaces the current scope with SP, and the second pass
                    // links SP to SG, so SG's definitions also resolve.
                    if (currentScope.isRoot) {
                        if (ScopeDebug.enabled) {
                            val logger = fragment.getScopeContainer().logger
                            val message = "$scopeViewModelTag, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        currentScope = scope
                    } else {
                        try {
                            // the linked scopes are kept in the private field "e"
                            val declaredField = ComponentScope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            // Membership is checked by equality in the linked-scope list read
                            // above. If SP already links to SG, continue moves on to the next
                            // parent without linking again.
                            val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                            if (ScopeDebug.enabled) {
                                val logger = currentScope.getKoin().logger
                                val message = "$scopeViewModelTag, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$isContains"
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.log(Level.DEBUG, message)
                                }
                            }
                            if (isContains) {
                                continue
                            }
                        } catch (e: Exception) {
                            // If the reflective read fails, for example because the field is
                            // missing or has another type, the error is logged and the code falls
                            // through to linkTo as if the scope were not yet linked.
                            val logger = currentScope.getKoin().logger
                            val message = "$scopeViewModelTag, containsScope :: error, e=$e"
                            if (logger.isAt(Level.ERROR)) {
                                logger.log(Level.ERROR, message)
                            }
                        }
                        // This changes the current scope object, which may belong to a parent
                        // fragment, so the link is seen by anything else that uses that scope.
                        currentScope.linkTo(scope)
                        if (ScopeDebug.enabled) {
                            val logger = fragment.getScopeContainer().logger
                            val message = "$scopeViewModelTag, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            // Debug log of the final scope, emitted only when ScopeDebug.enabled and the logger
            // allows DEBUG.
            if (ScopeDebug.enabled) {
                val logger = fragment.getScopeContainer().logger
                val message = "$scopeViewModelTag, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            // Resolves from the chosen scope with no qualifier or parameters; the store keeps the
            // instance, so later accesses get the same view model.
            createViewModel(
                DorroTiaViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = null,
                scope = currentScope,
                parameters = null
            )
        }
    }
    /**
     * Resolved the same way as viewModel, with the same parent-scope walk, the same linking and
     * the same store; only the requested class differs.
     */
    private val effectViewModel: EffectViewModel by run {
        val ownerProducer: () -> Fragment = { this@LiveDorroTiaEffectFragment }
        if (ScopeDebug.enabled) {
            val logger = getScopeContainer().logger
            val message = "$scopeViewModelTag, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this@LiveDorroTiaEffectFragment
            if (ScopeDebug.enabled) {
                val logger = fragment.getScopeContainer().logger
                val message = "$scopeViewModelTag, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            val viewModelStore = ownerProducer().viewModelStore
            val extras = fragment.defaultViewModelCreationExtras
            val linkLogger = fragment.getScopeContainer().logger
            val linkMessage = "$scopeViewModelTag, getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.log(Level.DEBUG, linkMessage)
            }
            var currentScope: ComponentScope = fragment.getFragmentScope()
            for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
                val scope = when (parentFragment) {
                    is AndroidScopeOwner -> parentFragment.scope
                    is ScopeOwner -> parentFragment.scope
                    else -> null
                }
                if (scope != null && !scope.isRoot) {
                    if (currentScope.isRoot) {
                        if (ScopeDebug.enabled) {
                            val logger = fragment.getScopeContainer().logger
                            val message = "$scopeViewModelTag, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        currentScope = scope
                    } else {
                        try {
                            // the linked scopes are kept in the private field "e"
                            val declaredField = ComponentScope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                            if (ScopeDebug.enabled) {
                                val logger = currentScope.getKoin().logger
                                val message = "$scopeViewModelTag, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$isContains"
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.log(Level.DEBUG, message)
                                }
                            }
                            if (isContains) {
                                continue
                            }
                        } catch (e: Exception) {
                            val logger = currentScope.getKoin().logger
                            val message = "$scopeViewModelTag, containsScope :: error, e=$e"
                            if (logger.isAt(Level.ERROR)) {
                                logger.log(Level.ERROR, message)
                            }
                        }
                        currentScope.linkTo(scope)
                        if (ScopeDebug.enabled) {
                            val logger = fragment.getScopeContainer().logger
                            val message = "$scopeViewModelTag, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            if (ScopeDebug.enabled) {
                val logger = fragment.getScopeContainer().logger
                val message = "$scopeViewModelTag, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            createViewModel(
                EffectViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = null,
                scope = currentScope,
                parameters = null
            )
        }
    }
    /**
     * Width and height given to both avatar image elements in both playback paths.
     */
    private val avatarSize = 240

    /**
     * Entry point for the local path. It is synchronized on the fragment, so concurrent callers
     * check the flag and append in turn; consumeEffect itself is not synchronized.
     */
    @Synchronized
    fun produceEffect(effectData: EffectData) {
        // While an effect plays, the data is queued. The consumeEffect call then finds the flag
        // set and returns, so the item waits for onFinish or onError.
        if (effectPlaying.get()) {
            effectList.add(effectData)
            consumeEffect()
        } else {
            playEPVEffect(effectData)
        }
    }

    /**
     * Plays the head of the queue only when idle; it is called after a playback ends and from
     * produceEffect.
     */
    private fun consumeEffect() {
        if (!effectPlaying.get() && effectList.isNotEmpty()) {
            // removeFirstOrNull returns null on an empty list, so if the list was emptied since
            // the check, nothing plays.
            effectList.removeFirstOrNull()?.let {
                playEPVEffect(it)
            }
        }
    }

    /**
     * Null before onCreateView inflates the binding.
     */
    private fun getEpvPlay(): EffectPlayerView? = binding?.epvPlay

    private fun initViewModel() {
        // launchWhenCreated suspends the block until the lifecycle reaches at least CREATED;
        // collection runs in a child launch within it.
        lifecycleScope.launchWhenCreated {
            launch {
                // Emissions are handled in order; an effect dropped by the switch below is not
                // queued for later.
                viewModel.uiState.collect { effectData ->
                    // 清屏开关打开时，不显示特效
                    if (KeyValueStore.getDefault().getBoolean("angel_room_clear_screen_switch")) {
                        return@collect
                    }
                    // When the effect component is enabled, the data goes to EffectViewModel and
                    // the local queue is bypassed; otherwise produceEffect handles it.
                    if (effectViewModel.isEffectComponentEnabled()) {
                        effectViewModel.playEffectInit {
                            initData {
                                userId = effectData.userId.toString()
                                // Same message key as playEPVEffect builds, from the room type
                                // plus the CENTER_FRIEND_LEVEL widget type.
                                messageKey = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.CENTER_FRIEND_LEVEL)
                                elements {
                                    addImage {
                                        key = "avatar1"
                                        // A null avatar becomes an empty string.
                                        value = effectData.avatar1 ?: ""
                                        enabled = true
                                        configure = {
                                            width = avatarSize
                                            height = avatarSize
                                        }
                                    }
                                    addText {
                                        key = "nickname1"
                                        // The nickname passes through the view model's
                                        // truncateText with 5 as the limit. No text size is set on
                                        // this path, unlike in playEPVEffect.
                                        value = viewModel.truncateText(effectData.nickname1, 5)
                                        textAlign = Element.TextAlign.CENTER
                                        color = Color.WHITE
                                    }
                                    addImage {
                                        key = "avatar2"
                                        value = effectData.avatar2 ?: ""
                                        enabled = true
                                        configure = {
                                            width = avatarSize
                                            height = avatarSize
                                        }
                                    }
                                    addText {
                                        key = "nickname2"
                                        value = viewModel.truncateText(effectData.nickname2, 5)
                                        textAlign = Element.TextAlign.CENTER
                                        color = Color.WHITE
                                    }
                                    addText {
                                        key = "text"
                                        value = effectData.text ?: ""
                                        color = Color.WHITE
                                    }
                                }
                                // Flag computed from the element list just built; it reads false
                                // when no element list exists.
                                hasElements = elements?.elements?.isNotEmpty() == true
                            }
                            // Anchors the shared effect at the top.
                            position = EffectPlayer.Anchor.TOP
                        }
                    } else {
                        produceEffect(effectData)
                    }
                }
            }
        }
    }


    /**
     * Plays one effect in the fragment's own EffectPlayerView and wires the listener that advances
     * the queue.
     */
    private fun playEPVEffect(effectData: EffectData) {
        lifecycleScope.launchWhenCreated {
            // Runs on the main thread because it changes view visibility and calls into the player
            // view.
            launch(Dispatchers.Main) {
                LevelLog.getLogger().d(tag, "LiveDorroTiaEffectFragment playEPVEffect effectData = $effectData")
                // Set first, so a produceEffect call that arrives after this point queues its data
                // instead of starting a second effect.
                effectPlaying.set(true)
                binding?.root?.visibility = View.VISIBLE
                getEpvPlay()?.visibility = View.VISIBLE

                val request = EffectRequest()
                request.userId = effectData.userId.toString()
                // Like the EffectViewModel path, the request carries the user id and the room-type
                // message key.
                request.autoPlay = false
                val messageKey: String = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.CENTER_FRIEND_LEVEL)
                request.messageKey = messageKey
                val elementsDsl = ElementsDsl()
                elementsDsl.addImage {
                    key = "avatar1"
                    value = effectData.avatar1 ?: ""
                    enabled = true
                    configure = {
                        width = avatarSize
                        height = avatarSize
                    }
                }
                elementsDsl.addText {
                    key = "nickname1"
                    value = viewModel.truncateText(effectData.nickname1, 5)
                    textAlign = Element.TextAlign.CENTER
                    // Nickname text uses 9 dp converted to pixels; the main text below uses 10.5
                    // dp.
                    textSize = DensityUtils.dpToPx(9).toFloat()
                    color = Color.WHITE
                }
                elementsDsl.addImage {
                    key = "avatar2"
                    value = effectData.avatar2 ?: ""
                    enabled = true
                    configure = {
                        width = avatarSize
                        height = avatarSize
                    }
                }
                elementsDsl.addText {
                    key = "nickname2"
                    value = viewModel.truncateText(effectData.nickname2, 5)
                    textAlign = Element.TextAlign.CENTER
                    textSize = DensityUtils.dpToPx(9).toFloat()
                    color = Color.WHITE
                }
                elementsDsl.addText {
                    key = "text"
                    value = effectData.text ?: ""
                    color = Color.WHITE
                    textSize = DensityUtils.dpToPx(10.5).toFloat()
                }
                request.elements = elementsDsl
                // The listener is set before enqueue so callbacks for this request reach it; each
                // call to playEPVEffect sets a new listener on the same view.
                getEpvPlay()?.setListener(object : RequestRunner.RequestListener {
                    override fun onStart(request: EffectRequest, response: EffectRes?) {
                        LevelLog.getLogger().d(tag, "LiveDorroTiaEffectFragment onStart ${response?.id} ${response?.filePath}")
                    }

                    // onFinish and onError do the same reset, so one failing effect does not stop
                    // the queued ones after it.
                    override fun onFinish(request: EffectRequest, response: EffectRes?) {
                        LevelLog.getLogger().d(tag, "LiveDorroTiaEffectFragment onEnd ${getEpvPlay()?.width} ,${getEpvPlay()?.height}")
                        // Posted back to the main thread. Clearing the flag before consumeEffect
                        // is required, since consumeEffect returns early while the flag is true.
                        lifecycleScope.launch(Dispatchers.Main) {
                            effectPlaying.set(false)
                            // Hides the whole root between effects; playEPVEffect shows it again.
                            binding?.root?.visibility = View.GONE
                            consumeEffect()
                        }
                    }

                    override fun onError(error: Throwable, request: EffectRequest, response: EffectRes?) {
                        LevelLog.getLogger().d(tag, "LiveDorroTiaEffectFragment onError ${error.message}")
                        lifecycleScope.launch(Dispatchers.Main) {
                            effectPlaying.set(false)
                            binding?.root?.visibility = View.GONE
                            consumeEffect()
                        }
                    }
                })
                request.hasElements = request.elements?.elements?.isNotEmpty() == true
                // Does nothing when binding is null, because getEpvPlay then returns null.
                getEpvPlay()?.enqueue(request)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because of the null check, inflation and initViewModel run once per fragment instance; a
        // later onCreateView returns the same root and starts no second collector.
        if (null == binding) {
            binding = LiveFriendLevelEffectBinding.inflate(inflater,container,false)
            initViewModel()
        }
        return binding?.root
    }
}
