package com.ixradex.feature.live.room.stage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import component.ScopeHolder
import app.container.LiveContainerViewModel
import app.effect.EffectQueueRequest
import app.fragment.getSharedSet
import app.fragment.getSharedTag
import app.fragment.getTag
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.message.MessageKeys
import app.message.MessageKeys.WidgetType
import app.scope.ComponentGraphs
import app.scope.ComponentScopes
import org.koin.core.scope.Scope
import app.typenames.nameOf
import app.viewmodel.ViewModelUtils
import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.data.live.bean.LiveRoom
import effect.element.EffectRequest
import effect.player.EffectPlayer.LoopMode.SINGLE_LOOP
import eventbus.EventBusHelper
import kotlinx.coroutines.flow.FlowCollector
import live.repo.LiveRoomState
import livebase.LiveBaseModule
import reflect.key.ValueHolder
import service.scope.AndroidScopeComponent

/**
 * Fills the caller's map in place for the auto-mic failure record. It writes the same fixed keys
 * each time, so values from an earlier call are overwritten.
 */
internal class AutoMicErrorTrack(
    private val eventAutoMic: EventAutoBellaVex,
    private val liveRoomGuestFragment: LiveRoomGuestFragment
) : Function1<HashMap<String,Any?>,Unit> {

    override fun invoke(hashMap: HashMap<String, Any?>) {
        val track = hashMap

        track["mic_id"] = eventAutoMic.micId
        track["mic_type"] = eventAutoMic.micType
        track["curr_mic_id"] = liveRoomGuestFragment.micId
        // The current mic type is always recorded as "video", whatever the event carries.
        track["curr_mic_type"] = "video"
        track["is_audio_open"] = eventAutoMic.isAudioOpen
        track["show_price_dialog"] = eventAutoMic.showPriceDialog
        track["room_id"] = eventAutoMic.roomId
        track["mode"] = eventAutoMic.mode
        track["action"] = "auto_mic"
        track["error"] = "micId or micType is invalid"

    }
}

internal class AutoMicRoomTrack(
    private val eventAutoMic: EventAutoBellaVex,
    private val currRoom: LiveRoom?
) : Function1<HashMap<String,Any?>,Unit> {

    override fun invoke(hashMap: HashMap<String, Any?>) {
        val track = hashMap

        track["mic_id"] = eventAutoMic.micId
        track["mic_type"] = eventAutoMic.micType
        track["is_audio_open"] = eventAutoMic.isAudioOpen
        track["show_price_dialog"] = eventAutoMic.showPriceDialog
        track["room_id"] = eventAutoMic.roomId
        track["mode"] = eventAutoMic.mode
        // Without a current room, 0L and 0 are recorded, so a missing room reads the same as id 0
        // and mode 0.
        track["curr_room_id"] = currRoom?.roomId ?: 0L
        track["curr_mode"] = currRoom?.mode ?: 0
        track["action"] = "auto_mic"
    }

}

internal class AutoMicRoomCollector(
    private val mic: EventAutoBellaVex,
    private val liveRoomGuestFragment: LiveRoomGuestFragment
) : FlowCollector<LiveRoom?> {

    override suspend fun emit(value: LiveRoom?) {
        handleRoom(value)

    }

    /**
     * A null room is ignored. The mic is applied only when both the room id and the mode match the
     * event.
     */
    suspend fun handleRoom(currRoom:LiveRoom?) {
        val currRoom = currRoom ?: return
        if (currRoom.roomId == mic.roomId && currRoom.mode == mic.mode) {
            liveRoomGuestFragment.handleBellaVex(
                mic.micId,
                1,
                mic.showPriceDialog
            )
            // The sticky event is removed only after the apply call, so it is not delivered again
            // to later subscribers.
            EventBusHelper.removeStickyEvent(mic)
        }
    }

}

// 直接返回传入的Fragment
internal class FragmentOwnerProducer(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}

