/*
 * Shows one guest seat on the live video stage and turns taps, event-bus events and sticky
 * auto-apply events into mic-apply navigation, member cards, follow actions and paid greetings.
 * The fragment reads micId from its arguments in onCreate and inflates its binding once in
 * onCreateView. When micId is positive, initView starts flow collectors in lifecycleScope that
 * redraw the seat from LiveGuestViewModel, LiveRoomViewModel and the stage view model. The helper
 * classes above it do four jobs: they fill tracking maps for auto-apply events, collect a room
 * flow until it matches an event, build view models by walking the parent fragment chain for Koin
 * scopes or a shared store, and stamp effect requests with an id, a timestamp and a widget key.
 * Event-bus registration spans onCreate to onDestroy.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import component.ScopeHolder
import app.liveroom2.LiveRoomViewModel as LiveContainerViewModel
import app.effect.EffectQueueRequest
import app.fragment.getSharedSet
import app.fragment.getSharedTag
import app.fragment.getTag
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.message.MessageKeys
import app.message.MessageKeys.WidgetType
import org.koin.android.ext.android.getKoinScope
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.typenames.nameOf
import app.viewmodel.ViewModelUtils
import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.data.live.bean.LiveRoom
import effect.element.EffectRequest
import app.player.PlayerController.PlayMode.SINGLE_LOOP
import eventbus.EventBusHelper
import kotlinx.coroutines.flow.FlowCollector
import live.repo.LiveRoomState
import livebase.LiveBaseModule
import org.koin.core.qualifier.Qualifier as ValueHolder
import service.scope.AndroidScopeComponent
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import animation.AnimationHelper as FollowAnimator
import analytics.Analytics as Apm
import app.avatar.AvatarSetter.EffectRes as AvatarDecorationWreath
import click.NoDoubleClickListener
import com.ixradex.feature.live.room.stage.event.LiveRoomBellaVexEvent
import com.cynovo.ixradex.data.relation.event.EvenAddFriendHandle
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.event.EventClickBellaVex
import com.obrovan.core.liveroom.event.EventMatchingCountdownVisibility
import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import com.obrovan.core.liveroom.ui.dialog.LiveBasePaidHintDialog
import com.obrovan.data.live.config.PaidHintDialogConfig
import com.obrovan.data.message.bean.ConversationMsgExt
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import common.getRecommendId
import toast.showToast
import appconfig.AppConfigHolder
import databinding.FragmentLiveRoomGuestBinding
import app.friend2.FriendRelation as N2AEffect
import eventbus.EventBusHelper as EventBusManager
import density.dp
import utils.LifecycleUtils.isFragmentActive
import gift.GiftBannerClickEvent
import app.image.ImageLoader
import kotlinx.coroutines.launch
import app.live.room2.isMatchmakingRoom
import liveroom.LiveGuestViewModel
import live.room.stage.RoomStageViewModel as LiveStageViewModel
import liveroom.R
import app.res3.logTag as liveLogger
import app.live.room.RoomMember as MicMemberInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.event2.FollowRefreshEvent
import app.i18n.ResourceHelper.getFormattedString as contextFormat
import app.i18n.ResourceHelper.getString as contextString
import app.i18n.ResourceHelper.getFormattedStringForFragment as fragmentString
import router.Router.navigate
import scopedebug.ScopeDebug
import app.fragment.logPrefix
import trace.StageTrace
import app.live.bean.FreeCardUiBean as FreeCardUi
import uibean.MicMemberUi
import app.text.StringUtils as StringUtil
import com.obrovan.core.uikit.view.UiKitSwitchButton

/**
 * Fills a tracking map for an auto-apply event whose mic id or type was rejected. curr_mic_id is
 * read from the fragment's internal micId when invoke runs, not when this object is built, and
 * curr_mic_type is the fixed "video".
 */
internal class AutoMicErrorTrack(
    private val eventAutoMic: EventAutoBellaVex,
    private val liveRoomGuestFragment: LiveRoomGuestFragment
) : Function1<HashMap<String,Any?>,Unit> {

    override fun invoke(hashMap: HashMap<String, Any?>) {
        // The map passed in is written in place, and nothing is returned. Keys already present
        // under these names are overwritten.
        val track = hashMap

        track["mic_id"] = eventAutoMic.micId
        track["mic_type"] = eventAutoMic.micType
        track["curr_mic_id"] = liveRoomGuestFragment.micId
        track["curr_mic_type"] = "video"
        track["is_audio_open"] = eventAutoMic.isAudioOpen
        track["show_price_dialog"] = eventAutoMic.showPriceDialog
        track["room_id"] = eventAutoMic.roomId
        track["mode"] = eventAutoMic.mode
        track["action"] = "auto_mic"
        track["error"] = "micId or micType is invalid"

    }
}

/**
 * Fills a tracking map that compares an auto-apply event with the room currently loaded.
 */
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
        // A null room is recorded as curr_room_id 0 and curr_mode 0. These two fields cannot tell
        // a missing room from a room whose id is 0.
        track["curr_room_id"] = currRoom?.roomId ?: 0L
        track["curr_mode"] = currRoom?.mode ?: 0
        track["action"] = "auto_mic"
    }

}

/**
 * Flow collector for a LiveRoom flow. It applies for the event's mic once an emitted room matches
 * the event's room id and mode, the same check that receiverAutoBellaVexEvent makes when the room
 * is not yet loaded.
 */
