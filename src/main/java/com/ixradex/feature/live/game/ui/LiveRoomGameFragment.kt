/*
 * Hosts a game panel inside a live room: it embeds a game child fragment, a chat list, a video
 * stage and a row of audio-seat fragments, and folds or expands the game area horizontally. The
 * public fields such as gameId, gameRoomId and source must be set before onViewCreated, because
 * initGameFragment reads them there. onViewCreated runs four steps in order: wiring listeners,
 * adding the chat, stage and seat modules, picking the game fragment by source, and subscribing to
 * the view model. The view model's fold-state flow drives two scale animators, which are kept in a
 * shared list so onDestroyView can cancel them. Game events from GameModule are logged, reported
 * through GameTracker, and turned into toasts or a close-game event on failure.
 */
package com.ixradex.feature.live.game.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import app.logging2.AppLogger
import base.R

import com.obrovan.core.game.GameModule
import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.game.common.event.InitFail
import com.obrovan.core.game.common.event.MicStateTip
import com.obrovan.core.game.common.event.PlayerStatus
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment

import databinding.FragmentLiveRoomGameBinding

import gameevent.GameEventListener

import app.i18n.ResourceHelper

import kotlinx.coroutines.launch

import app.liveroom2.LiveRoomViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

import room.RoomType

import router.Router

import app.text.isBlankOrNull

import toast.ToastHelper

import tracking.GameTracker

import density.dp
import utils.isAlive as isStateSafe
import util.screenWidth

class LiveRoomGameFragment: Fragment() {

    private val TAG = LiveRoomGameFragment::class.java.simpleName

    /**
     * Inflated once and reused: onCreateView returns the existing root when one is present, and
     * onDestroyView does not reset it.
     */
    private var binding: FragmentLiveRoomGameBinding? = null

    private val viewModel: LiveRoomViewModel by viewModel<LiveRoomViewModel>()

    /**
     * Both gameId and gameRoomId must be non-blank, or initGameFragment reports a failure, posts
     * CloseGameEvent and adds no game fragment.
     */
    var gameId: String? = null

    var gameRoomId: String? = null

    var isGameOwner = false

    /**
     * Set from elapsedRealtime in onCreate; onGameInfo reports the gap as init time, e.g. created
     * at 10000 ms and info at 12500 ms reports 2500.
     */
    private var startupTimestamp: Long = 0L

    // 该字段用于埋点上传
    var liveRoomId: String? = null

    // 该字段用于埋点上传
    var startType: String? = null

    private var isOnMic = false

    /**
     * Only "baishun_leisure" selects the web game fragment; any other value, null included, goes
     * through GameModule and is passed on as from.
     */
    var source: String? = null

