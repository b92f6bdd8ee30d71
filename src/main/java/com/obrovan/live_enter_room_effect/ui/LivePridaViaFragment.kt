/*
 * Shows live-room entry and medal effects in a fragment, fed by two Koin view models that are
 * resolved against a scope chain built from the fragment's ancestors. Each view model is resolved
 * lazily on first use by scopeViewModel, which walks up the parent fragments, adopts or links
 * their non-root scopes, and passes the result to resolveViewModel. When the view is created,
 * initViewModel collects the view model's effects and medals flows. Depending on the slider flag,
 * it either draws them straight into the bound views or turns them into effect configurations
 * played through EffectViewModel. A stored clear-screen switch drops each emission while it is on,
 * and onDestroy stops playback on the bound views.
 */
@file:OptIn(KoinInternalApi::class)

package com.obrovan.live_enter_room_effect.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import org.koin.android.scope.AndroidScopeComponent
import databinding.LiveEnterRoomEffectBinding
import org.koin.android.ext.android.getKoin
import di.scopeOf
import effect.element.EffectFormat
import app.effect2.EffectPlayer
import pridavia.LivePridaViaViewModel
import storage.KeyValueStore
import component.ScopeHolder
import kotlinx.coroutines.launch
import app.logging.Level
import app.logging.Logger
import app.fragment.logPrefix as currentLogTag
import scopedebug.ScopeDebug
import org.koin.core.scope.Scope
import app.text.StringUtils
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class LivePridaViaFragment : Fragment() {
    /**
     * Holds the inflated layout and is not cleared in onDestroyView, so a later onCreateView
     * reuses the same binding instead of inflating a new one.
     */
    internal var mBinding: LiveEnterRoomEffectBinding? = null
    private val TAG = LivePridaViaFragment::class.java.simpleName

    /**
     * Only the lazy delegate is built at construction; the scope walk and view model lookup run on
     * the first read of each property, which happens inside initViewModel's coroutine.
     */
    val viewModel: LivePridaViaViewModel by scopeViewModel(LivePridaViaViewModel::class)
    val effectViewModel: EffectViewModel by scopeViewModel(EffectViewModel::class)

    /**
     * Builds a lazy view model holder stored in this fragment's ViewModelStore, with Koin
     * resolving dependencies from the fragment's scope joined to the non-root scopes of its parent
     * fragments.
     */
    private fun <T : ViewModel> scopeViewModel(viewModelClass: KClass<T>): Lazy<T> {
        val fragment: Fragment = this
        val ownerProducer: () -> Fragment = { fragment }
        if (ScopeDebug.settings().isLogEnabled()) {
            fragment.getKoin().logger.logIfAt(
                Level.DEBUG,
                "${currentLogTag()}, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            )
        }
        // NONE skips synchronization, so the first read of each property must not race between
        // threads.
        return lazy(LazyThreadSafetyMode.NONE) {
            if (ScopeDebug.settings().isLogEnabled()) {
                fragment.getKoin().logger.logIfAt(
                    Level.DEBUG,
                    "${currentLogTag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
                )
            }
            val viewModelStore = ownerProducer().viewModelStore
            val extras = fragment.defaultViewModelCreationExtras
            // Unlike the other debug lines, this one is gated only by the logger level and not by
            // the ScopeDebug setting.
            fragment.getKoin().logger.logIfAt(Level.DEBUG, "${currentLogTag()}, getScopeLinkParent::")
            // Starts from this fragment's own scope; if that is the root scope, the first non-root
            // ancestor scope replaces it.
            var currentScope: Scope = scopeOf(fragment)
            var parentFragment = fragment.parentFragment
            // The next parent is read before any checks, so the continue on an already-linked
            // scope still moves up one level instead of looping forever.
            while (parentFragment != null) {
                val current: Fragment = parentFragment
                parentFragment = current.parentFragment
                // Ancestors that expose no scope are skipped, and the walk goes on past them to
                // higher parents.
                val parentScope: Scope? = when (current) {
                    is AndroidScopeComponent -> current.scope
                    is ScopeHolder -> current.scope
                    else -> null
                }
                // Root scopes are never adopted or linked. Example: if this fragment's scope is
                // root, parent A holds scope SA and grandparent B holds SB, then currentScope
                // becomes SA and SA is linked to SB.
                if (parentScope != null && !parentScope.isRoot) {
                    if (currentScope.isRoot) {
                        if (ScopeDebug.settings().isLogEnabled()) {
                            fragment.getKoin().logger.logIfAt(
                                Level.DEBUG,
                                "${currentLogTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$parentScope"
                            )
                        }
                        currentScope = parentScope
                    } else {
                        try {
                            // The scope's private list of linked scopes; a parent already in it is not linked again.
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(parentScope)
                            if (ScopeDebug.settings().isLogEnabled()) {
                                currentScope.getKoin().logger.logIfAt(
                                    Level.DEBUG,
                                    "${currentLogTag()}, containsScope :: currentScope:$currentScope,linkScope:$parentScope, isContains=$isContains"
                                )
                            }
                            if (isContains) {
                                continue
                            }
                        } catch (e: Exception) {
                            currentScope.getKoin().logger.logIfAt(
                                Level.ERROR,
                                "${currentLogTag()}, containsScope :: error, e=$e"
                            )
                        }
                        currentScope.linkTo(parentScope)
                        if (ScopeDebug.settings().isLogEnabled()) {
                            fragment.getKoin().logger.logIfAt(
                                Level.DEBUG,
                                "${currentLogTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$parentScope"
                            )
                        }
                    }
                }
            }
            if (ScopeDebug.settings().isLogEnabled()) {
                fragment.getKoin().logger.logIfAt(
                    Level.DEBUG,
                    "${currentLogTag()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
                )
            }
            // The view model is cached in the owner's store, so later reads and recreated views
            // get the same instance, whatever scope a later walk would produce.
            resolveViewModel(
                viewModelClass,
                viewModelStore,
                extras = extras,
                qualifier = null,
                scope = currentScope,
                parameters = null
            )
        }
    }

    /**
     * Skips logging when the logger is not set to the given level, although the message string has
     * already been built by the caller.
     */
    private fun Logger.logIfAt(level: Level, message: String) {
        if (isAt(level)) {
            log(level, message)
        }
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // The flag is read once when the coroutine starts, so the chosen path stays fixed for
            // the lifetime of this fragment's lifecycleScope.
            if (!effectViewModel.isNewEffectSliderEnabled()) {
                // Two child coroutines let the effects and medals flows be collected at the same
                // time, each drawing into its own view.
                launch {
                    viewModel.effects.collect { effect ->
                        if (KeyValueStore.getInstance().getBoolean(
                                "angel_room_clear_screen_switch"
                            )
                        ) {
                            return@collect
                        }
                        // The safe call does nothing if the binding or view is absent.
                        mBinding?.enterView?.showEffect(effect, lifecycleScope)
                    }
                }
                launch {
                    viewModel.medals.collect { effect ->
                        if (KeyValueStore.getInstance().getBoolean(
                                "angel_room_clear_screen_switch"
                            )
                        ) {
                            return@collect
                        }
                        mBinding?.slideView?.showEffect(effect, lifecycleScope)
                    }
                }
                // Ends only the outer block; the two child coroutines launched above keep
                // collecting.
                return@launch
            }
            viewModel.effects.collect { effect ->
                if (KeyValueStore.getInstance().getBoolean(
                        "angel_room_clear_screen_switch"
                    )
                ) {
                    return@collect
                }
                effectViewModel.playEffectConfig {
                    // The elements block must run before hasElements is computed, because
                    // hasElements reads the elements it built.
                    initData {
                        id = effect.id
                        path = "compose_enter_room.html"
                        name = "enter_room_effect"
                        elements {
                            addImage {
                                key = "avatar"
                                value = effect.avatarUrl
                                enabled = true
                            }
                            // Only the first medal is shown; a null or empty medal list adds no
                            // medal image.
                            effect.medals?.firstOrNull()?.let {
                                addImage {
                                    key = "medal"
                                    value = it.url ?: ""
                                }
                            }
                            addText {
                                key = "content"
                                value = effect.content
                            }
                        }
                        format = EffectFormat.COMPOSE
                        // The entry effect always uses the same fixed duration and bottom anchor,
                        // unlike medal effects, which take their duration from the emitted item.
                        duration = 3000
                        hasElements = !elements?.elements.isNullOrEmpty()
                    }
                    position = EffectPlayer.AnchorPoint.BottomAnchor
                    // extraData is set only for a real id. Example: an effectId of "123" gives
                    // mapOf("full_effect_id" to "123"), while a blank, null or "0" id leaves
                    // extraData unset.
                    if (!StringUtils.isBlankOrNull(effect.effectId) && effect.effectId != "0") {
                        extraData = mapOf("full_effect_id" to effect.effectId)
                    }
                }
            }
            viewModel.medals.collect { effect ->
                if (KeyValueStore.getInstance().getBoolean(
                        "angel_room_clear_screen_switch"
                    )
                ) {
                    return@collect
                }
                effectViewModel.playEffectConfig {
                    initData {
                        // Medal effects are played from the URLs in their effect info and centered
                        // on screen, with no avatar or text elements.
                        id = effect.effectInfo.id
                        name = "slide_effect_effect"
                        urls = effect.effectInfo.urls
                        duration = effect.duration
                        hasElements = !elements?.elements.isNullOrEmpty()
                    }
                    position = EffectPlayer.AnchorPoint.CenterAnchor
                    if (!StringUtils.isBlankOrNull(effect.effectId) && effect.effectId != "0") {
                        extraData = mapOf("full_effect_id" to effect.effectId)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToRoot leaves it to the fragment manager to attach the returned
        // root to the container.
        mBinding = mBinding ?: LiveEnterRoomEffectBinding.inflate(inflater, container, false)
        initViewModel()
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both calls are safe calls, so nothing happens if the view was never inflated.
        mBinding?.enterView?.stopEffect()
        mBinding?.slideView?.stop()
    }

}