internal class AutoMicRoomCollector(
    private val mic: EventAutoBellaVex,
    private val liveRoomGuestFragment: LiveRoomGuestFragment
) : FlowCollector<LiveRoom?> {

    override suspend fun emit(value: LiveRoom?) {
        handleRoom(value)

    }

    suspend fun handleRoom(currRoom:LiveRoom?) {
        // Null emissions are skipped without ending collection, so a later non-null room can still
        // match.
        val currRoom = currRoom ?: return
        // Both values must match. For example, a room with roomId 100 and mode 2 against an event
        // with roomId 100 and mode 3 does nothing.
        if (currRoom.roomId == mic.roomId && currRoom.mode == mic.mode) {
            // Flag 1 marks the auto-apply route, as in receiverAutoBellaVexEvent.
            liveRoomGuestFragment.handleBellaVex(
                mic.micId,
                1,
                mic.showPriceDialog
            )
            // Removing the sticky event stops subscribers that register later from receiving it
            // and applying again.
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

/**
 * Builds a LiveRoomViewModel in the producer's store, resolved through a Koin scope chained from
 * this fragment's ancestors. It starts from the fragment's own scope. If that scope is root, it is
 * replaced by the first non-root ancestor scope, and every later non-root ancestor scope is linked
 * to it unless it is already linked.
 */
internal class ScopeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?
):Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // Debug logging is gated by config.debug and the logger level. It has no effect on the
        // result.
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val msg = "${getTag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, msg)
            }
        }

        val owner = ownerProducer.invoke()
        val viewModelStore = owner.viewModelStore
        // Extras come from the producer when one is given, otherwise from the fragment's default
        // creation extras.
        val defaultExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        //找一个有效的Scope 链接下去
        val linkLogger = fragment.getKoin().logger
        val linkMsg = "${getTag()}, getScopeLinkParent::"
        if (linkLogger.isAt(Level.DEBUG)) {
            linkLogger.log(Level.DEBUG, linkMsg)
        }

        var currentScope = fragment.getKoinScope()

        // The walk starts at the parent and stops after the top-level fragment, whose
        // parentFragment is null.
        var currentFragment: Fragment? = fragment.getParentFragment()
        while (currentFragment != null) {
            val parentFragment = currentFragment
            // The loop advances before any check, so the continue below cannot revisit the same
            // fragment.
            currentFragment = currentFragment.parentFragment
            // Ancestors are used only when they are an AndroidScopeComponent or a ScopeHolder. Any
            // other fragment gives null and is skipped.
            val lastScope = when (parentFragment) {
                is AndroidScopeComponent -> parentFragment.scope
                is ScopeHolder -> parentFragment.scope
                else -> null
            }
            if (lastScope == null || lastScope.isRoot) continue
            // Example: the fragment's scope is root, the parent has scope A and the grandparent
            // has scope B. The first pass sets currentScope to A, and the second pass links B to
            // A.
            if (currentScope.isRoot) {
                currentScope = lastScope
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val msg = "${getTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$lastScope"
                    if (logger.isAt(Level.DEBUG)) {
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
                    if (LiveBaseModule.config.debug) {
                        val logger = currentScope.logger
                        val msg = "${getTag()}, containsScope :: currentScope:$currentScope,linkScope:$lastScope, isContains=$isContains"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, msg)
                        }
                    }
                } catch (e: Exception) {
                    val logger = currentScope.logger
                    val msg = "${getTag()}, containsScope :: error, e=$e"
                    if (logger.isAt(Level.ERROR)) {
                        logger.log(Level.ERROR, msg)
                    }
                }
                // The scope is also linked when the reflective check failed, because isContains
                // then stays false.
                if (!isContains) {
                    currentScope.linkTo(lastScope)
                    if (LiveBaseModule.config.debug) {
                        val logger = fragment.getKoin().logger
                        val msg = "${getTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$lastScope"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, msg)
                        }
                    }
                }

            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val msg = "${getTag()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, msg)
            }
        }


        // No key is passed, so the store key is left to ViewModelUtils. The qualifier and
        // parameters are passed through unchanged.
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
    private val parameters: Function0<ParametersHolder>?
):Function0<LiveContainerViewModel> {

    /**
     * Walks the ancestors from the parent upward. Each ancestor's ViewModelStore is checked for an
     * existing LiveContainerViewModel, and the walk stops at the first one found. At a
     * BaseLiveContainerFragment with nothing stored, one is created in that fragment's store with
     * that fragment's Koin scope.
     */
    override fun invoke(): LiveContainerViewModel {
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val classSimpleName = LiveContainerViewModel::class.simpleName
            val msg = "${getSharedTag()}, shareViewModel:: class:$classSimpleName, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, msg)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val currentFragment = fragment
            val targetViewModel = LiveContainerViewModel::class.nameOf()
            val msg = "${getSharedTag()}, getSharedViewModel:: currentFragment:$currentFragment, targetViewModel:$targetViewModel, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, msg)
            }
        }
        var target: LiveContainerViewModel? = null
        var currentFragment = fragment.parentFragment
        while (currentFragment != null) {
            val parentFragment = currentFragment
            val owner = parentFragment.viewModelStore
            if (qualifier != null) {
                // The qualifier's value string is used directly as the store key. A value of
                // another type is treated as not found.
                target = owner.get(qualifier.value) as? LiveContainerViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val msg = "${getSharedTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$target"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, msg)
                    }
                }
            } else {
                // A null shared set means no keys are checked. Every key is cast to String, and
                // when several keys hold a LiveContainerViewModel, the last one iterated wins.
                owner.getSharedSet()?.forEach {
                    val instance = owner.get(it as String)
                    if (LiveBaseModule.config.debug) {
                        val logger = fragment.getKoin().logger
                        val currentFragment = fragment
                        val targetViewModel = LiveContainerViewModel::class.nameOf()
                        val msg = "${getSharedTag()}, getSharedViewModel:: currentFragment:$currentFragment, targetViewModel:$targetViewModel,parent:$parentFragment,key:$it,value:$instance"
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, msg)
                        }
                    }
                    if (instance is LiveContainerViewModel) {
                        target = instance
                    }
                }
            }
            if (target != null) {
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val msg = "${getSharedTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$target from $parentFragment; break"
                    if (logger.isAt(Level.DEBUG)) {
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
                    qualifier, parentFragment.getKoinScope(), parameters
                )
            }
            currentFragment = parentFragment.parentFragment
        }

        // Throws IllegalStateException with this message when no ancestor held one and none was
        // created, for example when there is no BaseLiveContainerFragment in the chain.
        return checkNotNull(target) { "$fragment can not find sharedViewModel:${LiveContainerViewModel::class.nameOf()}" }
    }
}

