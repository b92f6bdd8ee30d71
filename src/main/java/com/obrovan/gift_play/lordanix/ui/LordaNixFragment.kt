@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obrovan.gift_play.lordanix.ui

import android.graphics.Color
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
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import com.obrovan.core.uikit.gift.bean.AvatarRing
import com.obrovan.core.uikit.gift.bean.FaceTrack
import com.obrovan.core.uikit.gift.bean.LordaNix
import com.obrovan.gift_play.lordanix.bean.Gift
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import com.obrovan.gift_play.lordanix.bean.GiftTextPair
import appconfig.AppConfigHolder
import databinding.OutsideGiftPlayBinding as FragmentGiftPlayBinding
import util.DensityUtils
import effect.element.ReportItem as EffectElement
import effect.element.EffectFormat as EffectMode
import app.message.MessageKeys
import app.gift3.GiftBase as Element
import evdarix.FaceTrackRetryer
import evdarix.TrackQueue
import app.lordanix.LiveLordaNixViewModel
import koinconfig.KoinDebug
import kotlinx.coroutines.launch
import storage.KeyValueStore
import live.repo.LiveRoomState
import app.liveroom2.LiveRoomViewModel
import app.logging2.LoggerFacade
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import playitem.GiftPlayItem
import room.RoomType
import app.text.StringUtils
import toast.ToastHelper
import vmlog.ScopeViewModelLog
import vmlog.SharedViewModelLog

class LordaNixFragment : Fragment() {

    private var binding: FragmentGiftPlayBinding? = null
    /**
     * This resolves from a parent fragment's store, not from this fragment's.
     */
    private val liveRoomViewModel: LiveRoomViewModel by shareViewModel()
    /**
     * parametersOf(true) is passed to the LiveLordaNixViewModel definition when it is first
     * resolved.
     */
    private val mViewModel: LiveLordaNixViewModel by scopeViewModel(parameters = { parametersOf(true) })
    private val mEffectViewModel: EffectViewModel by scopeViewModel()
    private var facePlayer: TrackQueue<FaceTrack>? = null

    private fun initListener() {

    }

    private fun initView() {
        facePlayer = FaceTrackRetryer()
    }