    /**
     * Every fold or expand animator is added here and stays until onDestroyView cancels and clears
     * the list.
     */
    private val animators = arrayListOf<ValueAnimator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startupTimestamp = SystemClock.elapsedRealtime()
        Router.inject(this, LiveRoomGameFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The GameModule listener is registered before initGameFragment creates the game, so early
        // events such as onGameInfo reach it.
        initListener()
        initModules()
        initGameFragment()
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = FragmentLiveRoomGameBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        // Listeners are removed before cancel because cancelling fires end callbacks, which would
        // otherwise hide the root or set the icon on a view being destroyed.
        animators.forEach {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }
        animators.clear()
        super.onDestroyView()
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collected while at least CREATED, so fold changes still apply when the fragment is
            // stopped; true folds the game area and false expands it.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.gameFoldState.collect { folded ->
                    if (folded) animate2Fold() else animate2Expand()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selfOnMicState.collect { onMic ->
                    isOnMic = onMic
                }
            }
        }
    }

    private fun animate2Expand() {
        binding?.gameRootLayout?.let { root ->
            root.pivotX = 0F
            root.pivotY = 0.5F

            val anim = ValueAnimator.ofFloat(0F, 1F).apply {
                duration = 100
                addUpdateListener { t -> root.scaleX = t.animatedValue as Float }
                // Made visible at start because a finished fold leaves the root GONE.
                doOnStart { root.visibility = View.VISIBLE }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {

                    }

                    // Also reached after a cancel, since ValueAnimator calls onAnimationEnd after
                    // onAnimationCancel.
                    override fun onAnimationEnd(p0: Animator) {
                        //设置gameIcon图标
                        binding?.gameIcon?.setImageResource(R.drawable.ic_game_unfold)
                    }

                    override fun onAnimationCancel(p0: Animator) {

                    }

                    override fun onAnimationRepeat(p0: Animator) {

                    }

                })
                interpolator = DecelerateInterpolator()
            }
            anim.start()
            animators.add(anim)
        }
    }

    private fun animate2Fold() {
        binding?.gameRootLayout?.let { root ->
            root.pivotX = 0F
            root.pivotY = 0.5F

            val anim = ValueAnimator.ofFloat(0F, 1F).apply {
                duration = 100
                // Runs the same 0→1 animator backwards, e.g. t = 0.25 gives scaleX 0.75; GONE at
                // the end frees the layout space.
                addUpdateListener { t -> root.scaleX = 1.0f - (t.animatedValue as Float) }
                doOnEnd { root.visibility = View.GONE }
                interpolator = AccelerateInterpolator()
            }
            anim.start()
            animators.add(anim)
        }
    }

    private fun initGameFragment() {
        // The failure path reports, logs, shows a toast and asks GameModule to close the game,
        // then returns before any child fragment is added.
        if (gameId.isBlankOrNull() || gameRoomId.isBlankOrNull()) {
            GameTracker.reportGameFailure(
                startType.orEmpty(), isGameOwner, gameId, liveRoomId, gameRoomId,
                false, "gameId or gameRoomId is null"
            )
            AppLogger.instance().logInfo(TAG, "initGameFragment :: gameId = $gameId  gameRoomId = $gameRoomId")
            ToastHelper.showToast(ResourceHelper.getStringForFragment(this, R.string.game_open_failed))
            GameModule.postEvent(CloseGameEvent(gameId, true))
            return
        }
        AppLogger.instance().logInfo(TAG, "isGameOwner = $isGameOwner")
        if (source == "baishun_leisure"){
             val gameFragment = LiveGameWebFragment.newInstance(
                 gameId = gameId.orEmpty(),
                 gameRoomId = gameRoomId,
                 isGameOwner = isGameOwner,
                 autoInGame = true,
                 roomId = viewModel.roomState.value?.roomId ?: 0,
                 mode = viewModel.roomState.value?.mode ?: 0,
             )
                // Unlike the other branch, this one does not check for an existing fragment, so
                // every call replaces the container's content.
                childFragmentManager.beginTransaction()
                .replace(
                    R.id.onProfileClick,
                    gameFragment,
                    "BaiShunGameFragment"
                )
                .commit()
        }else {
            // True when no fragment with this tag is currently added, including when one exists
            // but is detached.
            val isSudGameFragmentNull =
                childFragmentManager.findFragmentByTag("SudGameFragment")?.isAdded != true
            if (isSudGameFragmentNull) {
                val bundleConfig =
                    GameModule.BundleConfig(
                        gameId = gameId,
                        token = gameRoomId,
                        uiSeat = GameModule.OperateUiSeat(
                            leftMargin = dp(10),
                            bottomMargin = dp(55)
                        ),
                        controllerVisible = viewModel.isSelfOnVideoSeat() || viewModel.isSelfOnAudioSeat(),
                        delayStart = false,
                        from = source,
                        isGameOwner = isGameOwner,
                        isSupportCloseGame = true,
                    )
                AppLogger.instance().logInfo(TAG, "initGameFragment :: bundleConfig = $bundleConfig")
                // A null result from createFragment leaves the container empty and reports
                // nothing.
                GameModule.createFragment(bundleConfig)?.let {
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.onProfileClick,
                            it,
                            "SudGameFragment"
                        )
                        .commit()
                }
            }
        }

    }

    private fun initModules() {
        val chatFragment = childFragmentManager.findFragmentByTag("GameChatMsgFragment")
        // Added only when absent, so a restored chat fragment is kept; the from_game flag is
        // passed in its arguments.
        if (chatFragment == null || !chatFragment.isAdded) {
            childFragmentManager.beginTransaction().replace(
                R.id.onChatClick,
                ChatMsgFragment().apply { arguments = Bundle().apply { putBoolean("from_game", true) } },
                "GameChatMsgFragment"
            )
                .commit()
        }
        // The video stage is replaced on every call, and state loss is tolerated by
        // commitAllowingStateLoss.
        childFragmentManager.beginTransaction()
            .replace(R.id.videoStage, LiveGameVideoStageFragment.newInstance(Bundle()), LiveGameVideoStageFragment::class.java.simpleName)
            .commitAllowingStateLoss()
        // Seat numbers depend on the room mode; any other mode, or a null room state, yields no
        // seat views.
        val seatNumberList = when (viewModel.roomState.value?.mode) {
            RoomType.LIVE_ROOM.value() -> listOf(1, 2, 3, 4, 5)
            RoomType.RELATION_ROOM.value() -> listOf(1, 2, 3, 4, 5, 10, 6, 7, 8, 9)
            else -> emptyList()
        }
        // Five seats fill the row exactly; ten seats size each item for 5.5 per row. With
        // screenWidth 1080 px and dp(32) = 96 px: (1080 − 96) / 5.5 = 178 px, or 196 px for five.
        val micViewPerLine = if (seatNumberList.size == 5) 5F else 5.5F
        var fragmentTransaction = childFragmentManager.beginTransaction()
        val micItemWidth = ((screenWidth - dp(16 + 16)) * 1.0f / micViewPerLine).toInt()
        // Seat containers are appended to audioSeatContainer each time this runs; with a null
        // context a seat is skipped.
        seatNumberList.forEach { number ->
            context?.let {
                val fragment = FrameLayout(it)
                // Each container gets a distinct id, one resource id plus the seat number, so the
                // transaction can place a fragment in it.
                fragment.id = R.id.enterIcon + number
                fragment.setPadding(dp(10), dp(10), dp(10), dp(10))
                binding?.audioSeatContainer?.addView(fragment, LinearLayout.LayoutParams(micItemWidth, micItemWidth))
                // The cast throws if the router returns something that is not a Fragment.
                val audioFragment = Router.fragment("/live/live_audio_fragment", ("mic_id" to number)) as Fragment
                fragmentTransaction = fragmentTransaction.replace(
                    fragment.id,
                    audioFragment,"GameAudioFragment$number"
                )
            }
        }
        // All seat replacements go out in one commit.
        fragmentTransaction.commitAllowingStateLoss()

    }

    private fun initListener() {
        // An empty listener makes the root clickable, so touches on empty space are consumed
        // instead of reaching views behind it.
        binding?.root?.setOnClickListener { }
        binding?.let {
            it.msgsToggleButton?.setOnClickListener { handleClickMsgsHideButton() }
        }
        // Runs one toggle at setup, so the message area and its icon end in the opposite of the
        // layout's initial visibility.
        handleClickMsgsHideButton()
        val eventListener = object : GameEventListener {
            override fun onPlayerStatus(event: PlayerStatus) {
                AppLogger.instance().logInfo(TAG, "initGameFragment :: playerStatus :::: isPlaying = ${event.isPlaying}, reason = ${event.reason}, userId = ${event.userId}")
            }

            override fun onGameInfo(success: Boolean, code: Int, extCode: Int, errorCode: Int, errorMsg: String?) {
                GameTracker.reportGameInit(
                    SystemClock.elapsedRealtime() - startupTimestamp, isGameOwner, gameId,
                    liveRoomId, gameRoomId, success, errorMsg
                )
            }

            // The game is closed first; the toast is shown only when errorToast is non-empty, and
            // the detail text is what gets reported.
            override fun onInitFail(initFail: InitFail) {
                super.onInitFail(initFail)
                GameModule.postEvent(CloseGameEvent(gameId, true))
                AppLogger.instance().logInfo(TAG, "onInitFail :: errorToast = ${initFail.errorToast}, errorDetail = ${initFail.errorDetail}")
                if (initFail.errorToast.isNotEmpty()) {
                    ToastHelper.showToast(initFail.errorToast)
                }
                GameTracker.reportGameFailure(
                    startType.orEmpty(), isGameOwner, gameId, liveRoomId, gameRoomId,
                    false, initFail.errorDetail
                )
            }

            override fun onMicStateTip(micStateTip: MicStateTip) {
                super.onMicStateTip(micStateTip)
                // Tips that arrive after the fragment is no longer alive or added are dropped.
                if (!this@LiveRoomGameFragment.isStateSafe || !this@LiveRoomGameFragment.isAdded) {
                    return
                }
                if (micStateTip.tips.isNotEmpty()) {
                    ToastHelper.showToast(micStateTip.tips)
                }
            }

            override fun onGameMessage(message: String?) {
                super.onGameMessage(message)
                // Reported with true in the flag position, where the other failure reports pass
                // false.
                GameTracker.reportGameFailure(
                    startType.orEmpty(), isGameOwner, gameId, liveRoomId, gameRoomId, true, message
                )
            }
        }
        GameModule.addListener(eventListener)

        binding?.gameIcon?.setOnClickListener {
            viewModel.toggleGameAudio()
        }
    }

    private fun handleClickMsgsHideButton() {
        binding?.let {

            val flToHide = it.familyGameMsgsFl
            // Read before the next line forces VISIBLE, so it records whether this tap collapses
            // (true) or expands (false) the area.
            val shiftIsVisible = flToHide.visibility == View.VISIBLE

            // Forced visible so an expand can be drawn; when collapsing, the area is hidden again
            // only after the animation ends.
            flToHide.visibility = View.VISIBLE
            it.msgsMask.visibility = View.VISIBLE
            // Clears any running animation, so a quick second tap restarts from this call's
            // direction.
            flToHide.clearAnimation()
            // Scales X only, anchored at the left edge: collapsing goes 1→0 and expanding goes
            // 0→1.
            val animation = ScaleAnimation(
                if (shiftIsVisible) 1.0f else 0.0f,
                if (shiftIsVisible) 0.0f else 1.0f,
                1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
            )
            animation.duration = 100
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {}

                override fun onAnimationEnd(p0: Animation?) {
                    // Hiding runs through lifecycleScope, so it is skipped once the fragment's
                    // lifecycle is destroyed.
                    lifecycleScope.launch {
                        // 收起后隐藏消息区域
                        if (shiftIsVisible) {
                            flToHide.visibility = View.GONE
                            it.msgsMask.visibility = View.GONE
                        }
                    }
                }

                override fun onAnimationRepeat(p0: Animation?) {}
            })
            flToHide.startAnimation(animation)
            // The icon follows the state before the toggle: a collapse shows ic_game_hide, and an
            // expand shows ic_game_show.
            val resId = if (shiftIsVisible) R.drawable.ic_game_hide else R.drawable.ic_game_show
            it.msgsToggleButton.setImageResource(resId)
        }
    }
}
