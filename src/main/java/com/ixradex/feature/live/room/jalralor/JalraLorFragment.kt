/*
 * Shows the audio mic seats of a live room as a five-column list and handles what happens on them:
 * applying for a seat, seat decorations, follow footprints, relation effects and gift effects.
 * onCreateView inflates the binding and starts a set of collector coroutines, each given this
 * fragment so it can reach the internal members. Those members update the SeatAdapter and find
 * seat views by user id through getJalraLorView. The activity-scoped LiveRoomViewModel supplies
 * the current room and self member. A sticky EventBus subscription, registered in onCreate and
 * removed in onDestroy, turns an automatic mic-apply event into the same routing call that a tap
 * on an empty seat makes.
 */
package com.ixradex.feature.live.room.jalralor

import util.ActivityUtils
import analytics.Analytics
import animation.AnimationHelper
import appconfig.AppConfigHolder
import eventbus.EventBusHelper
import app.friend2.LiveAudioFriendRelation
import app.gift3.GiftIdType
import itemdecoration.AudioListDecoration
import logging.LogProvider
import app.liveroom2.LiveRoomViewModel
import app.logging2.LoggerFacade
import app.message.MessageKeys
import app.gift.binding.EffectQueueBinding
import app.effect.EffectQueueRequest
import app.settings.JalraLorViewModel
import app.settings.GiftIds
import live.mic.stage.JalraLorStage
import app.live.room.RoomMember
import live.repo.LiveRoomState
import app.live.room2.isLiveRoom
import router.Router
import ui.click.ClickListener
import app.jalralor.SeatAdapter
import stageeffect.AudioStageEffects
import app.text.StringUtils
import utils.LifecycleUtils
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import com.obrovan.core.effect.queue.view.EffectQueuePlayerView
import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.core.liveroom.repo.bean.JalraLorSeat
import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import com.obrovan.core.uikit.gift.GiftPlayerView
import com.obrovan.core.uikit.gift.bean.LordaNix
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.screenWidth

class JalraLorFragment : Fragment() {
    companion object {
        // 代表在游戏房中
        fun newInstance(onGame: Boolean = false): JalraLorFragment {
            val fragment = JalraLorFragment()
            // The flag is read back in onCreate; a fragment recreated by the system keeps its
            // arguments, so the flag survives recreation.
            fragment.arguments = Bundle().apply {
                putBoolean("onGame", onGame)
            }
            return fragment
        }
    }

    private val TAG = JalraLorFragment::class.java.simpleName

    /**
     * Scoped to the activity, so this instance is shared with whatever else in the activity asks
     * for LiveRoomViewModel; the other two view models belong to this fragment alone.
     */
    internal val liveRoomViewModel by activityViewModel<LiveRoomViewModel>()
    internal val viewModel by viewModel<JalraLorViewModel>()
    private val mEffectViewModel by viewModel<EffectViewModel>()

    internal var audioListAdapter: SeatAdapter? = null
    internal var _binding: EffectQueueBinding? = null
    internal var audioListDecoration: AudioListDecoration? = null