    private fun initViewModel() {
        // Each flow gets its own launch because collect suspends for as long as the flow runs, so
        // collecting two flows in one coroutine would stop the second from ever starting.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.getGiftFlow().collect { gift -> dealNormalGift(gift) }
            }
            launch {
                mViewModel.getFaceTrackFlow().collect { gift -> dealFaceTrackGift(gift) }
            }
            launch {
                mViewModel.getEffectFlow().collect { gift -> dealAvatarRingGift(gift) }
            }
            launch {
                liveRoomViewModel.facePlayerStateFlow.collect { enabled ->
                    if (!enabled) {
                        // Only disabling acts here, by dropping queued tracks. Re-enabling queues
                        // nothing again.
                        facePlayer?.clear()
                    }
                }
            }
            launch {
                // Combo gifts keep their elements and show no IM tip.
                mViewModel.getComboFlow().collect { gift ->
                    val play = LordaNix(
                        gift.id,
                        gift.localUUid ?: "",
                        elements = gift.giftItems
                    )
                    val item = GiftPlayItem(play, gift.giftImage, gift.senderId, gift.receiverId)
                    playGift(item)
                }
            }
        }
    }

    private fun dealNormalGift(gift: Gift) {
        showSendGiftIMTip(gift)
        // Normal gifts play with no name, avatar ring or elements.
        val play = LordaNix(gift.id, gift.localUUid ?: "")
        val item = GiftPlayItem(play, gift.giftImage, gift.senderId, gift.receiverId)
        playGift(item)
    }

    private fun dealFaceTrackGift(gift: GiftFaceTrack) {
        // isMicMuted is checked first, so a muted receiver who is also on an audio seat takes the
        // face track branch. The audio seat branch shows only the tip and plays nothing. Every
        // other receiver goes through the normal gift path, which shows the tip itself.
        if (liveRoomViewModel.isMicMuted(gift.receiverId)) {
            showSendGiftIMTip(gift)
            loadFaceTrackSelf(gift)
        } else if (liveRoomViewModel.isUserOnAudioSeat(gift.receiverId)) {
            showSendGiftIMTip(gift)
        } else {
            dealNormalGift(gift)
        }
    }

    private fun loadFaceTrackSelf(gift: GiftFaceTrack) {
        // A face track is queued only when receiverId equals roomState.roomId. Otherwise the gift
        // shows its tip and no animation.
        if (liveRoomViewModel.roomState.value?.roomId.toString() == gift.receiverId) {
            facePlayer?.enqueue(
                FaceTrack(
                    gift.id,
                    gift.localUUid ?: "",
                    gift.showTime
                )
            )
        }
    }

    private fun dealAvatarRingGift(gift: GiftTextPair) {
        showSendGiftIMTip(gift)
        val ring = AvatarRing().apply {
            senderTip = gift.secondText
            avatarUrl = gift.firstText
        }
        val play = LordaNix(
            gift.id,
            gift.localUUid ?: "",
            gift.name,
            avatarRing = ring
        )
        val item = GiftPlayItem(play, gift.giftImage, gift.senderId, gift.receiverId)
        playGift(item)
    }

    private fun playGift(item: GiftPlayItem) {
        // When this switch is on, nothing plays on either path. The IM tip still appears, because
        // callers show it before playGift.
        if (KeyValueStore.get().getBoolean("angel_room_clear_screen_switch")) {
            return
        }

        // With the effect component enabled the gift goes through EffectViewModel. Otherwise the
        // fragment's own giftPlayerView plays it.
        val effectEnabled = mEffectViewModel.isEffectComponentEnabled()
        val play = item.play
        if (effectEnabled) {
            mEffectViewModel.playEffectInit {
                //初始化播放数据
                initData {
                    //判断是否播放图片
                    if (shouldPlayImageOnly(item)) {
                        //图文模式
                        urls = listOf(item.giftImage)
                        format = EffectMode.IMAGE
                    } else {
                        //动画模式
                        effectId = play.giftId.toString()
                        // The priority is the play type's ordinal plus the gift id. For example,
                        // AUDIO_MIC (1) and gift id 100 give 101.
                        priority = play.playType.ordinal + play.giftId
                        // The same room key is used as scene on the non-effect path.
                        messageKey = MessageKeys.buildKey(
                            LiveRoomState.getRoomType(),
                            MessageKeys.WidgetType.CENTER_GIFT_EFFECT
                        )
                        elements {
                            //创建element元素数据
                            play.avatarRing?.let { avatarRing ->
                                //头像框送礼文案
                                if (!TextUtils.isEmpty(avatarRing.senderTip)) {
                                    addText {
                                        key = "SLNCtext"
                                        value = avatarRing.senderTip ?: ""
                                        color = Color.parseColor("#FFFFFF")
                                        textSize = DensityUtils.dp(8).toFloat()
                                    }
                                }
                                //头像框
                                if (!TextUtils.isEmpty(avatarRing.avatarUrl)) {
                                    addImage {
                                        // The same avatar URL is bound under both "TX" and "tx",
                                        // each at 360x360.
                                        key = "TX"
                                        value = play.avatarRing!!.avatarUrl ?: ""
                                        enabled = true
                                        configure = {
                                            width = 360
                                            height = 360
                                        }
                                    }
                                    addImage {
                                        key = "tx"
                                        value = play.avatarRing!!.avatarUrl ?: ""
                                        enabled = true
                                        configure = {
                                            width = 360
                                            height = 360
                                        }
                                    }
                                }
                                // The gift name is only added inside the avatarRing branch, so
                                // only avatar ring gifts get this text.
                                if (!TextUtils.isEmpty(play.giftName)) {
                                    addText {
                                        key = "HHMCtext"
                                        value = play.giftName ?: ""
                                        color = Color.parseColor("#FFE600")
                                        textSize = DensityUtils.dp(15).toFloat()
                                    }
                                }
                            }
                            //动画资源
                            play.elements?.forEach { element ->
                                if (element is Element.GiftSimple) {
                                    addImage {
                                        key = element.giftId ?: ""
                                        value = element.giftName ?: ""
                                    }
                                }
                                if (element is Element.GiftDetail) {
                                    addText {
                                        key = element.giftId ?: ""
                                        value = element.giftName ?: ""
                                        // The colour is set only when it is non-blank and parses.
                                        // On a parse failure it is logged and the element keeps
                                        // its default colour.
                                        if (!StringUtils.isBlankOrNull(element.iconUrl)) {
                                            try {
                                                color = Color.parseColor(element.iconUrl)
                                            } catch (e: Exception) {
                                                LoggerFacade.logError(
                                                    "createElements",
                                                    "textColor parse error ${element.iconUrl} "
                                                )
                                            }
                                        }
                                        // A size of zero or less keeps the default size.
                                        if (element.count > 0) {
                                            textSize = element.count.toFloat()
                                        }
                                        // Any align value other than these three leaves textAlign
                                        // unset.
                                        when (element.detailUrl) {
                                            "center" -> {
                                                textAlign = EffectElement.TextAlign.CENTER
                                            }
                                            "left" -> {
                                                textAlign = EffectElement.TextAlign.LEFT
                                            }
                                            "right" -> {
                                                textAlign = EffectElement.TextAlign.RIGHT
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //收礼优先级设定
                        val currentId = liveRoomViewModel.roomState.value?.roomId.toString()
                        // This is true when the sender or receiver equals roomState.roomId, or
                        // when elementsConfig has items.
                        extraData = (item.senderId == currentId
                                || item.receiverId == currentId
                                || !(elements?.elements).isNullOrEmpty())
                    }
                }
            }
        } else {
            // When binding is null, the scene is still set but nothing plays.
            val scened = play.copy(scene = MessageKeys.buildKey(
                LiveRoomState.getRoomType(),
                MessageKeys.WidgetType.CENTER_GIFT_EFFECT
            ))
            binding?.giftPlayerView?.enqueue(scened)
        }

    }

    /**
     * 展示送礼UI的图片，不展示效果
     */
    private fun shouldPlayImageOnly(item: GiftPlayItem): Boolean {
        val senderId = item.senderId
        val receiverId = item.receiverId
        val roomId = liveRoomViewModel.roomState.value?.roomId.toString()
        //不隐藏自送的礼物
        return if (senderId == roomId || receiverId == roomId) {
            false
        } else {
            val room = liveRoomViewModel.liveRoom.value
            // 天使7号房, 是否特化不展示效果的控制
            val isSevenRoom = room != null && room.mode == RoomType.ANGEL_7_ROOM.code
            val config = AppConfigHolder.instance.setting
            // 天使7号房不展示效果，但是展示礼物图标，配置开关
            val isSevenRoomSwitch =
                config.modules?.effect?.isAngel7PlayGiftEffectDisabled()
            // 全局不展示效果开关
            val isDisabled =
                config.modules?.effect?.isFullGiftEffectDisabled()
            // 是否是天使7号房 && 展示开关打开 && 图片有效 || 全局开关打开
            (isSevenRoom && isSevenRoomSwitch == true && !item.giftImage.isNullOrEmpty())
                    || isDisabled == true
        }
    }

    /**
     * 展示送礼IM文案
     */
    private fun showSendGiftIMTip(gift: Gift) {
        // The toast appears only for a non-empty message and only when senderId equals
        // roomState.roomId.
        if (!TextUtils.isEmpty(gift.message)
            && liveRoomViewModel.roomState.value?.roomId.toString() == gift.senderId
        ) {
            ToastHelper.show(gift.message)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is not cleared in onDestroyView, so a recreated view returns the same root.
        // The init steps run once, which keeps the collectors and facePlayer from being
        // duplicated.
        if (binding == null) {
            binding = FragmentGiftPlayBinding.inflate(inflater, container, false)
            initView()
            initListener()
            initViewModel()
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.giftPlayerView?.clear()
    }
}

/**
 * Lazily resolves a view model in the fragment's Koin scope, linked to the scopes of its parent fragments.
 */
private inline fun <reified T : ViewModel> Fragment.scopeViewModel(
    qualifier: Qualifier? = null,
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> {
    // This logging runs when the delegate is created, at property initialisation, not when the
    // value is first read.
    if (KoinDebug.options.enabled) {
        val logger = getKoin().logger
        val message = "${ScopeViewModelLog.tag()}, scopeViewModel:: qualifier:$qualifier,ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    // NONE means the value must only be read from one thread. Resolution, including scope linking,
    // waits until the first access.
    return lazy(LazyThreadSafetyMode.NONE) {
        getScopeViewModel<T>(qualifier, ownerProducer, extrasProducer, parameters)
    }
}

private inline fun <reified T : ViewModel> Fragment.getScopeViewModel(
    qualifier: Qualifier?,
    noinline ownerProducer: () -> ViewModelStoreOwner,
    noinline extrasProducer: (() -> CreationExtras)?,
    noinline parameters: ParametersDefinition?
): T {
    if (KoinDebug.options.enabled) {
        val logger = getKoin().logger
        val message = "${ScopeViewModelLog.tag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    val viewModelStore = ownerProducer().viewModelStore
    val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
    val linkLogger = getKoin().logger
    val linkMessage = "${ScopeViewModelLog.tag()}, getScopeLinkParent::"
    if (linkLogger.isAt(Level.DEBUG)) {
        linkLogger.display(Level.DEBUG, linkMessage)
    }
    var currentScope = getKoinScope()
    // Parents are walked nearest first. If this fragment's scope is root, the first non-root
    // parent scope is used in its place. Each further non-root ancestor scope is linked into it,
    // and root scopes are ignored. Example: own scope root, parent scope a, grandparent scope b,
    // so currentScope = a and a.linkTo(b).
    for (parent in generateSequence(parentFragment) { it.parentFragment }) {
        val scope: Scope? = when (parent) {
            is AndroidScopeComponent -> parent.scope
            is KoinScopeComponent -> parent.scope
            else -> null
        }
        if (scope != null && !scope.isRoot) {
            if (currentScope.isRoot) {
                if (KoinDebug.options.enabled) {
                    val logger = getKoin().logger
                    val message = "${ScopeViewModelLog.tag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
                currentScope = scope
            } else {
                try {
                    // The list of scopes already linked to the current scope
                    val linkedScopesField = Scope::class.java.getDeclaredField("e")
                    linkedScopesField.isAccessible = true
                    val isContains = (linkedScopesField.get(currentScope) as ArrayList<*>).contains(scope)
                    if (KoinDebug.options.enabled) {
                        val logger = currentScope.getKoin().logger
                        val message = "${ScopeViewModelLog.tag()}, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$isContains"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                    if (isContains) {
                        // An already linked scope is skipped so the same parent scope is not added
                        // to the link list twice.
                        continue
                    }
                } catch (e: Exception) {
                    val logger = currentScope.getKoin().logger
                    val message = "${ScopeViewModelLog.tag()}, containsScope :: error, e=$e"
                    if (logger.isAt(Level.ERROR)) {
                        logger.display(Level.ERROR, message)
                    }
                }
                // This changes a scope that the parent owns, so the link outlasts this fragment.
                currentScope.linkTo(scope)
                if (KoinDebug.options.enabled) {
                    val logger = getKoin().logger
                    val message = "${ScopeViewModelLog.tag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            }
        }
    }
    if (KoinDebug.options.enabled) {
        val logger = getKoin().logger
        val message = "${ScopeViewModelLog.tag()}, getScopeLinkParent:: currentFragment=$this,scope=$currentScope"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    // The instance is kept in ownerProducer's store, which is this fragment by default, but its
    // definitions are resolved from currentScope.
    return resolveViewModel(
        T::class,
        viewModelStore,
        extras = extras,
        qualifier = qualifier,
        scope = currentScope,
        parameters = parameters
    )
}

/**
 * Lazily finds a view model held by a parent fragment, creating it in the first
 * [BaseLiveContainerFragment] parent when no parent holds it yet.
 */
private inline fun <reified T : ViewModel> Fragment.shareViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    if (KoinDebug.options.enabled) {
        val logger = getKoin().logger
        val message = "${SharedViewModelLog.tag()}, shareViewModel:: class:${T::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    getSharedViewModel<T>(qualifier, extrasProducer, parameters)
}

private inline fun <reified T : ViewModel> Fragment.getSharedViewModel(
    qualifier: Qualifier?,
    noinline extrasProducer: (() -> CreationExtras)?,
    noinline parameters: ParametersDefinition?
): T {
    if (KoinDebug.options.enabled) {
        val logger = getKoin().logger
        val message = "${SharedViewModelLog.tag()}, getSharedViewModel:: currentFragment:$this, targetViewModel:${T::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, message)
        }
    }
    // Parents are searched nearest first, and the first one whose store yields a T stops the walk.
    var parent = parentFragment
    var target: ViewModel? = null
    while (parent != null) {
        val viewModelStore = parent.viewModelStore
        if (qualifier != null) {
            target = viewModelStore.get(qualifier.value) as? T
            if (KoinDebug.options.enabled) {
                val logger = getKoin().logger
                val message = "${SharedViewModelLog.tag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$this,parent:$parent, find targetViewModel:$target"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
        } else {
            // Without a qualifier every key is scanned, and a later matching entry replaces an
            // earlier one.
            val keys = SharedViewModelLog.keys(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val viewModel = viewModelStore.get(key as String)
                    if (KoinDebug.options.enabled) {
                        val logger = getKoin().logger
                        val message = "${SharedViewModelLog.tag()}, getSharedViewModel:: currentFragment:$this, targetViewModel:${T::class.getFullName()},parent:$parent,key:$key,value:$viewModel"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                    if (viewModel is T) {
                        target = viewModel
                    }
                }
            }
        }
        if (target == null) {
            // If nothing is found, the ViewModel is created in a BaseLiveContainerFragment
            // parent's own store and scope, so later lookups from its descendants find it there.
            if (parent is BaseLiveContainerFragment) {
                val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
                target = resolveViewModel(
                    T::class,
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
        if (KoinDebug.options.enabled) {
            val logger = getKoin().logger
            val message = "${SharedViewModelLog.tag()}, getSharedViewModel:: currentFragment:$this, find the targetModel:$target from $parent; break"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        break
    }
    if (target == null) {
        // This is reached when the walk ends with no target, for example when no parent holds it
        // and none is a BaseLiveContainerFragment.
        throw IllegalStateException("$this can not find sharedViewModel:${T::class.getFullName()}")
    }
    return target as T
}
