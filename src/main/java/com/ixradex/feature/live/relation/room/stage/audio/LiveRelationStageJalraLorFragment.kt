/*
 * Shows one audio mic seat of a live room and lets the user apply for it, with the seat number
 * taken from the fragment arguments or the routed value. It reads room-wide data from a
 * LiveRoomViewModel found in an ancestor fragment's store and pushes it into a per-seat
 * LiveRelationStageJalraLorViewModel, whose Koin scope is linked to the scopes of ancestor
 * fragments. The seat view model's flows then drive the avatar, icon, speaking effect, gift
 * playback and footprint animation on the binding. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. In between, a sticky auto-apply event or a tap on an
 * empty seat is turned into a route to the apply-mic screen.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.relation.room.stage.audio

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import animation.AnimationHelper
import app.avatar.AvatarSetter
import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.uikit.gift.bean.LordaNix
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import app.live.layout.QuadeLioBinding
import eventbus.EventBusHelper
import app.gift3.GiftIdType
import app.image.ImageLoader
import java.net.URL
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.LifecycleUtils
import app.liveroom2.LiveRoomViewModel
import app.message.MessageKeys
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.logger.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import app.live.config.LiveRelationStageLogger
import live.repo.LiveRoomState
import router.Router
import live.relation.stage.LiveRelationStageJalraLorViewModel
import app.text.StringUtils
import live.uibean.ImageSource
import live.uibean.LiveRelationAudioMember
import live.uibean.SvgaSource
import util.ActivityUtils
import viewext.onClick
import vmconfig.ViewModelExtConfig
import app.fragment.scopeViewModelTag
import app.fragment.sharedViewModelTag
import app.fragment.viewModelKeys

/**
 * 音频房间，音麦用户ui
 */
class LiveRelationStageJalraLorFragment : Fragment() {
  companion object {
    private val TAG = LiveRelationStageJalraLorFragment::class.java.simpleName
    fun createWithMicSeat(micSeat: Int): LiveRelationStageJalraLorFragment {
      // Only seats 1 through 10 are accepted, so 0 or 11 throws before any fragment is built.
      if (micSeat < 1 || micSeat > 10) {
        throw RuntimeException("wrong audio mic seat")
      }
      val fragment = LiveRelationStageJalraLorFragment()
      val bundle = Bundle()
      bundle.putInt("audio_mic_seat", micSeat)
      fragment.arguments = bundle
      return fragment
    }
  }