/**
 * Sets up an effect queue request with guest-video request data and SINGLE_LOOP play mode.
 */
class SingleLoopEffectRequest(private val index: Int) : (EffectQueueRequest) -> Unit {
    override fun invoke(effectPlayer: EffectQueueRequest) {
        effectPlayer.initData(GuestVideoRequestBuilder(index))
        effectPlayer.mode = SINGLE_LOOP
    }

    class GuestVideoRequestBuilder(private val index: Int) : (EffectRequest) -> Unit {

        /**
         * Stamps the request. The id is the index as text (index 2 gives "2"), the timestamp is
         * the current epoch milliseconds as text, and the key is built from the room type read at
         * invoke time plus GUEST_VIDEO.
         */
        override fun invoke(data: EffectRequest) {
            val effectRequest = data
            effectRequest.requestId = index.toString()
            effectRequest.timestamp = System.currentTimeMillis().toString()
            effectRequest.key = MessageKeys.buildKey(LiveRoomState.getRoomType(), WidgetType.GUEST_VIDEO)
        }

    }
}

// 创建一个名为SingleLoopEffect的类
class SingleLoopEffect(private val index: Int) : (EffectQueueRequest) -> Unit {
    // 重写操作符函数，用于处理EffectPlayer
    override fun invoke(effectPlayer: EffectQueueRequest) {
        // 设置EffectPlayer的数据
        effectPlayer.initData(ImageMessageRequestInitializer(index)::configureRequest)
        // 设置EffectPlayer的模式为单次循环
        effectPlayer.mode = SINGLE_LOOP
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
     * Stamps the request the same way as GuestVideoRequestBuilder. The enclosing GuestEffectSetup
     * sets only the data and leaves the request's mode as it was.
     */
    class GuestVideoRequest(private val index: Int) : (EffectRequest) -> Unit {
        override fun invoke(data: EffectRequest) {
            val effectRequest = data
            effectRequest.requestId = index.toString()
            effectRequest.timestamp = System.currentTimeMillis().toString()
            effectRequest.key = MessageKeys.buildKey(LiveRoomState.getRoomType(), WidgetType.GUEST_VIDEO)
        }
    }
}

/**
 * Guest seat on the live stage. Mic id 2 is the male guest seat, mic id 3 the female one.
 */
class LiveRoomGuestFragment : Fragment() {
    /**
     * Null until onCreateView inflates it. mBinding's !! throws before then, which is why the
     * callbacks in animators and effect playback use _binding?. instead.
     */
    private var _binding: FragmentLiveRoomGuestBinding? = null
    /**
     * Stays 0 until onCreate reads "mic_id". Positive values other than 2 or 3 fall into the else
     * branches, which differ by method. For example, micId 4 gets the male backgrounds in
     * initGuestBackground but the female content descriptions in handleMemberInfoUi.
     */
    internal var micId: Int = 0
    private val TAG = LiveRoomGuestFragment::class.java.simpleName
    /**
     * Both of these view models are scoped to the activity, so every guest fragment in the same
     * activity shares the same instances.
     */
    private val mRoomViewModel: LiveRoomViewModel by activityViewModel()
    private val mStageViewModel: LiveStageViewModel by activityViewModel()
    private val mViewModelDelegate: Lazy<LiveGuestViewModel>