internal class ScopeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<*>?
):Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // This logging and similar blocks run only when debug is enabled in the module config.
        if (LiveBaseModule.config.isDebugEnabled()) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val msg = "${getTag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isLoggable(Level.DEBUG)) {
                logger.log(Level.DEBUG, msg)
            }
        }

        val owner = ownerProducer.invoke()
        val viewModelStore = owner.viewModelStore
        // Explicit extras take precedence. When no extras producer is given, the fragment's
        // default creation extras are used.
        val defaultExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        //找一个有效的Scope 链接下去
        val linkLogger = ComponentGraphs.resolveGraph(fragment).logger
        val linkMsg = "${getTag()}, getScopeLinkParent::"
        if (linkLogger.isLoggable(Level.DEBUG)) {
            linkLogger.log(Level.DEBUG, linkMsg)
        }

        var currentScope = ComponentScopes.resolveScope(fragment)

        var currentFragment: Fragment? = fragment.getParentFragment()
        while (currentFragment != null) {
            val parentFragment = currentFragment
            // The walk moves up before any check, so the `continue` below still reaches the next
            // ancestor and the loop always ends at the top of the fragment chain.
            currentFragment = currentFragment.parentFragment
            val lastScope = when (parentFragment) {
                is AndroidScopeComponent -> parentFragment.scope
                is ScopeHolder -> parentFragment.scope
                else -> null
            }
            // Parents with no scope, or only a root scope, add nothing to the chain, so they are
            // passed over.
            if (lastScope == null || lastScope.isRoot) continue
            // While this fragment still has only a root scope, the first non-root ancestor scope
            // replaces it rather than being linked. Every ancestor above that one is then linked
            // to the adopted scope.
            if (currentScope.isRoot) {
                currentScope = lastScope
                if (LiveBaseModule.config.isDebugEnabled()) {
                    val logger = ComponentGraphs.resolveGraph(fragment).logger
                    val msg = "${getTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$lastScope"
                    if (logger.isLoggable(Level.DEBUG)) {
                        logger.log(Level.DEBUG, msg)
                    }
                }
            } else {
                var isContains = false
                try {
                    // 通过反射读取当前Scope已链接的Scope列表
                    val f=Scope::class.java.getDeclaredField("e")
                    f.isAccessible=true
                    val v=f.get(currentScope as Scope)
                    isContains=(v as ArrayList<*>).contains(lastScope)
                    if (LiveBaseModule.config.isDebugEnabled()) {
                        val logger = currentScope.graph.logger
                        val msg = "${getTag()}, containsScope :: currentScope:$currentScope,linkScope:$lastScope, isContains=$isContains"
                        if (logger.isLoggable(Level.DEBUG)) {
                            logger.log(Level.DEBUG, msg)
                        }
                    }
                } catch (e: Exception) {
                    val logger = currentScope.graph.logger
                    val msg = "${getTag()}, containsScope :: error, e=$e"
                    if (logger.isLoggable(Level.ERROR)) {
                        logger.log(Level.ERROR, msg)
                    }
                }
                // isContains stays false when the reflective read throws, so in that case linkTo
                // still runs. Otherwise a scope that is already linked is not linked again.
                if (!isContains) {
                    currentScope.linkTo(lastScope)
                    if (LiveBaseModule.config.isDebugEnabled()) {
                        val logger = ComponentGraphs.resolveGraph(fragment).logger
                        val msg = "${getTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$lastScope"
                        if (logger.isLoggable(Level.DEBUG)) {
                            logger.log(Level.DEBUG, msg)
                        }
                    }
                }

            }
        }
        if (LiveBaseModule.config.isDebugEnabled()) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val msg = "${getTag()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            if (logger.isLoggable(Level.DEBUG)) {
                logger.log(Level.DEBUG, msg)
            }
        }


        // The ViewModel is kept in the owner's store but resolved against the scope chosen above,
        // not against the fragment's own scope.
        return ViewModelUtils.createViewModel(
            LiveRoomViewModel::class,
            viewModelStore,
            null,
            defaultExtras,
            qualifier,
            currentScope,
            parameters
        )
    }
}