  /**
   * 直播间 viewModel
   */
  private val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
    // All three arguments are null, so the search matches by type over every key in each
    // ancestor's store rather than by qualifier.
    findSharedLiveRoomViewModel(null, null, null)
  }

  /**
   * 音麦 ViewModel
   */
  private val viewModel: LiveRelationStageJalraLorViewModel by run {
    // The lambda is only evaluated when the view model is first resolved, so the seat is read
    // then, after arguments and routeMicSeat have been set.
    val parameters: () -> ParametersHolder = { parametersOf(getMicSeat()) }
    val ownerProducer: () -> ViewModelStoreOwner = { this }
    val qualifier: Qualifier? = null
    val extrasProducer: (() -> CreationExtras)? = null
    // This log runs while the property initializer runs at construction, not on first access; only
    // the lookup below is deferred.
    if (ViewModelExtConfig.config.debugLogEnabled) {
      printKoinLog(
        getKoin().logger,
        Level.DEBUG,
        "${scopeViewModelTag()}, scopeViewModel:: qualifier:$qualifier,ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
      )
    }
    lazy(LazyThreadSafetyMode.NONE) {
      findScopeViewModel(qualifier, ownerProducer, extrasProducer, parameters)
    }
  }

  /**
   * 音麦 Layout dataBinding
   */
  private var binding: QuadeLioBinding? = null


  /**
   * 路由传递的mic值
   */
  var routeMicSeat: Int? = null

  private fun getMicSeat(): Int {
    arguments?.let {
      val eventMicIndex = it.getInt("audio_mic_seat", -1)
      // A missing key yields -1 and a stored 0 is also rejected, so both fall through to the
      // routed value and then to seat 1.
      if (eventMicIndex > 0) {
        return eventMicIndex
      }
    }
    return routeMicSeat ?: 1
  }

  // 在父 Fragment 中查找共享的直播间 viewModel，找不到时在 BaseLiveContainerFragment 中创建
  private fun findSharedLiveRoomViewModel(
    qualifier: Qualifier?,
    extrasProducer: (() -> CreationExtras)?,
    parameters: (() -> ParametersHolder)?
  ): LiveRoomViewModel {
    if (ViewModelExtConfig.config.debugLogEnabled) {
      printKoinLog(
        getKoin().logger,
        Level.DEBUG,
        "${sharedViewModelTag()}, shareViewModel:: class:${LiveRoomViewModel::class.qualifiedName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
      )
    }
    val fragment: Fragment = this
    if (ViewModelExtConfig.config.debugLogEnabled) {
      printKoinLog(
        getKoin().logger,
        Level.DEBUG,
        "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
      )
    }
    // Walks up the parent chain and stops at the first ancestor that already holds, or can create,
    // the shared view model.
    var parentFragment: Fragment? = fragment.parentFragment
    var targetViewModel: ViewModel? = null
    while (parentFragment != null) {
      val viewModelStore = parentFragment.viewModelStore
      if (qualifier != null) {
        targetViewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
        if (ViewModelExtConfig.config.debugLogEnabled) {
          printKoinLog(
            getKoin().logger,
            Level.DEBUG,
            "${sharedViewModelTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$targetViewModel"
          )
        }
      } else {
        // With no qualifier every stored view model is checked, and if several are
        // LiveRoomViewModel instances the last key iterated wins.
        val keys = viewModelKeys(viewModelStore)
        if (keys != null) {
          for (key in keys) {
            val value = viewModelStore.get(key as String)
            if (ViewModelExtConfig.config.debugLogEnabled) {
              printKoinLog(
                getKoin().logger,
                Level.DEBUG,
                "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()},parent:$parentFragment,key:$key,value:$value"
              )
            }
            if (value is LiveRoomViewModel) {
              targetViewModel = value
            }
          }
        }
      }
      if (targetViewModel == null) {
        // Only a BaseLiveContainerFragment ancestor may create the view model, and it goes into
        // that ancestor's store so later lookups from siblings find the same instance.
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
        // After a creation the loop still moves one level up, but targetViewModel stays set, so
        // the next pass breaks, or the loop ends when there are no more parents.
        parentFragment = parentFragment.parentFragment
        continue
      }
      if (ViewModelExtConfig.config.debugLogEnabled) {
        printKoinLog(
          getKoin().logger,
          Level.DEBUG,
          "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$targetViewModel from $parentFragment; break"
        )
      }
      break
    }
    if (targetViewModel == null) {
      // Thrown when no ancestor holds a LiveRoomViewModel and none is a BaseLiveContainerFragment,
      // for example when this fragment is added directly to an activity.
      throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
    }
    return targetViewModel as LiveRoomViewModel
  }

  // 创建音麦 viewModel，其 scope 链接到父 Fragment 的 scope
  private fun findScopeViewModel(
    qualifier: Qualifier?,
    ownerProducer: () -> ViewModelStoreOwner,
    extrasProducer: (() -> CreationExtras)?,
    parameters: (() -> ParametersHolder)?
  ): LiveRelationStageJalraLorViewModel {
    val fragment: Fragment = this
    if (ViewModelExtConfig.config.debugLogEnabled) {
      printKoinLog(
        getKoin().logger,
        Level.DEBUG,
        "${scopeViewModelTag()}, getScopeViewModel:: ownerProducer:$ownerProducer,extrasProducer:$extrasProducer,parameters:$parameters"
      )
    }
    // The seat view model is stored in this fragment's own store, because ownerProducer returns
    // this, while its dependencies come from the linked scope built below.
    val viewModelStore = ownerProducer().viewModelStore
    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
    printKoinLog(getKoin().logger, Level.DEBUG, "${scopeViewModelTag()}, getScopeLinkParent::")
    // Starts from this fragment's scope and walks every ancestor from nearest to farthest, looking
    // only at ancestors that expose a Koin scope.
    var currentScope = fragment.getKoinScope()
    for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
      val scope: Scope? = when (parentFragment) {
        is AndroidScopeComponent -> parentFragment.scope
        is KoinScopeComponent -> parentFragment.scope
        else -> null
      }
      if (scope != null && !scope.isRoot) {
        // While the current scope is the root, the first non-root ancestor scope replaces it, so
        // later ancestors get linked onto that ancestor's scope object.
        if (currentScope.isRoot) {
          if (ViewModelExtConfig.config.debugLogEnabled) {
            printKoinLog(
              getKoin().logger,
              Level.DEBUG,
              "${scopeViewModelTag()}, getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=$scope"
            )
          }
          currentScope = scope
        } else {
          try {
            // 通过反射读取已链接的 scope 列表，避免重复链接
            val declaredField = Scope::class.java.getDeclaredField("e")
            declaredField.isAccessible = true
            val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
            if (ViewModelExtConfig.config.debugLogEnabled) {
              printKoinLog(
                currentScope.getKoin().logger,
                Level.DEBUG,
                "${scopeViewModelTag()}, containsScope :: currentScope:$currentScope,linkScope:$scope, isContains=$isContains"
              )
            }
            if (isContains) {
              continue
            }
          } catch (e: Exception) {
            // When reflection fails the error is logged and execution falls through to linkTo, so
            // linking still happens without the duplicate check.
            printKoinLog(
              currentScope.getKoin().logger,
              Level.ERROR,
              "${scopeViewModelTag()}, containsScope :: error, e=$e"
            )
          }
          currentScope.linkTo(scope)
          if (ViewModelExtConfig.config.debugLogEnabled) {
            printKoinLog(
              getKoin().logger,
              Level.DEBUG,
              "${scopeViewModelTag()}, getScopeLinkParent:: findPrentScope link lastScope ,currentScope=$currentScope, lastScope=$scope"
            )
          }
        }
      }
    }
    if (ViewModelExtConfig.config.debugLogEnabled) {
      printKoinLog(
        getKoin().logger,
        Level.DEBUG,
        "${scopeViewModelTag()}, getScopeLinkParent:: currentFragment=$fragment,scope=$currentScope"
      )
    }
    // Resolution uses the combined scope, so definitions from any linked ancestor scope can
    // satisfy the view model's dependencies, together with the seat-number parameter.
    return resolveViewModel(
      LiveRelationStageJalraLorViewModel::class,
      viewModelStore,
      extras = extras,
      qualifier = qualifier,
      scope = currentScope,
      parameters = parameters
    )
  }

  private fun printKoinLog(logger: Logger, level: Level, message: String) {
    // Messages below the logger's level are dropped, so the unconditional scope-link log above
    // still depends on the Koin logger level.
    if (logger.isAt(level)) {
      logger.display(level, message)
    }
  }

  private fun initView() {
    initViewModel()
  }

  // 收集直播间与音麦数据，更新 ui，播放礼物动画与足迹
  private fun initViewModel() {
    // 监听 viewModel 数据发生变化，更新 ui
    lifecycleScope.launch {
      // The collectors stay active from CREATED until the lifecycle is destroyed, and are
      // relaunched if it returns to CREATED.
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        launch {
          // Null room states are skipped, so the seat view model keeps the last non-null room.
          liveRoomViewModel.roomState.collect { room ->
            room?.let { viewModel.setLiveRoom(it) }
          }
        }
        launch {
          // The full mic user list is forwarded, and the seat view model picks out the member for
          // its seat and emits it through audioMember.
          liveRoomViewModel.micUsers.collect { audioMembers ->
            viewModel.findAudioMember(audioMembers)
          }
        }
        // 更新麦位中的用户数据
        launch {
          viewModel.audioMember.collect { liveRelationAudioMember ->
            setJalraLorMember(liveRelationAudioMember)
          }
        }

        launch {
          viewModel.micIcon.collect { iconSource ->
            if (iconSource is ImageSource.EmptySource) {
              // An empty source leaves the previously shown icon in place instead of clearing it.
              return@collect
            }
            if (iconSource is ImageSource.ResSource) {
              binding?.let {
                it.iconImage.setImageResource(iconSource.resId)
              }
            } else if (iconSource is ImageSource.UrlSource) {
              ImageLoader.loadUrlDrawableWithDefaults(binding?.iconImage, iconSource.url)
            }
          }
        }

        launch {
          viewModel.speakingEffect.collect { speakingEffect ->
            if (speakingEffect is SvgaSource.EmptySvgaSource) {
              // An empty effect stops and clears any running animation, which is how the speaking
              // effect ends.
              binding?.svgaView?.stopEffect()
              binding?.svgaView?.clear()
              return@collect
            }
            if (speakingEffect is SvgaSource.AssetsSource) {
              // A new effect only starts when none is playing, so repeated emissions during
              // playback do not restart it, and each play runs one loop and clears itself
              // afterwards.
              if (binding?.svgaView?.isEffectPlaying() != true) {
                binding?.svgaView?.mLoops = 1
                binding?.svgaView?.setClearsAfterStop(true)
                binding?.svgaView?.let {
                  it.playAsset(speakingEffect.assetsName)
                }
              }
            } else if (speakingEffect is SvgaSource.UrlSvgaSource) {
              if (binding?.svgaView?.isEffectPlaying() != true) {
                binding?.svgaView?.mLoops = 1
                binding?.svgaView?.setClearsAfterStop(true)
                binding?.svgaView?.playUrl(URL(speakingEffect.url), null)
              }
            }
          }
        }

        // 接收礼物
        launch {
          viewModel.faceTrack.collect { faceTrack ->
            if (liveRoomViewModel.isUserOnAudioSeat(faceTrack.receiverId)) {
              receiveMicGift(faceTrack)
            }
          }
        }
        // 麦位足迹
        launch {
          // Each pair carries a user id and a second value passed through to
          // handleJalraLorFootPrints; because that method delays, later pairs wait until the
          // current one finishes.
          liveRoomViewModel.fromWhoInfo.collect { pair ->
            handleJalraLorFootPrints(pair.first, pair.second)
          }
        }
      }
    }
  }

  private fun receiveMicGift(faceTrack: GiftFaceTrack) {
    val receiveUserId = faceTrack.receiverId
    val audioUseMember = liveRoomViewModel.findAudioSeat(getMicSeat())
    // The gift is queued only when this seat's current user is the receiver, so every seat
    // fragment sees the gift but only the matching one plays it.
    if (audioUseMember != null && audioUseMember.user.id == receiveUserId) {
      binding?.giftPlayer?.enqueue(
        LordaNix(
          faceTrack.id,
          faceTrack.localUUid ?: "",
          playType = GiftIdType.AUDIO_MIC,
          scene = MessageKeys.buildKey(
            LiveRoomState.getRoomType(),
            MessageKeys.WidgetType.AUDIO_MIC
          )
        )
      )
    }
  }

  private fun setJalraLorMember(audioMember: LiveRelationAudioMember?) {
    // A null member means the seat is empty: the corner image replaces the avatar and effects and
    // becomes the apply button.
    if (audioMember == null) {
      binding?.let {
        it.cornerImage.visibility = View.VISIBLE
        it.avatarView.visibility = View.GONE
        it.effectLayout.visibility = View.GONE
        it.cornerImage.onClick {
          // A tap is a manual apply (flag 0) that keeps the default price dialog and asks for the
          // microphone to open.
          handleBellaVex(getMicSeat(), 0, isAudioOpen = true)
        }
      }
      return
    }
    binding?.let {
      it.cornerImage.visibility = View.GONE
      it.avatarView.visibility = View.VISIBLE
      // The number shown is the seat number.
      val index = getMicSeat()
      it.nameText.setText(index.toString())
      it.avatarView.setAvatar(audioMember.memberAvtar)
      it.avatarView.setWreath(
        AvatarSetter.EffectRes(
          audioMember.effectId,
          audioMember.svgaName,
          audioMember.effectUrl,
          audioMember.decorate,
          MessageKeys.buildKey(
            LiveRoomState.getRoomType(),
            MessageKeys.WidgetType.AUDIO_MIC
          )
        )
      )
      it.effectLayout.visibility = View.VISIBLE
      // The click handler captures this member's id, and it is replaced the next time a member is
      // set.
      it.avatarView.onClick {
        liveRoomViewModel.showMemberCard(audioMember.memberId)
      }
    }
  }

  /**
   * Sticky delivery means an event posted before registration in onCreate still arrives, on the
   * main thread, once the fragment registers.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  @Suppress("unused")
  fun receiverAutoBellaVexEvent(event: EventAutoBellaVex) {
    LiveRelationStageLogger.logger.e(
      TAG,
      "apply_mic -> receiverAutoBellaVexEvent :: roomId = ${event.roomId}, mode = ${event.mode}, micId = ${event.micId}, micType = ${event.micType}, isAudioOpen = ${event.isAudioOpen}"
    )

    // The event must name this exact seat and the audio mic type; for example micId 3 is rejected
    // by the fragment for seat 2 but accepted by the seat-3 fragment.
    if (event.micId <= 0 || event.micId != getMicSeat() ||
      StringUtils.isBlankOrNull(event.micType) || event.micType != "audio"
    ) {
      Analytics.tracker().track("/feature/live/apply_mic/received_event") {
        put("mic_id", event.micId)
        put("mic_type", event.micType)
        put("curr_mic_id", getMicSeat())
        put("curr_mic_type", "audio")
        put("is_audio_open", event.isAudioOpen)
        put("show_price_dialog", event.showPriceDialog)
        put("room_id", event.roomId)
        put("mode", event.mode)
        put("action", "auto_mic")
        put("error", "micId or micType is invalid")
      }
      return
    }
    val room = liveRoomViewModel.currentRoom
    Analytics.tracker().track("/feature/live/apply_mic/received_event") {
      put("mic_id", event.micId)
      put("mic_type", event.micType)
      put("is_audio_open", event.isAudioOpen)
      put("show_price_dialog", event.showPriceDialog)
      put("room_id", event.roomId)
      put("mode", event.mode)
      put("curr_room_id", room?.roomId ?: 0L)
      put("curr_mode", room?.mode ?: 0)
      put("action", "auto_mic")
    }
    // The event applies only to the same room id and mode, and is removed from the sticky store
    // once handled so it is not delivered again.
    if (room != null) {
      if (room.roomId == event.roomId && room.mode == event.mode) {
        handleBellaVex(event.micId, 1, event.showPriceDialog, event.isAudioOpen)
        EventBusHelper.removeStickyEvent(event)
      }
    } else {
      // With no room yet, the room flow is collected until lifecycleScope is cancelled; each
      // emission that matches the room id and mode calls handleBellaVex and removes the event.
      lifecycleScope.launch {
        liveRoomViewModel.roomLiveData.collect { room ->
          if (room != null) {
            if (room.roomId == event.roomId && room.mode == event.mode) {
              handleBellaVex(
                event.micId,
                1,
                event.showPriceDialog,
                event.isAudioOpen
              )
              EventBusHelper.removeStickyEvent(event)
            }
          }
        }
      }
    }
  }


  private fun handleBellaVex(
    micSeat: Int,
    autoOpenMicFlag: Int,
    showPriceDialog: Boolean = true,
    isAudioOpen: Boolean = false
  ) {
    val room = liveRoomViewModel.currentRoom
    Analytics.tracker().track("/feature/live/apply_mic/route_handle") {
      put("mic_id", micSeat)
      put("mic_type", "audio")
      put("is_audio_open", isAudioOpen)
      put("show_price_dialog", showPriceDialog)
      put("room_id", room?.roomId ?: 0L)
      put("mode", room?.mode ?: 0)
      // A flag of 1 is tracked as an automatic apply and any other value as a click.
      put("action", if (autoOpenMicFlag == 1) "auto_mic" else "click_mic")
    }
    // The route only runs when a current room exists; without one the attempt is tracked and
    // nothing else happens.
    if (room != null) {
      Router.navigate(
        "/live/handle_apply_mic",
        "room_id" to room.roomId,
        "live_id" to room.liveId,
        "mode" to room.mode,
        "mic_id" to micSeat,
        "mic_type" to "audio",
        "show_price_dialog" to showPriceDialog,
        "mic_audio_status" to if (isAudioOpen) 1 else 0,
        "apply_mic_flag" to autoOpenMicFlag,
        "cupid_id" to liveRoomViewModel.cupidInfo.id,
        "recommend_id" to ActivityUtils.getRecommendId(this)
      )
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Registering here rather than in onCreateView lets sticky events reach the fragment even
    // while it has no view.
    EventBusHelper.register(this)
    Router.inject(this, LiveRelationStageJalraLorFragment::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The binding is never cleared in this fragment, so a recreated view reuses the first binding
    // and the collectors start only once per instance.
    if (binding == null) {
      binding = QuadeLioBinding.inflate(inflater, container, false)
      initView()
    }
    LiveRelationStageLogger.logger.d(TAG, "${LiveRelationStageJalraLorFragment::class.java.simpleName} micSeat = ${getMicSeat()}")
    return binding?.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // Matches the registration in onCreate, so events stop once the fragment is destroyed.
    EventBusHelper.unregister(this)
  }

  private suspend fun handleJalraLorFootPrints(userId: String, audioMics: Int) {
    // Blank ids and users not on any audio seat are ignored before any waiting.
    if (
      StringUtils.isBlankOrNull(userId) ||
      !liveRoomViewModel.isUserOnAudioSeat(userId)
    ) {
      return
    }
    // After the one-second wait the fragment may be gone, so its lifecycle is checked again, and
    // the seat is looked up only then so a user who moved or left in the meantime is not animated.
    delay(1000)
    if (!LifecycleUtils.isAlive(this)) {
      return
    }
    val audioUseMember = liveRoomViewModel.findAudioSeat(getMicSeat())
    if (audioUseMember != null && audioUseMember.user.id == userId) {
      binding?.stateLayout?.let { layout ->
        val w = layout.width
        val w2 = (layout.parent as? ViewGroup)?.width ?: w
        // The offset is half the spare width of the parent; for example a parent 400 wide and a
        // layout 100 wide give (400 - 100) / 2 = 150, and with no ViewGroup parent the offset is
        // 0.
        AnimationHelper.instance.playFootprint(layout, (w2 - w) / 2)
      }
    }
  }
}