    /**
     * The delegate is built in init because its owner producer captures this fragment. The Koin
     * lookup itself is deferred until mViewModel is first read. The debug line runs only when
     * ScopeDebug is enabled.
     */
    init {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        if (ScopeDebug.get().isEnabled()) {
            val logger = getKoin().logger
            val message = logPrefix() + ", scopeViewModel:: qualifier:" + null + ",ownerProducer:" + ownerProducer +
                ",extrasProducer:" + null + ",parameters:" + null
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        mViewModelDelegate = viewModel<LiveGuestViewModel>(ownerProducer = ownerProducer)
    }

    private val mViewModel: LiveGuestViewModel
        get() = mViewModelDelegate.value

    private val mBinding: FragmentLiveRoomGuestBinding
        get() = _binding!!

    /**
     * Recomputed from the room view model on every read, so two reads can return different
     * members. It is null for an empty seat and for any micId other than 2 or 3.
     */
    private val mMemberInfo: MicMemberInfo?
        get() = when (micId) {
            2 -> mRoomViewModel.getMaleGuest()
            3 -> mRoomViewModel.getFemaleGuest()
            else -> null
        }

    /**
     * Shows the add-friend container and adds the button fragment under a fixed tag, unless one is
     * already added. Its target, live, room and mode arguments are a snapshot taken at add time
     * and are not refreshed while the fragment stays added. When hiding, the tagged fragment is
     * removed before the container is set to GONE.
     */
    private fun addFriendButton(show: Boolean) {
        if (show) {
            mBinding.addFriendContainer.visibility = View.VISIBLE
            val existing = childFragmentManager.findFragmentByTag("LiveRoomAddFriendButtonFragment")
            if (existing == null || !existing.isAdded) {
                // A result that is not a Fragment leaves the container visible but empty.
                val fragment = navigate(
                    "/live/live_room_add_friend_button_fragment",
                    "arg_scene" to "video_stage",
                    "arg_target_id" to mMemberInfo?.member?.id,
                    "arg_live_id" to mRoomViewModel.getLiveRoomState().value?.liveId,
                    "arg_room_id" to mRoomViewModel.getLiveRoomState().value?.roomId,
                    "arg_mode" to mRoomViewModel.getLiveRoomState().value?.mode
                ) as? Fragment
                if (fragment != null) {
                    childFragmentManager.beginTransaction()
                        .add(R.id.add_friend_button_container, fragment, "LiveRoomAddFriendButtonFragment").commit()
                }
            }
        } else {
            val existing = childFragmentManager.findFragmentByTag("LiveRoomAddFriendButtonFragment")
            if (existing != null) {
                childFragmentManager.beginTransaction().remove(existing).commit()
            }
            mBinding.addFriendContainer.visibility = View.GONE
        }
    }

    /**
     * Manual apply route. A null room or a room that is not a matchmaking room goes to
     * handleBellaVex with flag 0. Every micId other than 2 is sent as mic 3, so micId 4 applies
     * for 3.
     */
    private fun bellaVexWithRequestPaid() {
        val room = mRoomViewModel.getLiveRoom()
        // Rooms that need a click to apply post EventClickBellaVex and return without routing. The
        // flag is true only for mic 2.
        if (room != null && room.isMatchmakingRoom()) {
            EventBusManager.post(EventClickBellaVex(micId == 2))
            return
        }
        handleBellaVex(if (micId == 2) 2 else 3, 0)
    }

    /**
     * On an empty seat, a presenter gets the members dialog. Other users pass the gender check and
     * then the paid apply flow. On an occupied seat, tapping opens the member card.
     */
    private fun clickGuestVideoStage() {
        if (mMemberInfo == null) {
            if (mRoomViewModel.isPresenter()) {
                showMembersDialog()
                return
            }
            // Mirrors the gender rule in bellaVexWithH5: gender 1 may not apply for mic 2, and
            // gender 0 may not apply for mic 3.
            if (micId == 2 && mRoomViewModel.getCurrentMember().gender == 1) {
                showToast(R.string.live_apply_male_mic_forbidden)
            } else if (micId == 3 && mRoomViewModel.getCurrentMember().gender == 0) {
                showToast(R.string.live_apply_female_mic_forbidden)
            } else {
                bellaVexWithRequestPaid()
            }
        } else {
            // The getter is read again into a local so the null check and the call see the same
            // value.
            val memberInfo = mMemberInfo
            if (memberInfo != null) {
                mRoomViewModel.showMemberCard(memberInfo)
            }
        }
    }

    private fun gotoConversation(conversationId: String?) {
        // Room id, live id and mode fall back to 0 when no room is loaded. A null conversationId
        // is passed on as it is.
        val ext = ConversationMsgExt(
            mRoomViewModel.getLiveRoom()?.roomId ?: 0L,
            mRoomViewModel.getLiveRoom()?.liveId ?: 0L,
            mRoomViewModel.getLiveRoom()?.mode ?: 0,
            "live_room"
        )
        navigate(
            "/message/message_detail_dialog",
            "key_conversation_id" to conversationId,
            "key_sync" to true,
            "conversation_msg_ext" to ext
        )
    }

    /**
     * Tracks the attempt before checking the room, so tries with no loaded room are still
     * recorded. In that case room_id is the text "null". The route gets the fixed mic_type "video"
     * and mic_audio_status 1, and nothing is navigated without a room.
     */
    internal fun handleBellaVex(bellaVexId: Int, bellaVexFlag: Int, showPriceDialog: Boolean = true) {
        val room = mRoomViewModel.getLiveRoom()
        Apm.tracker().track("/feature/live/apply_mic/route_handle") {
            this["mic_id"] = bellaVexId.toString()
            this["apply_mic_flag"] = bellaVexFlag.toString()
            this["show_price_dialog"] = showPriceDialog.toString()
            this["room_id"] = room?.roomId.toString()
        }
        if (room != null) {
            navigate(
                "/live/handle_apply_mic",
                "room_id" to room.roomId,
                "live_id" to room.liveId,
                "mode" to room.mode,
                "mic_id" to bellaVexId,
                "mic_type" to "video",
                "show_price_dialog" to showPriceDialog,
                "mic_audio_status" to 1,
                "apply_mic_flag" to bellaVexFlag,
                "cupid_id" to mRoomViewModel.getCupid().id,
                "recommend_id" to getRecommendId(this)
            )
        }
    }

    /**
     * Handles only data for this seat, compared as strings: ui.micId "2" matches micId 2, but "02"
     * does not. An iconResId of 0 keeps the previous icon, and null content shows as empty text.
     */
    private fun handleFreeCardUi(ui: FreeCardUi) {
        liveLogger.i(TAG, "handleFreeCardUi :: micId = $micId, dataMicId = ${ui.micId}")
        if (ui.micId != micId.toString()) {
            return
        }
        val binding = mBinding
        if (ui.show) {
            binding.freeCardLayout.visibility = View.VISIBLE
            if (ui.iconResId != 0) {
                binding.freeCardIcon.setImageResource(ui.iconResId)
            }
            binding.freeCardText.text = ui.content ?: ""
        } else {
            binding.freeCardLayout.visibility = View.GONE
        }
    }

    /**
     * An empty memberId shows the empty state, with auto-invite visible only when showAutoInvite
     * is set. Otherwise the avatar, wreath, nickname, badge and description are filled in. The
     * content descriptions are fixed escaped strings chosen by micId.
     */
    private fun handleMemberInfoUi(ui: MicMemberUi) {
        StageTrace.record(StageTrace.current())
        val binding = mBinding
        if (StringUtil.isEmpty(ui.memberId)) {
            binding.emptyBackground.visibility = View.VISIBLE
            binding.emptyText.visibility = View.VISIBLE
            binding.guestInfoLayout.visibility = View.GONE
            binding.guestAvatarLayout.visibility = View.GONE
            binding.roomStageGuestMic.visibility = View.GONE
            binding.autoInviteLayout.visibility = if (!ui.showAutoInvite) View.GONE else View.VISIBLE
            binding.guestStage.contentDescription = if (micId == 2) "\u7537\u5609\u5bbe\u9ea6\u4f4d"
            else "\u5973\u5609\u5bbe\u9ea6\u4f4d"
            binding.autoInviteSwitchCover.contentDescription =
                if (micId == 2) "\u7537\u5609\u5bbe\u81ea\u52a8\u9080\u8bf7\u5f00\u5173"
                else "\u5973\u5609\u5bbe\u81ea\u52a8\u9080\u8bf7\u5f00\u5173"
            binding.guestAvatarBackground.visibility = View.GONE
        } else {
            binding.emptyBackground.visibility = View.GONE
            binding.emptyText.visibility = View.GONE
            binding.guestInfoLayout.visibility = View.VISIBLE
            binding.guestAvatarLayout.visibility = View.VISIBLE
            binding.autoInviteLayout.visibility = View.GONE
            // A micIconRes of 0 hides the mic icon without touching its image. Any other value is
            // set on the view before it is shown.
            val micVisibility = if (ui.micIconRes == 0) {
                View.GONE
            } else {
                binding.roomStageGuestMic.setImageResource(ui.micIconRes)
                View.VISIBLE
            }
            binding.roomStageGuestMic.visibility = micVisibility
            binding.guestAvatarBackground.visibility = View.VISIBLE
            ImageLoader.loadUrl(binding.guestAvatarBackground, ui.avatarUrl)
            binding.guestStage.contentDescription = if (micId == 2) "\u7537\u5609\u5bbe\u89c6\u9891\u6846"
            else "\u5973\u5609\u5bbe\u89c6\u9891\u6846"
            binding.guestAvatarLayout.contentDescription =
                if (micId == 2) "\u7537\u5609\u5bbe\u89c6\u9891\u6846\u5934\u50cf"
                else "\u5973\u5609\u5bbe\u89c6\u9891\u6846\u5934\u50cf"
            binding.guestAvatar.loadAvatar(ui.avatarUrl, true)
            binding.guestAvatar.setWreath(
                AvatarDecorationWreath(
                    ui.wreathId ?: 0,
                    ui.wreathName,
                    ui.wreathUrl,
                    ui.wreathDefaultUrl,
                    MessageKeys.buildKey(LiveRoomState.getRoomType(), WidgetType.GUEST_VIDEO)
                )
            )
            binding.guestNickname.text = ui.nickname ?: ""
            if (StringUtil.isEmpty(ui.badgeUrl)) {
                binding.guestBadge.visibility = View.GONE
            } else {
                binding.guestBadge.visibility = View.VISIBLE
                ImageLoader.loadUrl(binding.guestBadge, ui.badgeUrl)
            }
            // displayNumber is formatted into the live_guest_info_format resource.
            binding.guestDescText.text = fragmentString(this, R.string.live_guest_info_format, ui.displayNumber)
        }
    }

    private fun initFrameModules() {
        val fragmentManager = childFragmentManager
        // The tag check stops repeated calls from stacking more frame fragments for the same mic.
        val existing = fragmentManager.findFragmentByTag("GuestVideoFrameFragment_$micId")
        if (existing == null || !existing.isAdded) {
            val frameFragment = RoomVideoFrameFragment.newInstance(micId)
            fragmentManager.beginTransaction().add(R.id.video_frame_container, frameFragment, "GuestVideoFrameFragment_$micId").commit()
        }
    }

    /**
     * Also runs on each presenterChangedFlow emission to swap the artwork. For example, micId 3
     * with a presenter gives live_guest_female_bg_presenter. With no activity attached, the empty
     * text is set to "".
     */
    private fun initGuestBackground() {
        liveLogger.i(TAG, "initGuestBackground :: isPresenter = " + mRoomViewModel.isPresenter())
        val backgroundRes = if (micId == 3) {
            if (mRoomViewModel.isPresenter()) R.drawable.live_guest_female_bg_presenter else R.drawable.live_guest_female_bg
        } else {
            if (mRoomViewModel.isPresenter()) R.drawable.live_guest_male_bg_presenter else R.drawable.live_guest_male_bg
        }
        mBinding.emptyBackground.setImageResource(backgroundRes)
        val textRes = if (micId == 3) R.string.live_guest_female_empty else R.string.live_guest_male_empty
        val text = activity?.let { contextString(it, textRes) }
        mBinding.emptyText.text = text ?: ""
    }

    private fun initListener() {
        val binding = mBinding
        binding.freeCardLayout.setOnClickListener { view ->
            val count = mStageViewModel.stageState().value?.freeCardCount ?: 0
            showToast(activity?.let { contextFormat(it, R.string.live_free_card_hint, count, count) })
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // NoDoubleClickListener drops rapid repeated taps before clickGuestVideoStage runs.
        binding.guestStage.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                clickGuestVideoStage()
            }
        })
        binding.guestAvatarLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                mRoomViewModel.showMemberDetail(mMemberInfo?.member?.id)
            }
        })
        binding.followButton.contentDescription = if (micId == 2) "\u5173\u6ce8\u7537\u5609\u5bbe"
        else "\u5173\u6ce8\u5973\u5609\u5bbe"
        binding.followButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // The follow call suspends in the fragment's lifecycleScope and can receive a null
                // member id. The result arrives through followResultFlow, which plays the
                // animation.
                lifecycleScope.launch {
                    mViewModel.followGuest(mMemberInfo?.member?.id)
                }
            }
        })
        // On sends status 1 and off sends status 0 for this micId.
        binding.autoInviteSwitch.setOnStateChangedListener(object : UiKitSwitchButton.OnStateChangedListener {
            override fun toggleToOn(switchButton: UiKitSwitchButton?) = switchAutoInvite(1)
            override fun toggleToOff(switchButton: UiKitSwitchButton?) = switchAutoInvite(0)
        })
        binding.autoInviteSwitchCover.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * The container is made visible on every emission, but the effect fragment is added only once,
     * checked by tag.
     */
    private fun initMatchingEffectModule() {
        mBinding.matchingEffectContainer.visibility = View.VISIBLE
        val fragmentManager = childFragmentManager
        val existing = fragmentManager.findFragmentByTag("MatchingEffectFragment")
        if (existing == null || !existing.isAdded) {
            val fragment = navigate("/live/matching_effect_fragment", "full_theme" to false) as? Fragment
            if (fragment != null) {
                fragmentManager.beginTransaction().add(R.id.matching_effect_container, fragment, "MatchingEffectFragment").commit()
            }
        }
    }

    /**
     * Runs once, from the first onCreateView and only for a positive micId. initViewModel comes
     * after inflation because its collectors write through mBinding, and initMic for this seat is
     * the last step.
     */
    private fun initView() {
        initGuestBackground()
        initFrameModules()
        initViewModel()
        initListener()
        mViewModel.initMic(micId.toString())
    }

    /**
     * Each flow gets its own child coroutine, so one suspended collect does not block the others.
     * They all belong to the fragment's lifecycleScope, not the view's, so they are cancelled in
     * onDestroy.
     */
    private fun initViewModel() {
        lifecycleScope.launch {
            launch {
                mViewModel.memberUiFlow.collect { handleMemberInfoUi(it) }
            }
            launch {
                mStageViewModel.matchState().collect { if (it != null) handleFreeCardUi(it) }
            }
            launch {
                mViewModel.showAddFriendFlow.collect { addFriendButton(it) }
            }
            launch {
                mViewModel.conversationFlow.collect { gotoConversation(it) }
            }
            launch {
                mViewModel.followResultFlow.collect { playFollowAnimation(_binding?.followButton) }
            }
            launch {
                mViewModel.n2aEffectFlow.collect { playN2A(it) }
            }
            launch {
                mViewModel.matchingEffectFlow.collect { initMatchingEffectModule() }
            }
            launch {
                mRoomViewModel.presenterChangedFlow.collect { initGuestBackground() }
            }
            launch {
                mRoomViewModel.avatarDecorateFlow.collect { updateGuestAvatarDecorate(it) }
            }
            launch {
                mViewModel.paidHelloFlow.collect { showPriceHintDialog(it.content, it.hint, it.price) }
            }
            launch {
                mViewModel.memberLeaveFlow.collect { playAnimator2Invisible() }
            }
            launch {
                mViewModel.sayHelloFlow.collect { sayHello(it) }
            }
            launch {
                // Both a room change and a stage state change re-request this seat's member, which
                // then comes back through memberUiFlow.
                mRoomViewModel.getLiveRoomFlow().collect { mViewModel.refreshMicMember(micId.toString()) }
            }
            launch {
                mViewModel.autoInviteVisibleFlow.collect {
                    mBinding.autoInviteLayout.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
            launch {
                mViewModel.freeCardVisibleFlow.collect {
                    mBinding.freeCardLayout.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
            launch {
                mViewModel.followButtonVisibleFlow.collect {
                    mBinding.followButton.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
            launch {
                mViewModel.micIconFlow.collect { mBinding.roomStageGuestMic.setImageResource(it) }
            }
            launch {
                // Uses _binding?. so an emission that arrives with no binding does nothing instead
                // of throwing.
                mViewModel.n2aFinishFlow.collect { _binding?.n2aEffectLayout?.visibility = View.GONE }
            }
            launch {
                mStageViewModel.stageState().collect { mViewModel.refreshMicMember(micId.toString()) }
            }
        }
    }

    /**
     * Fades the avatar background and nickname linearly from alpha 1 to 0 over 500 ms, so at 250
     * ms both are at 0.5. When it ends, the effect player and the layout are hidden and onEnd
     * runs. Alpha is not restored here.
     */
    private fun playAnimator2Invisible(onEnd: (() -> Unit)? = null) {
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.duration = 500L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { updated ->
            lifecycleScope.launch {
                val alpha = updated.animatedValue as Float
                _binding?.guestAvatarBackground?.alpha = alpha
                _binding?.guestNickname?.alpha = alpha
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    _binding?.effectQueuePlayer?.visibility = View.GONE
                    _binding?.n2aEffectLayout?.visibility = View.GONE
                    onEnd?.invoke()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        animator.start()
    }

    private fun playAudioEffect(videoEffectId: Int, audioEffectId: Int) {
        // Any running effect is stopped before the new one is shown.
        _binding?.effectQueuePlayer?.stopEffect()
        _binding?.effectQueuePlayer?.visibility = View.VISIBLE
        // If the app config disables video effects, only the audio effect plays. A missing modules
        // or effect config takes the video path, which plays the video plus looping audio.
        val modules = AppConfigHolder.getConfigRepository().getAppSetting().modules
        if (modules != null) {
            val effect = modules.effect
            if (effect != null && effect.isVideoEffectDisabled()) {
                _binding?.effectQueuePlayer?.bindCallback { it.playAudio(audioEffectId) }
                return
            }
        }
        _binding?.effectQueuePlayer?.bindCallback { it.playVideo(videoEffectId) }
        _binding?.effectQueuePlayer?.bindCallback { it.playLoopAudio(audioEffectId) }
    }

    private fun playFollowAnimation(view: View?) {
        if (view == null) {
            return
        }
        FollowAnimator.getInstance().play(view, 0)
    }

    private fun playN2A(effect: N2AEffect) {
        _binding?.n2aEffectLayout?.visibility = View.VISIBLE
        // The relation's visitCount is passed as the video effect id and its score as the audio
        // effect id.
        playAudioEffect(effect.visitCount, effect.score)
    }

    private fun sayHello(content: String?) {
        // Room fields fall back to 0 without a loaded room, and a null recommend id becomes "".
        val roomId = mRoomViewModel.getLiveRoom()?.roomId ?: 0L
        val liveId = mRoomViewModel.getLiveRoom()?.liveId ?: 0L
        val mode = mRoomViewModel.getLiveRoom()?.mode ?: 0
        mViewModel.sayHello(
            roomId,
            liveId,
            mode,
            content,
            micId = micId.toString(),
            cupidId = mRoomViewModel.getCupid().id,
            ext = ExtBean(getRecommendId(this) ?: "")
        )
    }

    private fun showMembersDialog() {
        // Opens the members dialog only while this fragment is active and added. Its mode falls
        // back to 0 when there is no room.
        if (isFragmentActive(this) && isAdded) {
            val room = mRoomViewModel.getLiveRoom()
            val dialog = navigate("/live/live_room_members_dialog", "mode" to (room?.mode ?: 0)) as? DialogFragment
            dialog?.show(parentFragmentManager, "LiveRoomMembersDialog")
        }
    }

    /**
     * Requires isVisible, so a hidden fragment drops the request. The dialog's confirm callback
     * sends the greeting content, and freeCount is 0 unless a caller passes one.
     */
    private fun showPriceHintDialog(helloContent: String?, hintContent: String?, price: Int, freeCount: Int = 0) {
        if (isFragmentActive(this) && isVisible) {
            val config = PaidHintDialogConfig(
                content = hintContent,
                price = price,
                freeCount = freeCount,
                screenName = "\u4ed8\u8d39\u6253\u62db\u547c\u5f39\u7a97"
            )
            LiveBasePaidHintDialog.show(parentFragmentManager, config) { confirmed ->
                if (confirmed) {
                    sayHello(helloContent)
                }
            }
        }
    }

    private fun switchAutoInvite(status: Int) {
        // Room fields fall back to 0 when no room is loaded.
        val roomId = mRoomViewModel.getLiveRoom()?.roomId ?: 0L
        val liveId = mRoomViewModel.getLiveRoom()?.liveId ?: 0L
        val mode = mRoomViewModel.getLiveRoom()?.mode ?: 0
        mViewModel.switchAutoInvite(roomId, liveId, mode, micId, status)
    }

    private fun updateGuestAvatarDecorate(list: List<AvatarDecorateUpdate>) {
        // Takes the first update whose memberId equals the current seat member's id. Missing
        // effect fields become 0 or "" before the wreath is replaced.
        val update = list.firstOrNull { it.memberId == mMemberInfo?.member?.id }
        if (update != null) {
            mBinding.guestAvatar.setWreath(
                AvatarDecorationWreath(
                    update.effectId ?: 0,
                    update.effectName ?: "",
                    update.effectUrl ?: "",
                    update.effectDefaultUrl ?: "",
                    MessageKeys.buildKey(LiveRoomState.getRoomType(), WidgetType.GUEST_VIDEO)
                )
            )
        }
    }

    /**
     * Every guest fragment receives this event, but only the seat allowed for the user's gender
     * acts: gender 1 on mic 3, or gender 0 on mic 2. For video with toastType 1, only being on a
     * video mic blocks the apply. Otherwise being on any mic or already applying blocks it, and
     * other mic types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bellaVexWithH5(event: LiveRoomBellaVexEvent) {
        if (mRoomViewModel.getCurrentMember().gender == 1 && micId == 3 ||
            mRoomViewModel.getCurrentMember().gender == 0 && micId == 2
        ) {
            if (event.micType == "video") {
                if (event.toastType == 1) {
                    if (mRoomViewModel.isSelfOnVideoMic()) {
                        showToast(R.string.live_apply_mic_on_mic)
                    } else {
                        bellaVexWithRequestPaid()
                    }
                } else if (mRoomViewModel.isSelfOnMic()) {
                    showToast(R.string.live_apply_mic_on_mic)
                } else if (mRoomViewModel.isSelfApplying()) {
                    showToast(R.string.live_apply_mic_applying)
                } else {
                    bellaVexWithRequestPaid()
                }
            } else if (event.micType == "audio") {
                if (mRoomViewModel.isSelfOnMic()) {
                    showToast(R.string.live_apply_audio_mic_on_mic)
                } else {
                    bellaVexWithRequestPaid()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusManager.register(this)
        // Missing arguments give 0, which onCreateView logs as invalid before skipping initView.
        micId = arguments?.getInt("mic_id", 0) ?: 0
    }

    /**
     * Inflates only when no binding exists. A later call returns the same root without running
     * initView again, and a micId of 0 or less leaves the layout inflated but unwired.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_binding == null) {
            _binding = FragmentLiveRoomGuestBinding.inflate(inflater, container, false)
            if (micId > 0) {
                initView()
            } else {
                liveLogger.e(TAG, "onCreateView :: invalid mic id $micId")
            }
        }
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops effect playback before unregistering from the event bus.
        _binding?.effectQueuePlayer?.stopEffect()
        EventBusManager.unregister(this)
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
        // Re-requests the seat's member on every resume, so the seat is current after returning to
        // the screen.
        mViewModel.refreshMicMember(micId.toString())
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCloseDialogEvent(event: EvenAddFriendHandle) {
        // Refreshes only when the add-friend result is for the member on this seat.
        if (isFragmentActive(this) && isAdded) {
            lifecycleScope.launch {
                val member = mViewModel.getMicMember(micId.toString())
                if (member?.memberId == event.targetId) {
                    mViewModel.refreshMicMember(micId.toString())
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveGiftBannerClick(event: GiftBannerClickEvent) {
        // The hit test is posted so it runs after layout, using the stage's on-screen bounds with
        // the edges included. For example, left 100 and width 200 accept x from 100 to 300.
        mBinding.guestStage.post {
            val location = IntArray(2)
            mBinding.guestStage.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val width = mBinding.guestStage.width
            val height = mBinding.guestStage.height
            val x = event.x.toInt()
            if (left <= x && x <= width + left) {
                val y = event.y.toInt()
                if (top <= y && y <= height + top) {
                    clickGuestVideoStage()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMatchingCountdownVisibilityEvent(event: EventMatchingCountdownVisibility) {
        liveLogger.i(
            TAG,
            "matching_countdown -> receiveMatchingCountdownVisibilityEvent :: viewHeight = " + event.viewHeight
        )
        if (isFragmentActive(this) && isAdded) {
            val micView = mBinding.roomStageGuestMic
            val params = micView.layoutParams as ConstraintLayout.LayoutParams
            // Visibility 0 is View.VISIBLE. A height of 40 then gives 40 plus dp(5), and a height
            // of 0 gives dp(25). Any other visibility resets the margin to dp(5).
            params.topMargin = if (event.visibility == 0) {
                if (event.viewHeight > 0) event.viewHeight + dp(5) else dp(25)
            } else {
                dp(5)
            }
            micView.layoutParams = params
        }
    }

    /**
     * Sticky delivery lets a fragment registered after the post still receive it. Only a positive
     * micId equal to this seat's, with micType "video", enters the apply branch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiverAutoBellaVexEvent(event: EventAutoBellaVex) {
        liveLogger.i(
            TAG,
            "apply_mic -> receiverAutoBellaVexEvent :: roomId = ${event.roomId}, mode = ${event.mode}" +
                ", micId = ${event.micId}, micType = ${event.micType}"
        )
        if (event.micId > 0 && event.micId == micId && !StringUtil.isEmpty(event.micType) && event.micType == "video") {
            val room = mRoomViewModel.getLiveRoom()
            Apm.tracker().track("/feature/live/apply_mic/received_event") {
                this["event_room_id"] = event.roomId.toString()
                this["room_id"] = room?.roomId.toString()
            }
            if (room != null) {
                // A room that differs in id or mode leaves the sticky event in place for another
                // receiver.
                if (room.roomId == event.roomId && room.mode == event.mode) {
                    // Apply flag 1 is used only on this auto-apply path. The manual path in
                    // bellaVexWithRequestPaid passes 0.
                    handleBellaVex(event.micId, 1, event.showPriceDialog)
                    EventBusManager.removeStickyEvent(event)
                }
            } else {
                // The room is not loaded yet, wait for it before applying
                lifecycleScope.launch {
                    // Collection keeps running after a match, until the lifecycleScope is
                    // cancelled.
                    mRoomViewModel.getLiveRoomFlow().collect { liveRoom ->
                        if (liveRoom != null && liveRoom.roomId == event.roomId && liveRoom.mode == event.mode) {
                            handleBellaVex(event.micId, 1, event.showPriceDialog)
                            EventBusManager.removeStickyEvent(event)
                        }
                    }
                }
            }
            return
        }
        // Events for other seats, other mic types or a non-positive micId end up here and are only
        // tracked.
        Apm.tracker().track("/feature/live/apply_mic/received_event") {
            this["event_mic_id"] = event.micId.toString()
            this["mic_id"] = micId.toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollowRelation(event: FollowRefreshEvent) {
        lifecycleScope.launch {
            // Refreshes only when the follow change is for the member on this seat.
            val member = mViewModel.getMicMember(micId.toString())
            if (member?.memberId == event.targetId) {
                mViewModel.refreshMicMember(micId.toString())
            }
        }
    }

    @SensorsDataInstrumented
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Puts micId under "mic_id", the key onCreate reads. Pass 2 for the male seat or 3 for the
         * female seat.
         */
        fun newInstance(micId: Int): LiveRoomGuestFragment {
            val fragment = LiveRoomGuestFragment()
            val bundle = Bundle()
            bundle.putInt("mic_id", micId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