// 从父Fragment链中查找共享的ViewModel
internal class SharedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<Any>?
):Function0<LiveContainerViewModel> {

    override fun invoke(): LiveContainerViewModel {
        if (LiveBaseModule.config.isDebugEnabled()) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val classSimpleName = LiveContainerViewModel::class.simpleName
            val msg = "${getSharedTag()}, shareViewModel:: class:$classSimpleName, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isLoggable(Level.DEBUG)) {
                logger.log(Level.DEBUG, msg)
            }
        }
        if (LiveBaseModule.config.isDebugEnabled()) {
            val logger = ComponentGraphs.resolveGraph(fragment).logger
            val currentFragment = fragment
            val targetViewModel = nameOf(LiveContainerViewModel::class)
            val msg = "${getSharedTag()}, getSharedViewModel:: currentFragment:$currentFragment, targetViewModel:$targetViewModel, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isLoggable(Level.DEBUG)) {
                logger.log(Level.DEBUG, msg)
            }
        }
        var target: LiveContainerViewModel? = null
        // The search starts at the parent, so a LiveContainerViewModel in this fragment's own
        // store is never found.
        var currentFragment = fragment.parentFragment
        while (currentFragment != null) {
            val parentFragment = currentFragment
            val owner = parentFragment.viewModelStore
            if (qualifier != null) {
                // With a qualifier, only the entry stored under that qualifier's value is looked
                // up, and any other type gives null.
                target = owner.get(qualifier.value) as? LiveContainerViewModel
                if (LiveBaseModule.config.isDebugEnabled()) {
                    val logger = ComponentGraphs.resolveGraph(fragment).logger
                    val msg = "${getSharedTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$target"
                    if (logger.isLoggable(Level.DEBUG)) {
                        logger.log(Level.DEBUG, msg)
                    }
                }
            } else {
                // Without a qualifier, every shared key is checked. If several hold a
                // LiveContainerViewModel, the last one visited wins.
                owner.getSharedSet()?.forEach {
                    val instance = owner.get(it as String)
                    if (LiveBaseModule.config.isDebugEnabled()) {
                        val logger = ComponentGraphs.resolveGraph(fragment).logger
                        val currentFragment = fragment
                        val targetViewModel = nameOf(LiveContainerViewModel::class)
                        val msg = "${getSharedTag()}, getSharedViewModel:: currentFragment:$currentFragment, targetViewModel:$targetViewModel,parent:$parentFragment,key:$it,value:$instance"
                        if (logger.isLoggable(Level.DEBUG)) {
                            logger.log(Level.DEBUG, msg)
                        }
                    }
                    if (instance is LiveContainerViewModel) {
                        target = instance
                    }
                }
            }
            // The nearest ancestor holding a match wins, so the walk stops there.
            if (target != null) {
                if (LiveBaseModule.config.isDebugEnabled()) {
                    val logger = ComponentGraphs.resolveGraph(fragment).logger
                    val msg = "${getSharedTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$target from $parentFragment; break"
                    if (logger.isLoggable(Level.DEBUG)) {
                        logger.log(Level.DEBUG, msg)
                    }
                }
                break
            }
            //target==null 的时候 需要进行share
            if (parentFragment is BaseLiveContainerFragment) {
                target = ViewModelUtils.createViewModel(
                    LiveContainerViewModel::class, owner, null,
                    extrasProducer?.invoke()
                        ?: fragment.defaultViewModelCreationExtras,
                    qualifier, ComponentScopes.resolveScope(parentFragment), parameters
                )
            }
            currentFragment = parentFragment.parentFragment
        }

        // Throws IllegalStateException when no ancestor holds one and no ancestor is a
        // BaseLiveContainerFragment.
        return checkNotNull(target) { "$fragment can not find sharedViewModel:${nameOf(LiveContainerViewModel::class)}" }
    }
}

/**
 * Sets up a guest-video effect and plays it in SINGLE_LOOP mode.
 */
class SingleLoopEffectRequest(private val index: Int) : (EffectQueueRequest) -> Unit {
    override fun invoke(effectPlayer: EffectQueueRequest) {
        effectPlayer.initData(GuestVideoRequestBuilder(index))
        effectPlayer.setMode(SINGLE_LOOP)
    }

    class GuestVideoRequestBuilder(private val index: Int) : (EffectRequest) -> Unit {

        override fun invoke(data: EffectRequest) {
            val effectRequest = data
            // For example, index 3 gives the id "3". The timestamp is the wall-clock time in
            // milliseconds at the moment the request is filled.
            effectRequest.setId(index.toString())
            effectRequest.setTimestamp(
                System.currentTimeMillis().toString()
            )
            // The key uses LiveRoomState.roomType as it is when this runs, not when the builder
            // was created.
            effectRequest.setKey(
                MessageKeys.buildKey(
                    LiveRoomState.roomType,
                    WidgetType.GUEST_VIDEO
                )
            )
        }

    }
}

// 创建一个名为SingleLoopEffect的类
class SingleLoopEffect(private val index: Int) : (EffectQueueRequest) -> Unit {
    // 重写操作符函数，用于处理EffectPlayer
    override fun invoke(effectPlayer: EffectQueueRequest) {
        // 设置EffectPlayer的数据
        effectPlayer.initData(ImageMessageRequestInitializer(index))
        // 设置EffectPlayer的模式为单次循环
        effectPlayer.setMode(SINGLE_LOOP)
    }

}

// 创建一个名为GuestEffectSetup的类
class GuestEffectSetup(private val index: Int) : (EffectQueueRequest) -> Unit {
    // 重写操作符函数，用于处理EffectPlayer
    override fun invoke(effectPlayer: EffectQueueRequest) {
        // 设置EffectPlayer的数据
        effectPlayer.initData(
                // 创建一个GuestVideoRequest对象，用于设置视频请求数据
            GuestVideoRequest(index)
        )
    }

    /**
     * This fills the same id, timestamp and key as GuestVideoRequestBuilder. GuestEffectSetup,
     * unlike the two classes above, never sets a loop mode.
     */
    class GuestVideoRequest(private val index: Int) : (EffectRequest) -> Unit {
        override fun invoke(data: EffectRequest) {
            val effectRequest = data
            effectRequest.setId(index.toString())
            effectRequest.setTimestamp(System.currentTimeMillis().toString())
            effectRequest.setKey(MessageKeys.buildKey(LiveRoomState.roomType, WidgetType.GUEST_VIDEO))
        }
    }
}