    // 代表在游戏房内
    internal var isOnGame = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)

        // Missing arguments fall back to false, so a fragment built without newInstance behaves as
        // a normal room.
        isOnGame = arguments?.getBoolean("onGame") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LoggerFacade.logVerbose(TAG, "onCreateView")
        // The binding is created only when none exists, so a view recreated after onDestroyView
        // reuses the same binding and views.
        if (_binding == null) _binding = EffectQueueBinding.inflate(layoutInflater, container, false)
        init()
        return _binding?.root
    }

    private fun init() {
        LoggerFacade.logVerbose(TAG, "init")
        // Every collector gets the fragment itself and runs in the fragment's lifecycleScope, so
        // all of them are cancelled when the fragment is destroyed.
        lifecycleScope.launchWhenCreated {
            launch { RoomCollectCoroutine(this@JalraLorFragment).run() }
            launch { RoomListCollector(this@JalraLorFragment).collectState() }
            launch { observeFollowFootprints(this@JalraLorFragment) }
            launch { observeAvatarDecorates(this@JalraLorFragment) }
            launch { observeAudioStage(this@JalraLorFragment) }
            launch { observeAudioDecorations(this@JalraLorFragment) }
            launch { MicStatusCollector(this@JalraLorFragment).collectStageMode() }
            launch { RelationLineCollector(this@JalraLorFragment).collectRelationLines() }
            launch { GiftQueueCollector(this@JalraLorFragment).collectGiftQueue() }
            launch { ItemStateCoroutine(this@JalraLorFragment).run() }
            launch { MicGiftCoroutine(this@JalraLorFragment).run() }
            launch { MicListCoroutine(this@JalraLorFragment).run() }
            launch { MicUserCoroutine(this@JalraLorFragment).run() }
            launch { EpvLeftCoroutine(this@JalraLorFragment).run() }
            launch { NStateCollector(this@JalraLorFragment).collectState() }
            launch { RStateCollector(this@JalraLorFragment).collectState() }
            launch { SStateCollector(this@JalraLorFragment).collectState() }
            launch { VStateCollector(this@JalraLorFragment).collectState() }
            launch { WStateCollector(this@JalraLorFragment).collectState() }
            launch { YStateCollector(this@JalraLorFragment).collectState() }
            launch { observeFirstMicState(this@JalraLorFragment) }
            launch { observeSecondMicState(this@JalraLorFragment) }
            launch { observeThirdMicState(this@JalraLorFragment) }
        }
    }

    internal fun initView() {
        val currentMemberId = liveRoomViewModel.selfMember.id
        // Once the adapter exists, a later call only refreshes the self-member label, so the
        // decoration, click listener and container widths are set up just once.
        if (audioListAdapter != null) {
            audioListAdapter?.setLabel(currentMemberId)
            return
        }
        audioListAdapter =
            SeatAdapter(emptyList(), currentMemberId)
        audioListDecoration = AudioListDecoration()
        _binding?.recyclerView?.addItemDecoration(audioListDecoration!!)
        audioListAdapter?.setListener(object : ClickListener {
            override fun onClick(position: Int, user: RoomMember?, viewType: Int) {
                // A null member means an empty seat, so the tap becomes a mic application for that
                // position with onFrom 0 and the microphone requested open.
                if (user == null) {
                    handleBellaVex(position, 0, audioOpen = true)
                    return
                }
                when (viewType) {
                    // View type 1 toggles mute for the current member, passing whether that member
                    // is on a mic; any other type opens the tapped user's card.
                    1 -> {
                        liveRoomViewModel.setMute(
                            currentMemberId,
                            liveRoomViewModel.isUserOnMic(currentMemberId),
                            source = "small_audio_mic_self"
                        )
                    }

                    else -> {
                        liveRoomViewModel.showUserCard(user.user.id)
                    }
                }
            }
        })

        _binding?.recyclerView?.adapter = audioListAdapter
        _binding?.let {
            // Each side container spans exactly two seat widths; with perItemWidth 204 both become
            // 408 pixels wide.
            it.leftContainer.let { view ->
                val lp = view.layoutParams as ConstraintLayout.LayoutParams
                // 左侧左边仅两个item
                lp.width = perItemWidth * 2
                view.layoutParams = lp
            }
        }
        _binding?.let {
            it.rightContainer.let { view ->
                val lp = view.layoutParams as ConstraintLayout.LayoutParams
                // 右侧右边仅两个item
                lp.width = perItemWidth * 2
                view.layoutParams = lp
            }
        }
    }

    // Width of one of the five seats in a row of the mic list
    private val perItemWidth by lazy {
        ((screenWidth - ((_binding?.recyclerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) -
            ((_binding?.recyclerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) -
            (_binding?.recyclerView?.paddingStart ?: 0) - (_binding?.recyclerView?.paddingEnd ?: 0)) / 5)
    }

    internal fun updateAvatarDecorates(updates: List<AvatarDecorateUpdate>) {
        // Builds a new list rather than editing seats in place, then hands the whole list to the
        // adapter.
        val list = arrayListOf<JalraLorSeat>()
        audioListAdapter?.getSeats().orEmpty().forEach { seat ->
            if (seat is JalraLorSeat.Seat) {
                // Only the first update whose memberId equals the seated user's id is applied;
                // seats without a match are copied over unchanged.
                val update = updates.firstOrNull { it.memberId == seat.member?.user?.id }
                if (update != null) {
                    val member = seat.member
                    // Null fields in the update become empty strings or 0, so an update with no
                    // effect clears the seat's decoration.
                    val user = seat.member?.user?.copy(
                        decorate = update.effectDefaultUrl ?: "",
                        svgaName = update.effectName ?: "",
                        svgaLevel = update.effectId ?: 0,
                        effectUrl = update.effectUrl ?: ""
                    )
                    if (member != null && user != null) {
                        list.add(JalraLorSeat.Seat(seat.seat, member.copy(member = user)))
                        // Skips the fallback add below so the seat is not added twice.
                        return@forEach
                    }
                }
            }
            list.add(seat)
        }
        audioListAdapter?.update(list)
    }

    internal fun handleBellaVex(
        position: Int,
        onFrom: Int,
        showPriceDialog: Boolean = true,
        audioOpen: Boolean = false
    ) {
        val room = liveRoomViewModel.currentRoom
        // The tracking call runs before the null check, so an attempt is recorded even when there
        // is no current room to route to.
        Analytics.instance()
            .track("/feature/live/apply_mic/route_handle", MicTrackParams(
                toMicRow = position,
                isSelfAudioOpen = audioOpen,
                isMemberDiscounts = showPriceDialog,
                room = room,
                action = onFrom
            ))
        if (room == null) return
        Router.navigate(
            "/live/handle_apply_mic",
            "room_id" to room.roomId,
            "live_id" to room.liveId,
            "mode" to room.mode,
            "mic_id" to position,
            "mic_type" to "audio",
            "show_price_dialog" to showPriceDialog,
            "mic_audio_status" to (if (audioOpen) 1 else 0),
            "apply_mic_flag" to onFrom,
            "cupid_id" to liveRoomViewModel.cupidUser.id,
            "recommend_id" to ActivityUtils.getRecommendId(this)
        )
    }

    /**
     * Set elsewhere to ask for a footprint animation; handleAudioStageUI consumes it with
     * getAndSet(false), so each request runs once, after the next seat list is shown.
     */
    internal val mHandleFollowFootprints = AtomicBoolean(false)

    internal fun handleAudioMicfootprints(userId: String, position: Int) {
        // Posted to the list so the lookup runs after pending layout, when the followed user's
        // seat view may exist.
        _binding?.recyclerView?.post {
            if (!LifecycleUtils.isFragmentAlive(this@JalraLorFragment)) {
                return@post
            }
            // Nothing is shown for a blank id or for a user who is not on an audio seat.
            if (StringUtils.isBlankOrNull(userId) ||
                !liveRoomViewModel.isUserOnAudioSeat(userId)
            ) {
                return@post
            }

            val pair = getJalraLorView(userId)
            val itemView = pair.second
            LogProvider.logger.v(
                TAG,
                "follow_who -> handleAudioMicfootprints :: itemView is null = ${itemView == null}"
            )
            if (itemView != null) {
                itemView.findViewById<View>(GiftIds.footprint)?.let {
                    // The footprint is centred horizontally inside the seat; for a 204-pixel seat
                    // and a 60-pixel footprint the offset is 72.
                    AnimationHelper.instance.centerView(it, (itemView.width - it.width) / 2)
                }
            }
        }
    }

    internal fun handleAudioStageUI(stage: JalraLorStage) {
        LoggerFacade.logInfo(TAG, "handleAudioStageUI :: seats size = ${stage.seats.size}")
        if (!LifecycleUtils.isFragmentAlive(this) || !isAdded) return
        // The stage sound plays right away and only when at least one seat exists; the list update
        // itself waits for the post.
        if (stage.seats.isNotEmpty()) {
            AudioStageEffects.play(AudioStageEffects.soundId)
        }
        _binding?.recyclerView?.post {
            if (!LifecycleUtils.isFragmentAlive(this) || !isAdded) return@post
            audioListAdapter?.update(stage.seats)
            // The list is submitted first so getJalraLorView can find the followed user's seat.
            if (mHandleFollowFootprints.getAndSet(false)) {
                // The latest value in the replay cache gives the user to follow and the second
                // value, which handleAudioMicfootprints receives as its position.
                val (userId, countValue) = liveRoomViewModel.fromWhoInfo.replayCache.last()
                handleAudioMicfootprints(userId, countValue)
            }
            // Relation resources are requested for the same stage snapshot that was just shown.
            viewModel.getRelationLineResource(stage.relations)
        }
    }

    internal fun setStageUIMode(show: Boolean) {
        if (!isAdded || !LifecycleUtils.isContextAlive(context)) return
        LoggerFacade.logInfo(TAG, "setStageUIMode :: show = $show")
        _binding?.recyclerView?.let {
            // The span count is forced to five only when showing the list and the room state is a
            // live room; hiding never touches the layout manager.
            if (show && viewModel.liveRoomState.value?.let { room -> isLiveRoom(room) } == true) {
                LoggerFacade.logInfo(TAG, "setStageUIMode :: isLiveRoom")
                val layoutManager = it.layoutManager as GridLayoutManager
                LoggerFacade.logInfo(TAG, "setStageUIMode :: spanCount = ${layoutManager.spanCount}")
                if (layoutManager.spanCount != 5) layoutManager.spanCount = 5
            }
            // GONE removes the list from layout, so the surrounding views reflow when it is
            // hidden.
            it.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    internal fun receiveMicGift(giftFace: GiftFaceTrack?) {
        LogProvider.logger.v(TAG, "receiveMicGift :: ${giftFace?.receiverId}")
        val pair = getJalraLorView(giftFace?.receiverId)
        LogProvider.logger.v(TAG, "receiveMicGift :: ${pair.first}, ${pair.second}")
        // Only a seat index of zero or more plays; a seat that is scrolled off or not yet laid out
        // has a null view, and the safe calls then do nothing.
        if (pair.first >= 0) playAudioEffect(pair, giftFace)
    }

    /**
     * Plays the received gift's effect on the receiver's mic seat.
     */
    private fun playAudioEffect(pair: Pair<Int, View?>, evdaRix: GiftFaceTrack?) {
        LogProvider.logger.i(TAG, "playAudioEffect :: ${evdaRix?.receiverId}, giftId:${evdaRix?.id.toString()}")
        // Which player is used depends on isEffectComponentEnabled; stopAudioEffect checks the
        // same switch, so it stops the same kind of player.
        if (mEffectViewModel.isEffectComponentEnabled()) {
            pair.second?.findViewById<EffectQueuePlayerView>(GiftIds.effectPlayer)?.play(
                EffectQueueRequest().also(GiftFaceEffectPlayer(
                    evdaRix
                )::playGiftEffect)
            )
        } else {
            // The older gift player falls back to id 0 and an empty uuid when no gift data is
            // given, and its scene key joins the current room type with the audio-mic widget type.
            pair.second?.findViewById<GiftPlayerView?>(GiftIds.giftPlayer)?.enqueue(
                LordaNix(
                    evdaRix?.id ?: 0,
                    evdaRix?.localUUid ?: "",
                    playType = GiftIdType.AUDIO_MIC,
                    scene = MessageKeys.buildKey(
                        LiveRoomState.getRoomType(),
                        MessageKeys.WidgetType.AUDIO_MIC
                    )
                )
            )
        }
    }

    internal fun stopAudioEffect(pair: Pair<Int, View?>) {
        if (mEffectViewModel.isEffectComponentEnabled()) {
            pair.second?.findViewById<EffectQueuePlayerView>(GiftIds.effectPlayer)?.stopEffect()
        } else {
            pair.second?.findViewById<GiftPlayerView?>(GiftIds.giftPlayer)?.clear()
        }
    }

    internal fun getJalraLorView(userId: String?): Pair<Int, View?> {
        // Gives -1 when there is no adapter or no seat matches. A null userId matches the first
        // seat whose member or user is null.
        val position = audioListAdapter?.getSeats()?.indexOfFirst { it.member?.user?.id == userId } ?: -1
        LogProvider.logger.v(TAG, "follow_who -> getJalraLorView :: index = $position")
        val itemView = if (position >= 0) {
            // findViewByPosition returns null for positions that are not currently laid out, so a
            // valid index can still come with a null view.
            _binding?.recyclerView?.layoutManager?.findViewByPosition(position)
        } else {
            null
        }
        LogProvider.logger.v(TAG, "follow_who -> getJalraLorView :: itemView is null = ${itemView == null}")
        return position to itemView
    }

    /**
     * Returns null for positions that are not laid out, or before the binding and layout manager
     * exist.
     */
    fun getJalraLorListItemView(position: Int) =
        _binding?.recyclerView?.layoutManager?.findViewByPosition(position)

    private fun playAudioEffect(
        view: EffectQueuePlayerView?,
        audioEffectId: Int,
        jalraLorEffectId: Int
    ) {
        LogProvider.logger.v(
            TAG,
            "playAudioEffect :: audioEffectId = $audioEffectId, jalraLorEffectId = $jalraLorEffectId"
        )
        // Any running effect is stopped before new ones are queued, so effects from an earlier
        // relation do not overlap.
        view?.stopEffect()
        view?.visibility = View.VISIBLE
        // The one-shot mic effect is skipped unless the config says the device is not low on
        // memory; a missing config also skips it. The loop effect is always queued, after the
        // one-shot.
        if (AppConfigHolder.getAppInfo().getConfig().modules?.effect?.isLowMemoryDevice() == false) {
            view?.play(EffectQueueRequest().also(MicEffectPlayer(audioEffectId)::playMicEffect))
        }
        view?.play(EffectQueueRequest().also(LoopEffectPlayer(jalraLorEffectId)::playMicLoopEffect))
    }

    internal fun playN2A(
        audioFriendRelation: LiveAudioFriendRelation,
        itemView: View?,
        effectsPlayer: EffectQueuePlayerView?
    ) {
        itemView?.visibility = View.VISIBLE
        itemView?.let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Moves the view to the seat given by headerMicId counted from 1; with headerMicId
                // 3 and perItemWidth 204 the start margin is 408, which lines it up with the third
                // seat.
                marginStart = (audioFriendRelation.headerMicId - 1) * perItemWidth
            }
        }

        playAudioEffect(
            effectsPlayer,
            audioFriendRelation.relation.audioEffectId,
            audioFriendRelation.relation.jalraLorEffectId
        )
    }


    internal fun hideEpvPlayer(
        itemView: View?,
        effectsPlayer: EffectQueuePlayerView?
    ) {
        // INVISIBLE keeps the views' layout space, so seats do not shift when the effect is
        // hidden.
        itemView?.visibility = View.INVISIBLE
        effectsPlayer?.visibility = View.INVISIBLE
        effectsPlayer?.stopEffect()
    }

    internal fun animator2Invisible(
        itemView: View?,
        effectsPlayer: EffectQueuePlayerView?,
        doOnEnd: (() -> Unit)? = null
    ) {
        // Fades from fully visible to transparent over 500 ms at a constant rate.
        val alphaAnim = ValueAnimator.ofFloat(1f, 0f)
        alphaAnim.duration = 500
        alphaAnim.interpolator = LinearInterpolator()
        alphaAnim.addUpdateListener {
            // Each animation frame launches a coroutine that applies the current alpha to
            // itemView.
            lifecycleScope.launch {
                AlphaUpdateCoroutine(it, itemView).update()
            }
        }
        alphaAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // do nothing
            }

            override fun onAnimationEnd(animation: Animator) {
                // The hide step and the doOnEnd callback run only after the fade finishes, inside
                // the fragment's lifecycleScope.
                lifecycleScope.launch {
                    HideAnimationCoroutine(itemView, effectsPlayer, doOnEnd).hide()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                // do nothing
            }

            override fun onAnimationRepeat(animation: Animator) {
                // do nothing
            }

        })
        alphaAnim.start()
    }

    /**
     * Sticky and on the main thread, so an event posted before this fragment registered is still
     * delivered as soon as it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiverAutoBellaVexEvent(event: EventAutoBellaVex) {
        LoggerFacade.logError(
            TAG,
            "apply_mic -> receiverAutoBellaVexEvent :: roomId = ${event.roomId}, mode = ${event.mode}, micId = ${event.micId}, micType = ${event.micType}, isAudioOpen = ${event.isAudioOpen}"
        )
        // The event is dropped for a non-positive mic id, a mic type other than audio, a dead
        // fragment or a game room. The sticky event is not removed then, so it stays available.
        if (event.micId <= 0 ||
            StringUtils.isBlankOrNull(event.micType) ||
            event.micType != "audio" ||
            !LifecycleUtils.isFragmentAlive(this@JalraLorFragment) ||
            isOnGame
        ) {
            Analytics.instance()
                .track("/feature/live/apply_mic/received_event", AutoMicTrackParams(event, this))
            return
        }

        val room = liveRoomViewModel.currentRoom
        Analytics.instance().track("/feature/live/apply_mic/received_event", AutoMicRoomTrackParams(event, room))
        if (room != null) {
            // An event meant for another room or mode is ignored and also stays sticky.
            if (room.roomId != event.roomId || room.mode != event.mode) return
            handleBellaVex(
                event.micId,
                1,
                showPriceDialog = event.showPriceDialog,
                audioOpen = event.isAudioOpen
            )
            // Removed only after routing, so the same application is not delivered again to a
            // later subscriber.
            EventBusHelper.removeStickyEvent(event)
        } else {
            lifecycleScope.launch {
                // When there is no room yet, the room stream is collected and the collector
                // receives the event and this fragment, so the match check can run once a room
                // arrives.
                liveRoomViewModel.roomLiveData.collect(
                    RoomMatchBellaVexCollector(
                        event,
                        this@JalraLorFragment
                    )
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy to pair with the registration in onCreate, so events keep
        // arriving while only the view is being recreated.
        EventBusHelper.unregister(this)
    }
}
