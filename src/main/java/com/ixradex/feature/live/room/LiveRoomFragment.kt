/*
 * Runs a live room screen. It reads its arguments to open or enter a room through
 * LiveRoomViewModel and mounts the room's child fragments into fixed containers. It then reacts to
 * flows from its view models by adding or removing child fragments, showing dialogs and finishing
 * the activity. Leaving goes through finishRoom, which first hands the exit to the view model and
 * finishes the activity only on a call made while the view model is already finishing.
 * Picture-in-picture swaps the stage fragment for a pip video frame, screenshot detection runs
 * between onStart and onStop, EventBus events adjust the chat layout and room info, and onDestroy
 * clears room state held in RoomLauncher and LiveRoomState.
 */
package com.ixradex.feature.live.room

import live.repo.LiveRoomState
import analytics.Analytics
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import appconfig.AppConfigHolder
import util.ActivityUtils
import app.storage.AppContextHolder
import eventbus.EventBusHelper
import com.ixradex.feature.live.bellavex.RoomBellaVexButtonFragment
import com.ixradex.feature.live.room.jalralor.JalraLorFragment
import com.ixradex.feature.live.room.bean.RoomOperateBean
import com.ixradex.feature.live.room.caltedex.LiveRoomCalteDexFragment
import com.ixradex.feature.live.room.stage.LiveRoomStageFragment
import com.ixradex.feature.live.room.stage.RoomVideoFrameFragment
import com.ixradex.feature.live.room.stage.RoomVideoPipFrameFragment
import com.ixradex.feature.live.room.ui.LiveNoFaceTipDialog
import com.ixradex.feature.live.room.ui.LiveRoomCloseDialog
import com.ixradex.feature.live.sideefects.LiveSideEffectsFragment
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.game.GameModule
import com.obrovan.core.liveroom.event.EventUpdateRoomInfo
import com.obrovan.core.liveroom.repo.bean.EventScrollRoom
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.ui.chat.bean.EventSoftKey
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import com.obrovan.core.liveroom.ui.effect.EffectContainerFragment
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import com.obrovan.core.liveroom.ui.treasure.LiveTreasureBoxFragment
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import exitroom.ExitRoomInfo
import exitroom.LeaveMicInfo
import gameevent.GameEventListener as GameListener
import animation.GiftAnimator
import koinscope.scopeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.event.EventShowLiveMemberCard
import app.ui.binding3.LiveRoomBinding2
import livefeature.R
import app.res3.RoomViewModel
import app.res3.RoomViewModel2
import app.res3.logTag as liveLogger
import app.liveroom2.LiveRoomViewModel
import app.liveroom2.RoomFaceStatusViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pip.PipTracker
import app.i18n.ResourceHelper
import app.live.room2.isFamilyRoom
import app.live.room.LiveRoomConfig2
import app.live.room.RoomMember
import roomrole.RoomRole
import room.RoomType as FamilyRoomType
import router.Router
import screenshot.ScreenShotDetector
import screenshot.ScreenShotInfo
import screenshot.ScreenShotListener
import app.text.StringUtils
import tracker.ExtraTracker
import util.DensityUtils
import utils.LifecycleUtils
import java.io.File

/**
 * Child fragments are found again by fixed string tags, so the tags used when adding must match
 * those used by the lookup, removal and pip-switching code further down.
 */
@SensorsDataIgnoreTrackAppViewScreen
class LiveRoomFragment : BaseLiveContainerFragment() {
    /**
     * Source of most flows collected in initViewModel and of the room, presenter and seat queries
     * behind the exit, report and gift-target decisions.
     */
    internal val mRoomViewModel: LiveRoomViewModel by scopeViewModel()
    /**
     * Supplies roomInfoFlow, which is forwarded into mRoomViewModel.updateRoom, and
     * requestAutoBellaVex. It also receives room updates from the sticky EventUpdateRoomInfo
     * handler.
     */
    internal val mViewModel: RoomViewModel2 by scopeViewModel()
    /**
     * Its roomOperatesFlow decides whether the operate fragment is shown (non-empty list) or
     * removed (empty list).
     */
    private val mRoomOperateViewModel: RoomViewModel by scopeViewModel()
    /**
     * Emits noFaceFlow and faceDetectedFlow, which open the no-face tip dialog and clear its guard
     * flag.
     */
    private val mFaceStatusViewModel: RoomFaceStatusViewModel by scopeViewModel()
    /**
     * Inflated in onCreateView only while null, so a recreated view reuses the existing binding
     * object instead of inflating again.
     */
    internal var _binding: LiveRoomBinding2? = null
    /**
     * Set in onSaveInstanceState and cleared in onResume, so setRoomActive(true) runs only on the
     * first resume after a state save, undoing the setRoomActive(false) done there.
     */
    private var isExecuteOnSaveInstanceState = false
    /**
     * Guards against stacking no-face dialogs. It is set after a dialog is shown, and cleared when
     * that dialog is dismissed or when faceDetectedFlow emits true.
     */
    private var isShowNoFaceTipDialog = false
    /**
     * Set once postAutoBellaVexEvent passes its checks, so later calls return early. onNewIntent
     * clears it to allow one more attempt for a relaunch of the same room.
     */
    private var mCheckedAutoMic: Boolean = false
    /**
     * Set in onStop when the fragment stops during picture-in-picture. From then on
     * onPictureInPictureModeChanged returns at once, so the exit requested in onStop is not
     * followed by a fragment swap.
     */
    private var pipExit: Boolean = false
    /**
     * Main-looper handler. onDestroy removes all its pending callbacks and messages and drops the
     * reference.
     */
    private var mHandle: Handler? = Handler(Looper.getMainLooper())

    /**
     * False when arguments are missing. newInstance fills it from ext.isHighPriorityMember,
     * newOpenLiveInstance takes it as a parameter, and only the openLiveRoom call in initData
     * reads it.
     */
    private val highPriorityMember by lazy {
        arguments?.getBoolean(ARG_HIGH_PRIORITY_MEMBER) ?: false
    }

    /**
     * Latest pip state, written only by onPictureInPictureModeChanged. fragmentLifecycleCallbacks
     * reads it to strip non-video fragments, and onStop reads it to decide whether to request an
     * exit.
     */
    private var inPip = false

    /**
     * The recommend key is the activity's recom id when that is not blank, otherwise the recomId
     * of the EnterRoomExt argument, otherwise an empty string. For example, a blank activity id
     * and ext.recomId "r1" give "r1". Because it is lazy, the value is fixed on first use.
     */
    internal val mExtBean by lazy {
        ExtBean(recommend_key = ActivityUtils.getRecomId(this).takeIf { !StringUtils.isBlankOrNull(it) } ?: (arguments?.getSerializable(
            ARG_ENTER_ROOM_EXT
        ) as? EnterRoomExt)?.recomId.orEmpty())
    }

    /**
     * Lazy, so every gameReadyFlow emission registers this same listener instance with GameModule.
     */
    internal val gameListener: GameListener by lazy {
        RoomGameEventListener(this)
    }

    /**
     * Non-null view of _binding. Reading it before onCreateView has inflated the binding throws a
     * NullPointerException.
     */
    internal val mBinding: LiveRoomBinding2
        get() = _binding!!


    /**
     * Adds the router-provided game fragment and passes the player data to it as string arguments.
     * If the fragment is not alive or not added, or the route does not yield a Fragment, nothing
     * is added.
     */
    private fun addGameFragment(
        userIds: String?,
        nicks: String?,
        modes: String?,
        avatars: String?,
        id: String?
    ) {
        if (LifecycleUtils.isFragmentAlive(this) && isAdded) {
            lifecycleScope.launch {
                val fragment = Router.getFragment("/game/live_room_game_fragment") as? Fragment ?: return@launch
                val bundle = Bundle()
                bundle.putString("USER_IDS", userIds)
                bundle.putString("NICKS", nicks)
                bundle.putString("MODES", modes)
                bundle.putString("AVATARS", avatars)
                bundle.putString("ID", id)
                fragment.arguments = bundle
                // removeGameFragment finds this fragment again by the tag "LiveRoomGameFragment".
                childFragmentManager.beginTransaction().add(
                    R.id.game_container,
                    fragment,
                    "LiveRoomGameFragment"
                ).commit()
            }
        }
    }

    /**
     * Adds the CalteDex fragment into the float screen container, with room id, live id and mode
     * as arguments.
     */
    private fun addCalteDexFragment(roomId: Long, liveId: Long, mode: Int) {
        val childFragmentManager = childFragmentManager
        // The method returns once the child manager's state is saved, because commit() throws
        // IllegalStateException after state has been saved.
        if (childFragmentManager.isStateSaved) return
        val fragment = childFragmentManager.findFragmentByTag("LiveCalteDexFragment")
        // isAdded != true covers both a fragment that is missing (null) and one that is found but
        // not added, so in both cases a new instance is added.
        if (fragment?.isAdded != true) {
            val calteDexFragment = LiveRoomCalteDexFragment()
            val bundle = Bundle()
            bundle.putLong("float_screen_room_id", roomId)
            bundle.putLong("float_screen_live_id", liveId)
            bundle.putInt("float_screen_room_mode", mode)
            calteDexFragment.arguments = bundle
            childFragmentManager.beginTransaction()
                .add(R.id.float_screen_container, calteDexFragment, "LiveCalteDexFragment")
                .commit()
        }
    }

    /**
     * A member on a mic seat leaves the mic first when that member is not the presenter or is in a
     * family room. Any other case finishes the room only when canFinish is true. For example, a
     * presenter of a non-family room with canFinish false gets no action at all.
     */
    private fun closeAndQuit(c: ExitRoomInfo) {
        if ((!mRoomViewModel.isCurrentUserPresenter() || mRoomViewModel.getCurrentRoom()
                ?.isFamilyRoom() == true) && mRoomViewModel.isSelfOnMicSeat()
        ) {
            leaveMicAndFinish(c, "closeAndQuit :: audience")
            return
        }
        if (c.canFinish) {
            finishRoom("closeAndQuit-presenter")
        }
    }

    /**
     * Dismisses the invite, member card and conversation tab dialogs while the live stops. It
     * looks in this fragment's child manager and in the stage fragment's own child manager, and
     * allows state loss so dismissal does not depend on the saved-state phase.
     */
    private fun dismissDialogsWithClosed() {
        val roomReceiveInviteDialog = childFragmentManager.findFragmentByTag("RoomReceiveInviteDialog")
        if (roomReceiveInviteDialog?.isAdded == true) {
            (roomReceiveInviteDialog as DialogFragment).dismissAllowingStateLoss()
        }
        val cardDialog = childFragmentManager.findFragmentByTag("LiveMemberCardDialog")
        if (cardDialog?.isAdded == true) {
            (cardDialog as DialogFragment).dismissAllowingStateLoss()
        }
        // The stage fragment may be absent, for example while in pip. In that case only this
        // fragment's own manager is searched.
        val stageFragmentManager = childFragmentManager.findFragmentByTag(
            "LiveRoomStageFragment"
        )?.childFragmentManager
        if (stageFragmentManager != null) {
            val stageCardDialog = stageFragmentManager.findFragmentByTag("LiveMemberCardDialog")
            if (stageCardDialog?.isAdded == true) {
                (stageCardDialog as DialogFragment).dismissAllowingStateLoss()
            }
        }
        val tabDialog = childFragmentManager.findFragmentByTag("RoomConversationTabDialog")
        if (tabDialog?.isAdded == true) {
            (tabDialog as DialogFragment).dismissAllowingStateLoss()
        }
        if (stageFragmentManager != null) {
            val stageTabDialog = stageFragmentManager.findFragmentByTag("RoomConversationTabDialog")
            if (stageTabDialog?.isAdded == true) {
                (stageTabDialog as DialogFragment).dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Because of the early return, a call made while isFinishing is false only passes the reason
     * to exitRoom. The activity finish and the analytics event happen only on a call made after
     * isFinishing has turned true.
     */
    fun finishRoom(b: String) {
        liveLogger.v(TAG, "finishRoom :: reason = $b")
        // The member leaves the room first (the server is told; the presenter closes it), then the view model finishes the page.
        if (!mRoomViewModel.isFinishing) return mRoomViewModel.exitRoom(b)

        activity?.finish()

        // The ids are read from the arguments, not from the current room. An open-live instance
        // has no id keys, so getLong returns its default 0 and "0" is recorded. The value is ""
        // only when arguments are null.
        Analytics.get().track("/feature/live/fragment/finish_activity") {
            put("room_id", arguments?.getLong(ARG_ROOM_ID)?.toString().orEmpty())
            put("live_id", arguments?.getLong(ARG_LIVE_ID)?.toString().orEmpty())
            put("reason", b)
        }
    }

    /**
     * Uses the supportFragmentManager when the message dialog route yields a FragmentActivity,
     * otherwise this fragment's child manager. conversationFlow shows conversations through it.
     */
    internal val friendDialogFragmentManager: FragmentManager get() {
        return ((Router.getFragment("/app/message_detail_dialog") as? FragmentActivity)?.supportFragmentManager) ?: this.childFragmentManager
    }

    /**
     * Maps a gift target member to the view of that member's seat. Video seats use the stage
     * fragment's item at seat.index. Audio seats use the JalraLor list at seat.index - 1, so seat
     * 1 maps to item 0. A null member or another seat type returns null, and the view in the pair
     * is null when the matching fragment is not found.
     */
    private fun getTargetView(h: RoomMember?): Pair<String, View?>? {
        if (h == null) return null
        if (h.seat.type == "video") {
            val stageFragment = (childFragmentManager.findFragmentByTag(
                "LiveRoomStageFragment"
            ) as? LiveRoomStageFragment)
            return Pair("video", stageFragment?.getVideoItemView(h.seat.index))
        } else if (h.seat.type == "audio") {
            val audioFragment = (childFragmentManager.findFragmentByTag(
                "JalraLorFragment"
            ) as? JalraLorFragment)
            return Pair("audio", audioFragment?.getJalraLorListItemView(h.seat.index - 1))
        }
        return null
    }

    /**
     * Closes the room's open dialogs first and then finishes with the reason "live stopped", which
     * takes the two-phase path in finishRoom.
     */
    private fun handleLiveStopped() {
        dismissDialogsWithClosed()
        if (!mRoomViewModel.isCurrentUserPresenter()) {
            GlobalScope.launch(Dispatchers.Main) {
                delay(2000)
            }
        }
        finishRoom("live stopped")
    }

    /**
     * Clears the text and hides the layout. The back handler checks this layout's visibility to
     * choose between finishing at once and requesting an exit.
     */
    private fun hideLiveRoomError() {
        mBinding.tvLiveRoomError.text = null
        mBinding.layoutLiveRoomError.isVisible = false
    }

    /**
     * Called when roomOperatesFlow emits an empty list. _binding is read through null-checked
     * calls, so the container is left untouched when no binding exists.
     */
    private fun hideOperateFragment() {
        val fragment = LiveRoomOperateFragment::class.java.simpleName
        val operateFragment = childFragmentManager.findFragmentByTag(fragment)
        if (operateFragment?.isAdded == true) {
            childFragmentManager.beginTransaction()
                .remove(operateFragment)
                .commitAllowingStateLoss()
        }
        _binding?.operateContainer?.isVisible = false
    }

    /**
     * Shown only when the current room's subMode is 1; a missing room counts as not 1. Runs on
     * roomEnteredFlow and subModeFlow, and the tag lookup keeps repeated calls from adding a
     * second button fragment.
     */
    private fun initBellaVexModule() {
        val subMode = mRoomViewModel.getCurrentRoom()?.subMode
        val b = subMode == 1
        liveLogger.i(TAG, "initBellaVexModule :: showBellaVexModule = $b")
        // When the check fails the method returns without hiding bellaVexContainer or removing an
        // existing button fragment.
        if (!b) return
        mBinding.bellaVexContainer.visibility = View.VISIBLE
        val childFragmentManager = childFragmentManager
        val fragment = childFragmentManager.findFragmentByTag("RoomBellaVexButtonFragment")
        if (fragment?.isAdded != true) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.apply_mic_container,
                    RoomBellaVexButtonFragment(),
                    "RoomBellaVexButtonFragment"
                )
                .commit()
        }
    }

    private fun initAudioModule() {
        // Auto-apply is attempted only when no OpenLiveResponse was passed in. This runs on every
        // initAudioModule call (room entered, mic close toggled, seat changed), and
        // postAutoBellaVexEvent's flag limits it to once.
        if ((arguments?.getSerializable(ARG_ROOM_RESPONSE) as? OpenLiveResponse) == null) {
            postAutoBellaVexEvent((arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt)?.source)
        }
        val jalraLorClose = mRoomViewModel.getCurrentRoom()?.jalraLorClose ?: 0
        // jalraLorClose 0, or a missing room, means audio mics are shown.
        val b = jalraLorClose == 0
        liveLogger.i(TAG, "initAudioModule :: showAudioModule = $b")
        if (!b) return
        // The tag lookup below makes repeated calls from room entry and seat changes add
        // JalraLorFragment at most once while it stays added. Removal happens only in
        // removeAudioFragment.
        mBinding.jalraLorContainer.isVisible = true
        val childFragmentManager = childFragmentManager
        val fragment = childFragmentManager.findFragmentByTag("JalraLorFragment")
        if (fragment?.isAdded != true) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.audio_mic_container,
                    JalraLorFragment.newInstance(),
                    "JalraLorFragment"
                )
                .commit()
        }
    }

    /**
     * The same drawable goes on the root and on the error layout, so the error overlay matches the
     * room background until backgroundState sets a different one on the root.
     */
    private fun initBackgroundImg() {
        val mBinding = mBinding
        val backgroundId = R.drawable.live_room_bg
        this.mBinding.root.setBackgroundResource(backgroundId)
        mBinding.layoutLiveRoomError.setBackgroundResource(backgroundId)
    }

    /**
     * Two entry paths. An open-live instance calls openLiveRoom with the mode, extension and
     * priority flag. Otherwise enterLiveRoom gets the ids, the EnterRoomExt, the optional
     * OpenLiveResponse and the stage watermark URL from app settings. Runs only on a fresh start.
     */
    private fun initData() {
        val isOpenLive = arguments?.getBoolean(ARG_IS_OPEN_LIVE) ?: false
        // FAMILY_THREE is used only when arguments are null; a bundle without ARG_MODE yields 0
        // from getInt.
        val mode = arguments?.getInt(ARG_MODE) ?: FamilyRoomType.FAMILY_THREE.value
        if (isOpenLive) {
            mRoomViewModel.openLiveRoom(mode, mExtBean, highPriorityMember)
        } else {
            // Ids default to 0 when the keys are absent from the bundle.
            val roomId = arguments?.getLong(ARG_ROOM_ID) ?: 0L
            val liveId = arguments?.getLong(ARG_LIVE_ID) ?: 0L
            val enterExt = arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt
            // The typed getSerializable(String, Class) overload exists from API 33. Older versions
            // use the untyped call, where the as? cast yields null on a type mismatch.
            val openLiveResponse = if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getSerializable(ARG_ROOM_RESPONSE,
                    OpenLiveResponse::class.java) }
            else {
                arguments?.getSerializable(
                    ARG_ROOM_RESPONSE
                ) as? OpenLiveResponse
            }
            mRoomViewModel.enterLiveRoom(mode, liveId, roomId, LiveRoomConfig2(enterExt,
                    extBean = mExtBean, watermarkUrl = AppConfigHolder.getInstance().getSettings().modules?.live?.live_video_stage_left_watermark?.watermark_url, roomResponse = openLiveResponse))
        }
    }

    /**
     * Used instead of initData and initModules when the fragment is recreated from saved state.
     * Child fragments come back through the FragmentManager's own restore, so only the room entry
     * is repeated, without any OpenLiveResponse.
     */
    private fun initDataFromInstanceState() {
        val roomId = arguments?.getLong(ARG_ROOM_ID) ?: 0L
        val liveId = arguments?.getLong(ARG_LIVE_ID) ?: 0L
        // The mode falls back to 0 here, not to FAMILY_THREE as in initData and initModules.
        val mode = arguments?.getInt(ARG_MODE) ?: 0
        liveLogger.d(TAG, "on_background -> initDataFromInstanceState :: roomId = $roomId, liveId = $liveId, mode = $mode")
        // An open-live instance has no room id in its arguments, so its roomId is 0 and the method
        // returns without entering.
        if (!(roomId > 0L)) return
        val enterExt = arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt
        mRoomViewModel.enterLiveRoom(mode, liveId, roomId, LiveRoomConfig2(enterExt,
                extBean = mExtBean, watermarkUrl = AppConfigHolder.getInstance().getSettings().modules?.live?.live_video_stage_left_watermark?.watermark_url))
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed and
     * added again with the next view.
     */
    private fun initListener() {
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (LifecycleUtils.isFragmentAlive(this@LiveRoomFragment) && this@LiveRoomFragment.isAdded) {
                    // With the error overlay visible the room is finished directly. Otherwise the
                    // decision is left to requestExitRoom.
                    if (mBinding.layoutLiveRoomError.isVisible) {
                        finishRoom("click back")
                        return
                    }
                    mRoomViewModel.requestExitRoom()
                }
            }
        })
    }

    /**
     * Mounts the stage and the fixed set of room modules into their containers on a fresh start. A
     * module whose route does not yield a Fragment is skipped without error, and every other
     * module is still added.
     */
    private fun initModules() {
        val childFragmentManager = childFragmentManager
        // Same fallback rule as in initData: FAMILY_THREE only when arguments are null.
        val intArg = arguments?.getInt(ARG_MODE) ?: FamilyRoomType.FAMILY_THREE.value
        initStageView(intArg)
        val headFragment = childFragmentManager.findFragmentByTag("LiveRoomTopFragment")
        if (headFragment?.isAdded != true) {
            (Router.getFragment("/live/live_room_top_fragment") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.live_room_top_container,
                        it,
                        "LiveRoomTopFragment"
                    )
                    .commit()
            }
        }
        val fragment = childFragmentManager.findFragmentByTag("ChatMsgFragment")
        if (fragment?.isAdded != true) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.chat_msg_container,
                    ChatMsgFragment(),
                    "ChatMsgFragment"
                )
                .commit()
        }
        val roomInputFragment = childFragmentManager.findFragmentByTag("LiveRoomInputFragment")
        if (roomInputFragment?.isAdded != true) {
            (Router.getFragment("/live/live_room_input_fragment") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.live_room_input_container,
                        it,
                        "LiveRoomInputFragment"
                    )
                    .commit()
            }
        }
        val effectsFragment = childFragmentManager.findFragmentByTag("LiveTopEffectsFragment")
        if (effectsFragment?.isAdded != true) {
            (Router.getFragment("/live/live_top_effects") as? Fragment)?.let {
                childFragmentManager.beginTransaction().add(
                    R.id.top_effects_container,
                    it,
                    "LiveTopEffectsFragment"
                ).commit()
            }
        }
        val giftFragment = childFragmentManager.findFragmentByTag("LiveLordaNixFragment")
        if (giftFragment?.isAdded != true) {
            (Router.getFragment("/gift/gift_play_fragment") as? Fragment)?.let {
                childFragmentManager.beginTransaction().add(
                    R.id.gift_play_container,
                    it, "LiveLordaNixFragment").commit()
            }
        }
        val tipsFragment = childFragmentManager.findFragmentByTag("LiveRelationFragment")
        if (tipsFragment?.isAdded != true) {
            (Router.getFragment("/live/live_relationship") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.relation_container,
                        it,
                        "LiveRelationFragment"
                    )
                    .commit()
            }
        }
        childFragmentManager.beginTransaction()
            .add(
                R.id.side_effects_container,
                LiveSideEffectsFragment(),
                LiveSideEffectsFragment::class.java.simpleName
            )
            .commit()
        val fragment1 = childFragmentManager.findFragmentByTag("LiveTopMsgFragment")
        if (fragment1?.isAdded != true) {
            (Router.getFragment("/live/live_top_msg") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.top_msg_container,
                        it,
                        "LiveTopMsgFragment"
                    )
                    .commit()
            }
        }
        val teamFragment = childFragmentManager.findFragmentByTag("LiveSingleTeamFragment")
        if (teamFragment?.isAdded != true) {
            (Router.getFragment("/live/live_single_team") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.single_team_container,
                        it,
                        "LiveSingleTeamFragment"
                    )
                    .commit()
            }
        }
        val effectWealthLevelFragment =
            childFragmentManager.findFragmentByTag("RoomWealthLevelEffectFragment")
        if (effectWealthLevelFragment?.isAdded != true) {
            (Router.getFragment("/live/wealth_level_effect_fragment") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.wealth_level_effect_container,
                        it,
                        "RoomWealthLevelEffectFragment"
                    ).commit()
            }
        }
        val effectEnterRoomFragment = childFragmentManager.findFragmentByTag("LivePridaViaFragment")
        if (effectEnterRoomFragment?.isAdded != true) {
            (Router.getFragment("/live/live_enter_room_effect") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.enter_room_effect_container,
                        it,
                        "LivePridaViaFragment"
                    ).commit()
            }
        }
        val effectLevelUpFragment = childFragmentManager.findFragmentByTag("LiveDorroTiaEffectFragment")
        if (effectLevelUpFragment?.isAdded != true) {
            (Router.getFragment("/live/live_friend_level_effect") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.friend_level_effect_container,
                        it,
                        "LiveDorroTiaEffectFragment"
                    )
                    .commit()
            }
        }
        // This module is tagged with the full class name, not the simple name used for
        // LiveSideEffectsFragment or LiveAnniversaryFragment, so any lookup has to use getName as
        // well.
        val containerFragment = childFragmentManager.findFragmentByTag(
            EffectContainerFragment::class.java.name
        )
        if (containerFragment?.isAdded != true) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.effect_container,
                    EffectContainerFragment(),
                    EffectContainerFragment::class.java.name
                )
                .commit()
        }
        val taskMakerFragment = childFragmentManager.findFragmentByTag("LivePresenterTaskMakerFragment")
        if (taskMakerFragment?.isAdded != true) {
            (Router.getFragment("/live/live_presenter_task") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.presenter_task_maker_container,
                        it,
                        "LivePresenterTaskMakerFragment"
                    )
                    .commit()
            }
        }
        val presenterTaskFragment =
            childFragmentManager.findFragmentByTag("LivePresenterTaskFloatingFragment")
        if (presenterTaskFragment?.isAdded != true) {
            (Router.getFragment("/live/presenter_task_header_floating") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.presenter_task_floating_container,
                        it,
                        "LivePresenterTaskFloatingFragment"
                    ).commit()
            }
        }
        val dailyHornFragment = childFragmentManager.findFragmentByTag("QuadaDexButtonFragment")
        if (dailyHornFragment?.isAdded != true) {
            (Router.getFragment("/live/daily_honor_button_fragment") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.daily_honor_button_container,
                        it,
                        "QuadaDexButtonFragment"
                    ).commit()
            }
        }
        // The tag is the simple class name, so any lookup must use the same simple name.
        val simpleName = LiveAnniversaryFragment::class.java.simpleName
        val liveAnniversaryFragment = childFragmentManager.findFragmentByTag(simpleName)
        if (liveAnniversaryFragment?.isAdded != true) {
            LiveAnniversaryFragment().let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.anniversary_container,
                        it,
                        simpleName
                    )
                    .commit()
            }
        }
        if (childFragmentManager.findFragmentByTag("LiveTreasureBoxFragment")?.isAdded != true) {
            LiveTreasureBoxFragment().let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.treasure_box_container,
                        it,
                        "LiveTreasureBoxFragment"
                    )
                    .commit()
            }
        }
    }

    /**
     * The mode is only logged. The tag "LiveRoomStageFragment" is also the one removed and
     * re-added by the pip switch and searched by getTargetView and dismissDialogsWithClosed.
     */
    private fun initStageView(i1: Int) {
        liveLogger.i(TAG, "initStageView :: mode = $i1")
        val stageFragment = childFragmentManager.findFragmentByTag("LiveRoomStageFragment")
        if (stageFragment?.isAdded != true) {
            (Router.getFragment("/live/live_room_stage_fragment") as? Fragment)?.let {
                childFragmentManager.beginTransaction().add(
                    R.id.stage_container,
                    it,
                    "LiveRoomStageFragment"
                ).commit()
            }
        }
    }

    /**
     * Called from onViewCreated, after onCreateView has set _binding, so mBinding is readable in
     * each of these steps.
     */
    private fun initView() {
        initBackgroundImg()
        initViewModel()
        initListener()
        setSliderBottomPosition()
    }

    /**
     * Each flow is collected in its own child coroutine, so one suspended collector does not hold
     * up the others. All are cancelled with lifecycleScope when the fragment is destroyed.
     */
    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            // A close event finishes through the same two-phase finishRoom as every other exit
            // path.
            launch { mRoomViewModel.roomFinishFlow.collect {
                liveLogger.d(TAG,
                    "roomEvent:: handle close event")
                finishRoom("roomEvent-with-close")
            } }
            launch { mRoomViewModel.liveStoppedFlow.collect { handleLiveStopped() } }
            launch { mRoomViewModel.roomErrorFlow.collect {
                // A null or empty message hides the error layout; any other text shows it.
                if (it.isNullOrEmpty()) hideLiveRoomError() else showLiveRoomError(it)
            } }
            launch { mRoomViewModel.roomEnteredFlow.collect {
                // On room entry both modules are checked again, because the jalraLorClose and
                // subMode values come from the room that was just entered.
                initAudioModule()
                initBellaVexModule()
            } }
            launch { mRoomViewModel.jalraLorCloseFlow.collect {
                // True removes the audio fragment and false adds it if missing.
                if (it) removeAudioFragment() else initAudioModule()
            } }
            launch { mRoomViewModel.subModeFlow.collect { initBellaVexModule() } }
            launch { mRoomOperateViewModel.roomOperatesFlow.collect {
                // An empty list removes the operate fragment; a non-empty list replaces it with
                // one built from the new list.
                if (it.isEmpty()) hideOperateFragment() else showOperateFragment(it)
            } }
            launch { mRoomViewModel.exitRoomFlow.collect { showExitRoomDialog(it) } }
            launch { mRoomViewModel.leaveMicFlow.collect { showLeaveMicDialog(it) } }
            launch { mRoomViewModel.gameStartFlow.collect {
                addGameFragment(it.userIds, it.nicks, it.modes, it.avatars, it.id)
            } }
            launch { GameStartCollectJob(this@LiveRoomFragment).start() }
            launch { mRoomViewModel.gameEndFlow.collect { removeGameFragment() } }
            launch { collectRaffleGot() }
            // Every emission adds the single lazy gameListener to GameModule again;
            // removeGameFragment and onDestroy call GameModule.release.
            launch { mRoomViewModel.gameReadyFlow.collect { GameModule.addListener(gameListener) } }
            launch { mRoomViewModel.calteDexFlow.collect {
                addCalteDexFragment(it.roomId, it.liveId, it.mode)
            } }
            launch { mRoomViewModel.femaleTaskUrlFlow.collect { addFemaleTaskFragment(it) } }
            launch { mRoomViewModel.backgroundState.collect {
                mBinding.root.setBackgroundResource(it.backgroundRes)
            } }
            launch { mFaceStatusViewModel.noFaceFlow.collect {
                // The flag keeps a second dialog from opening while one is still showing.
                if (!isShowNoFaceTipDialog) showNoFaceTipDialog()
            } }
            launch { mFaceStatusViewModel.faceDetectedFlow.collect {
                if (it) isShowNoFaceTipDialog = false
            } }
            launch { mRoomViewModel.giftTargetFlow.collect {
                EffectViewModel.setTargetView(getTargetView(it))
            } }
            launch { mRoomViewModel.reportFlow.collect {
                // The flow's value is ignored; reportTargetId decides whom to report from the
                // current role and room mode.
                mRoomViewModel.report(reportTargetId())
            } }
            launch { mRoomViewModel.conversationFlow.collect {
                Router.showConversation(friendDialogFragmentManager, it)
            } }
            launch { mRoomViewModel.finishActivityFlow.collect { finishRoom(it) } }
            launch { mRoomViewModel.screenShotDetectFlow.collect {
                if (it) startScreenShotDetect() else stopScreenShotDetect()
            } }
            // Room info from mViewModel, including updates from receiveUpdateRoomInfoEvent,
            // reaches the main room view model here.
            launch { mViewModel.roomInfoFlow.collect { mRoomViewModel.updateRoom(it) } }
            launch { mRoomViewModel.micSeatChangedFlow.collect { initAudioModule() } }
            launch { CameraPermissionCollectJob(this@LiveRoomFragment).start() }
            launch { ChatMsgRoomCollectJob(this@LiveRoomFragment).start() }
            launch { collectWebDialog() }
            launch { DispatcherCollectJob(this@LiveRoomFragment).start() }
            launch { collectAddFriend() }
        }
    }

    /**
     * Does nothing for a null or empty URL, when the fragment has no host, or when the tagged task
     * fragment is already added. It also adds nothing if the route does not yield a Fragment.
     */
    private fun addFemaleTaskFragment(url: String?) {
        if (!url.isNullOrEmpty()) {
            if (host == null) return
            val tag = "FemaleTaskEnterFragment"
            val fragment = childFragmentManager.findFragmentByTag(tag)
            if (fragment?.isAdded == true) {
                return
            }
            val femaleTaskFragment = Router.getFragment("/main/female/task") as? Fragment
            if (femaleTaskFragment != null) {
                val arguments = Bundle()
                arguments.putString("female_task_url", url)
                femaleTaskFragment.arguments = arguments
                val beginTransaction = childFragmentManager.beginTransaction()
                beginTransaction.add(R.id.female_task_container, femaleTaskFragment, tag)
                beginTransaction.commit()
            }
        }
    }

    /**
     * Requests leaving the mic, then finishes after 500 ms in lifecycleScope. If the fragment is
     * destroyed within that delay, the finish call never runs.
     */
    private fun leaveMicAndFinish(c: ExitRoomInfo, s1: String) {
        mRoomViewModel.leaveMic()
        lifecycleScope.launch {
            delay(500)
            finishRoom(s1)
        }
    }

    /**
     * Skipped when already checked, when the source is blank or null, or when the user is the
     * presenter. For example, an audience member entering with source "feed" sets the flag and
     * sends one request, and a later initAudioModule call returns at the first check.
     */
    private fun postAutoBellaVexEvent(d: String?) {
        liveLogger.i(
            TAG,
            "apply_mic -> postAutoBellaVexEvent :: mCheckedAutoMic = $mCheckedAutoMic, source = $d"
        )
        if (mCheckedAutoMic || StringUtils.isBlankOrNull(d)) {
            return
        }
        if (mRoomViewModel.isCurrentUserPresenter()) return
        // The flag is set before the request starts, so a call arriving while the request is still
        // running also returns early.
        mCheckedAutoMic = true
        lifecycleScope.launch {
            val room = mRoomViewModel.getCurrentRoom() ?: return@launch
            // A null result from requestAutoBellaVex means nothing is posted.
            val req = mViewModel.requestAutoBellaVex(room.roomId, room.liveId, room.mode, d) ?: return@launch
            // Posts the request returned by requestAutoBellaVex to EventBus from the main thread.
            withContext(Dispatchers.Main) {
                liveLogger.d(
                    TAG,
                    "on_background -> postAutoBellaVexEvent :: postEvent = $req, roomId = ${room.roomId}"
                )
                EventBusHelper.post(req)
            }
        }
    }

    /**
     * Runs the removal in lifecycleScope and only while the fragment is alive and added. The audio
     * container is left as it is.
     */
    internal fun removeAudioFragment() {
        if (LifecycleUtils.isFragmentAlive(this) && isAdded) {
            lifecycleScope.launch {
                val fragmentManager = childFragmentManager
                val jalraLorFragment =
                    fragmentManager.findFragmentByTag("JalraLorFragment")
                if (jalraLorFragment != null && jalraLorFragment.isAdded) {
                    fragmentManager.beginTransaction().remove(jalraLorFragment).commit()
                }
            }
        }
    }

    /**
     * Releases the game module and makes the cover views and slider visible again before removing
     * the game fragment. Nothing happens unless the fragment is alive and added.
     */
    fun removeGameFragment() {
        if (LifecycleUtils.isFragmentAlive(this) && isAdded) {
            GameModule.release()
            mBinding.gameCoveredTopView.visibility = View.VISIBLE
            mBinding.gameCoveredBottomView.visibility = View.VISIBLE
            mBinding.sliderLayout.visibility = View.VISIBLE
            val fragmentManager = childFragmentManager
            val gameFragment = fragmentManager.findFragmentByTag("LiveRoomGameFragment")
            if (gameFragment != null && gameFragment.isAdded) {
                fragmentManager.beginTransaction().remove(gameFragment).commit()
            }
        }
    }

    /**
     * A presenter in a LIVE_ROOM or MATCHMAKING_ROOM reports whoever sits on video seat 2 (null if
     * that seat is empty). A presenter in any other mode reports nobody, and everyone else reports
     * the presenter's id.
     */
    internal fun reportTargetId(): String? {
        return if (mRoomViewModel.isCurrentUserPresenter()) {
            when (mRoomViewModel.roomLiveData.value?.mode) {
                FamilyRoomType.LIVE_ROOM.value -> {
                    mRoomViewModel.findVideoSeat(2)?.member?.id
                }
                FamilyRoomType.MATCHMAKING_ROOM.value -> {
                    mRoomViewModel.findVideoSeat(2)?.member?.id
                }
                else -> {
                    null
                }
            }
        } else {
            mRoomViewModel.getPresenter().id
        }
    }

    /**
     * Measures the slider after its first global layout and passes the height to EffectViewModel.
     * The listener removes itself first, so it runs once; if the binding is gone by then, 0 is
     * passed.
     */
    private fun setSliderBottomPosition() {
        _binding?.sliderLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                _binding?.sliderLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val sliderHeight = _binding?.sliderLayout?.height ?: 0
                EffectViewModel.setSliderHeight(sliderHeight)
            }
        })
    }

    /**
     * Decides in order: in a game, offer to end it; canFinish with a blank title, exit without a
     * dialog; not resumed, do nothing; room event state with content, show the close dialog;
     * otherwise show the confirm dialog. For example, canFinish with title "" for an audience
     * member on a mic seat leads to leaveMicAndFinish.
     */
    private fun showExitRoomDialog(b: ExitRoomInfo) {
        if (b.isInGame) {
            UiKitTextHintDialog(
                requireContext())
                .setTitleText(b.title)
                .setPositiveText(ResourceHelper.getString(this, R.string.live_room_end_game))
                .setNegativeText(ResourceHelper.getString(this, R.string.live_room_cancel))
                .setOnClickListener(object : UiKitTextHintDialog.OnClickListener {
                    override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                        // Both ids come from the last game start value and are null when none has
                        // been recorded.
                        mRoomViewModel.endGame(
                            mRoomViewModel.getLiveGameStart().value?.gameId,
                            mRoomViewModel.getLiveGameStart().value?.gameRoomId
                        )
                    }

                    override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                    }
                })
                .show()
            return
        }
        if (b.canFinish && StringUtils.isBlankOrNull(b.title)) {
            // Only a presenter of a non-family room finishes at once. A family room presenter
            // falls through to the mic seat check like any member.
            if (mRoomViewModel.isCurrentUserPresenter() && mRoomViewModel.getCurrentRoom()?.isFamilyRoom() != true) {
                finishRoom("exitDialog-noMessage")
                return
            }
            if (mRoomViewModel.isSelfOnMicSeat()) {
                leaveMicAndFinish(b, "exitDialog-noMessage-onStage")
                return
            }
            finishRoom("exitDialog-noMessage")
            return
        }
        // Title dialogs are not shown while the fragment is not resumed, and that exit request is
        // dropped.
        if (!isResumed) return
        // The role is picked in the order presenter, video seat, room seat, none. It is combined
        // with the room mode and TAG into the dialog's track title as role_mode_exitRoom/TAG, with
        // mode 0 when no room is set.
        val c: RoomRole
        if (mRoomViewModel.isCurrentUserPresenter()) {
            c = RoomRole.PRESENTER
        } else if (mRoomViewModel.isSelfOnVideoSeat()) {
            c = RoomRole.GUEST
        } else if (mRoomViewModel.isSelfOnRoomSeat()) {
            c = RoomRole.MIC_AUDIENCE
        } else {
            c = RoomRole.NONE
        }
        val id = c.toString()
        val mode = mRoomViewModel.getCurrentRoom()?.mode ?: 0
        val e = "${id}_${mode}_exitRoom/${TAG}"
        // The close dialog is used only when the room event state is true and content is present.
        // Its callback quits only when it reports true.
        if (mRoomViewModel.getRoomEventState().value && !StringUtils.isBlankOrNull(b.content)) {
            LiveRoomCloseDialog.show(childFragmentManager, b.title, b.content) { p1: Boolean ->
                if (p1) {
                    closeAndQuit(b)
                }
            }
            return
        }
        val dialog = UiKitTextHintDialog(
            requireContext())
            .setTitleText(b.title)
        if (!StringUtils.isBlankOrNull(b.content)) {
            dialog.setContentText(b.content ?: "")
            dialog.setContentGravity(17)
        }
        val createDialog: UiKitTextHintDialog = dialog.setPositiveText(
            ResourceHelper.getString(this, R.string.live_room_confirm_exit),
        ).setNegativeText(
            ResourceHelper.getString(this, R.string.live_room_cancel),
        ).setTrackTitle(e)
            .setOnClickListener(object : UiKitTextHintDialog.OnClickListener {
                override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                    closeAndQuit(b)
                }

                override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                }
            })
        createDialog.show()
        // The content view is restyled after show() and only when content text was set above.
        if (!StringUtils.isBlankOrNull(b.content)) {
            val textView = createDialog.getContentTextView()
            textView.textSize = 16f
            textView.setTextColor(Color.parseColor("#FE6666"))
        }
    }

    /**
     * Dropped while not resumed. Confirming calls leaveMic without a target id.
     */
    private fun showLeaveMicDialog(b: LeaveMicInfo) {
        if (!isResumed) return
        UiKitTextHintDialog(
            requireContext())
            .setTitleText(b.title)
            .setPositiveText("OK")
            .setNegativeText("Cancel")
            .setOnClickListener(object : UiKitTextHintDialog.OnClickListener {
                override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                    mRoomViewModel.leaveMic()
                }

                override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                }
            })
            .show()
    }

    /**
     * Counterpart of hideLiveRoomError. While this layout is visible, a back press finishes the
     * room directly.
     */
    private fun showLiveRoomError(s1: String?) {
        mBinding.layoutLiveRoomError.visibility = View.VISIBLE
        mBinding.tvLiveRoomError.text = s1
    }

    /**
     * Shown on the top activity instead of this fragment's own. When there is none, or it is not
     * an AppCompatActivity, the flag stays false and the next noFace emission tries again. A
     * countdown timeout confirms and a cancel reports cancellation to the view model.
     */
    private fun showNoFaceTipDialog() {
        val activity = AppContextHolder.getTopActivity()
        if (activity == null || activity !is AppCompatActivity) return
        val dialog = LiveNoFaceTipDialog(activity)
        dialog.show()
        dialog.setOnDismissListener { isShowNoFaceTipDialog = false }
        dialog.setListener(object : LiveNoFaceTipDialog.CountdownListener {
            override fun onTimeout() {
                mRoomViewModel.onNoFaceTipConfirm()
            }

            override fun onCancelled() {
                mRoomViewModel.onNoFaceTipCancel()
            }
        })
        // The flag is set only after the dialog and its listeners are in place; the dismiss
        // listener is what clears it.
        isShowNoFaceTipDialog = true
    }

    /**
     * Uses replace, so each non-empty list swaps out the previous operate fragment instead of
     * stacking another. The list is copied into an ArrayList because putParcelableArrayList takes
     * an ArrayList.
     */
    private fun showOperateFragment(list: List<RoomOperateBean>) {
        _binding?.operateContainer?.isVisible = true
        val operateFragment = LiveRoomOperateFragment()
        val arguments = Bundle()
        val alist = mutableListOf<RoomOperateBean>()
        alist.addAll(list)
        arguments.putParcelableArrayList("room_operates", ArrayList(alist))
        operateFragment.arguments = arguments
        val beginTransaction = childFragmentManager.beginTransaction()
        val simpleName = LiveRoomOperateFragment::class.java.simpleName
        beginTransaction.replace(
            R.id.operate_container,
            operateFragment, simpleName
        )
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * Registered in onCreate with recursive set to true, so it also sees fragments nested inside
     * child fragments. Each one is removed through its own parent manager.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
            super.onFragmentAttached(fm, fragment, context)
            val tag = TAG
            liveLogger.d(
                tag, "Fragment attached: ${fragment::class.java.simpleName}")
            val isPipFrame =
                fragment is RoomVideoPipFrameFragment || fragment is RoomVideoFrameFragment
            // While in picture-in-picture only the video frames may stay attached.
            if (inPip && !(isPipFrame)) {
                fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }

        override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentDetached(fm, fragment)
            liveLogger.d(
                TAG, "Fragment detached: ${fragment::class.java.simpleName}")
        }
    }

    /**
     * Notifications whose file no longer exists on disk are ignored.
     */
    private val screenShotObserver: ScreenShotListener = object : ScreenShotListener {
        override fun onScreenShot(info: ScreenShotInfo) {
            if (!File(info.path).exists()) {
                return
            }
            // Detection pauses while the event is tracked and its preview is shown; the preview
            // resumes it once it slides out or is reported.
            stopScreenShotDetect()
            // Tracking and ScreenShotObserverCoroutine run on Dispatchers.Default in
            // lifecycleScope, so they stop if the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.Default) {
                val room = mRoomViewModel.getCurrentRoom()
                Analytics.get().track("live_screen_shot") {
                    put("section_key", room?.mode?.toString().orEmpty())
                    // The owner field takes one of two fixed labels depending on whether the
                    // current user is the presenter.
                    put("owner", if (mRoomViewModel.isCurrentUserPresenter()) "创建者" else "非创建者")
                    put("live_id", (room?.liveId ?: 0L).toString())
                    put("room_presenter_id", mRoomViewModel.getPresenter().id.orEmpty())
                    put("path", info.path)
                }

                ScreenShotObserverCoroutine(info, this@LiveRoomFragment).run()
            }
        }
    }

    /**
     * Called from onStart and when screenShotDetectFlow emits true. The key "live_room" must match
     * the one passed to stopDetect.
     */
    fun startScreenShotDetect() {
        liveLogger.e(
            TAG,
            "startScreenShotDetect :: ${LiveRoomFragment::class.java.simpleName}"
        )
        ScreenShotDetector.addListener(screenShotObserver)
        ScreenShotDetector.startDetect("live_room")
    }

    /**
     * Called from onStop, when screenShotDetectFlow emits false, and when a screenshot is being
     * handled.
     */
    private fun stopScreenShotDetect() {
        liveLogger.e(
            TAG,
            "stopScreenShotDetect :: ${LiveRoomFragment::class.java.simpleName}"
        )
        ScreenShotDetector.removeListener(screenShotObserver)
        ScreenShotDetector.stopDetect("live_room")
    }

    /**
     * Called from onDestroy with the room still held by the view model. It sends the room id, live
     * id, mode and the inviter id from the enter extension to the recommend route, and does
     * nothing when there is no current room.
     */
    private fun updateRecommendRoom() {
        val room = mRoomViewModel.getCurrentRoom() ?: return
        liveLogger.i(
            TAG,
            "updateRecommendRoom :: roomId = ${room.roomId}, liveId = ${room.liveId}, mode = ${room.mode}"
        )
        Router.navigate("/live_tab/update_recommend_room", "room_id" to room.roomId, "live_id" to room.liveId, "mode" to room.mode, "follow" to mRoomViewModel.getEnterRoomExt()?.fromWhoId)
    }

    /**
     * Public entry for other screens to take a given member off the mic; it only delegates to the
     * view model.
     */
    fun leaveMic(targetId: String) {
        mRoomViewModel.leaveMic(targetId)
    }

    /**
     * Each registration here is undone in onDestroy. Because EventBus delivers sticky events on
     * register, receiveUpdateRoomInfoEvent can run here before any view exists, which is why it
     * touches only view models.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ExtraTracker.bind(ExtraTracker.create())
        EventBusHelper.register(this)
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
        liveLogger.d(TAG, "on_background -> onCreate ::")
    }

    /**
     * A fresh start runs initData and initModules. A restore only enters the room again, because
     * saved child fragments are rebuilt by the FragmentManager.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = LiveRoomBinding2.inflate(layoutInflater, viewGroup, false)
            liveLogger.d(TAG, "on_background -> onCreateView :: _binding")
        }
        if (savedInstanceState == null) {
            initData()
            initModules()
        } else {
            initDataFromInstanceState()
        }
        liveLogger.d(TAG, "on_background -> onCreateView :: savedInstanceState is null = ${savedInstanceState == null}")
        return _binding?.root
    }

    /**
     * The callbacks are unregistered first, then the recommend room is reported while the current
     * room is still readable, then tracker, EventBus, handler and shared room state are cleared.
     */
    override fun onDestroy() {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        updateRecommendRoom()

        ExtraTracker.bind(null)

        super.onDestroy()
        EventBusHelper.unregister(this)
        mHandle?.removeCallbacksAndMessages(null)
        mHandle = null
        // RoomLauncher and LiveRoomState keep the room, its pip listener and the picture-in-picture
        // flag outside this fragment. They are cleared here so a later room does not see stale state.
        RoomLauncher.currentRoom = null
        LiveRoomState.pipListener = null
        RoomLauncher.minimized = false
        GiftAnimator.reset()
        GameModule.release()
    }

    /**
     * Reacts only when the same room and mode is relaunched without a response. For example,
     * current room 10 in mode 3 with an intent of (10, any, 3, ext, null) resets the flag and
     * retries auto-apply with ext.source. A different room, a non-positive id or any response
     * returns.
     */
    fun onNewIntent(
        l1: Long,
        l2: Long,
        i1: Int,
        ext: EnterRoomExt? = null,
        response: OpenLiveResponse? = null
    ) {
        liveLogger.d(
            TAG,
            "on_background -> onNewIntent :: roomId = $l1, liveId = $l2, mode = $i1"
        )
        if (!LifecycleUtils.isFragmentAlive(this)) return
        val currentRoom = mRoomViewModel.getCurrentRoom()
        if (currentRoom == null || response != null || !(l1 > 0L) || currentRoom.roomId != l1 || currentRoom.mode != i1) {
            return
        }
        // Clearing the flag lets postAutoBellaVexEvent run once more for this intent.
        mCheckedAutoMic = false
        postAutoBellaVexEvent(ext?.source)
    }

    /**
     * Once pipExit is set, later changes are ignored. inPip is updated before the swap, so the
     * lifecycle callback already applies the new mode to fragments attached by this transaction.
     */
    override fun onPictureInPictureModeChanged(inPip: Boolean) {
        super.onPictureInPictureModeChanged(inPip)
        if (pipExit) return
        this.inPip = inPip
        RoomLauncher.minimized = inPip
        liveLogger.i(TAG, "onPictureInPictureModeChanged :: isInPictureInPictureMode = $inPip")

        val room = mRoomViewModel.getCurrentRoom()
        if (room != null) {
            PipTracker.onPipModeChanged(room.roomId.toString(), room.liveId.toString(), inPip)
        }

        mBinding.pipContainer.isVisible = inPip

        // The pip frame and the stage are both removed and the one for the new mode is added in a
        // single transaction. Leaving pip builds a new stage fragment from the router, and if the
        // route yields nothing, no stage is added.
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        listOf("RoomVideoPipFragment", "LiveRoomStageFragment").forEach { tag ->
            fragmentManager.findFragmentByTag(tag)
                ?.let { fragment -> transaction.remove(fragment) }
        }
        if (inPip) {
            transaction.add(R.id.video_pip_container, RoomVideoPipFrameFragment(), "RoomVideoPipFragment")
        } else {
            (Router.getFragment("/live/live_room_stage_fragment") as? Fragment)
                ?.let { stageFragment -> transaction.add(R.id.stage_container, stageFragment, "LiveRoomStageFragment") }
        }
        transaction.commit()
    }

    /**
     * The room is reactivated only on the first resume that follows a state save.
     */
    override fun onResume() {
        super.onResume()
        if (isExecuteOnSaveInstanceState) {
            mRoomViewModel.setRoomActive(true)
            isExecuteOnSaveInstanceState = false
        }
    }

    /**
     * The presenter id is saved for onViewStateRestored. The room is marked inactive unless it is
     * minimized into pip, so a pip room stays active while the activity is in the background.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("room_presenter_id", mRoomViewModel.getPresenter().id)
        super.onSaveInstanceState(outState)
        isExecuteOnSaveInstanceState = true
        val isPip = RoomLauncher.minimized
        liveLogger.i(TAG, "exit_api -> onSaveInstanceState :: false, isPip = $isPip")
        if (!isPip) mRoomViewModel.setRoomActive(false)
    }

    /**
     * Detection is paired with onStop, so it only runs while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        startScreenShotDetect()
    }

    override fun onStop() {
        super.onStop()
        // Stopping while in pip requests an exit and sets pipExit, so later pip callbacks do not
        // swap fragments back.
        if (inPip) {
            liveLogger.d(TAG, "onStop :: pipExit")
            pipExit = true
            mRoomViewModel.requestExitRoom()
        }
        stopScreenShotDetect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        EventBusHelper.post(
            EventScrollRoom(
                false
            )
        )
        // Left, right and bottom padding follow the system bar insets, while top padding stays 0.
        // Returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { view: View, v: WindowInsetsCompat ->
            view.updatePadding(
                left = v.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                top = 0,
                right = v.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                bottom = v.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            v
        }
    }

    /**
     * The presenter id is read before super so it comes from the same bundle that
     * onSaveInstanceState filled, then the room is restored against the host activity.
     */
    override fun onViewStateRestored(bundle: Bundle?) {
        val presentId = bundle?.getString("room_presenter_id")
        super.onViewStateRestored(bundle)
        activity?.let { mRoomViewModel.restoreRoom(it, presentId) }
    }

    /**
     * Ignored unless the fragment is alive and added. Keyboard up gives the chat background, a top
     * margin of -240 dp and a bottom margin of keyboard height plus 50 dp (280 dp when the height
     * is 0). Keyboard down gives no background, a top margin of 5 dp and a bottom margin of 50 dp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSoftKeyEvent(event: EventSoftKey) {
        if (!LifecycleUtils.isFragmentAlive(this) || !isAdded) return
        mBinding.chatMsgLayout.also {
            it.setBackgroundResource(
                R.drawable.chat_msg_soft_key_bg
                    .takeIf { event.up } ?: 0
            )
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = DensityUtils.dp2px(if (event.up) -240 else 5)
            // keyBoardHeight is used as it is, without dp conversion, while the 280 dp fallback is
            // converted. For example, a height of 900 gives 900 plus dp2px(50).
            val newBottomMargin = if (event.keyBoardHeight > 0) event.keyBoardHeight
            else DensityUtils.dp2px(280)
            layoutParams.bottomMargin = if (event.up) newBottomMargin + DensityUtils.dp2px(50)
            else DensityUtils.dp2px(50)
            it.layoutParams = layoutParams
        }
        // Raised elevation while the keyboard is up lifts the chat parent above its siblings.
        mBinding.chatMsgParentLayout.elevation = if (event.up) 10.0f else 0.0f
    }

    /**
     * Sticky, so an event posted before registration is still delivered. When the event's live id
     * matches the current room, that room is pushed again; otherwise a LiveRoom is built from the
     * event's mode, live id and room id with empty text fields and passed with delayDuration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveUpdateRoomInfoEvent(event: EventUpdateRoomInfo) {
        if (!LifecycleUtils.isFragmentAlive(this) || !isAdded) return
        val room = mRoomViewModel.getCurrentRoom()

        Analytics.get().track("/feature/live/apply_mic/update_room_event") {
            put("event_live_id", event.liveId)
            put("current_live_id", room?.liveId ?: 0L)
        }

        if (room != null && room.liveId == event.liveId) {
            mViewModel.updateRoom(room)
        } else {
            mViewModel.updateRoom(
                LiveRoom(
                    event.mode,
                    event.liveId,
                    event.roomId,
                    "",
                    "",
                    "",
                ),
                event.delayDuration
            )
        }
        // Removing the sticky event after handling keeps it from being delivered again on a later
        // registration.
        EventBusHelper.removeStickyEvent(event)
    }

    /**
     * Opens the member card for the event's target id in this fragment's child manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLiveMemberCard(event: EventShowLiveMemberCard) {
        liveLogger.d(TAG, "event showLiveMemberCard targetId = ${event.targetId}")
        LiveMemberCardDialog.show(
            event.targetId,
            fgManager = childFragmentManager
        )
    }

    companion object {
        /**
         * Simple class name used as the log tag and inside the exit dialog's track title.
         */
        private val TAG = LiveRoomFragment::class.java.simpleName

        /**
         * The response is stored only when it is non-null. Without it, ARG_ROOM_RESPONSE is
         * absent, which is the case in which initAudioModule attempts auto-apply. The
         * high-priority flag comes from ext and is false when ext is null.
         */
        fun newInstance(
            l1: Long, l2: Long, mode: Int, ext: EnterRoomExt?, response: OpenLiveResponse?
        ): LiveRoomFragment {
            val fragment = LiveRoomFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_MODE, mode)
            bundle.putLong(ARG_ROOM_ID, l1)
            bundle.putLong(ARG_LIVE_ID, l2)
            bundle.putSerializable(ARG_ENTER_ROOM_EXT, ext)
            bundle.putBoolean(ARG_HIGH_PRIORITY_MEMBER, ext?.isHighPriorityMember ?: false)
            response?.let { bundle.putSerializable(ARG_ROOM_RESPONSE, it) }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Carries no room or live id. ARG_IS_OPEN_LIVE sends initData to openLiveRoom, and after a
         * restore initDataFromInstanceState returns because the room id reads as 0.
         */
        fun newOpenLiveInstance(mode: Int, c: Boolean): LiveRoomFragment {
            val fragment = LiveRoomFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_MODE, mode)
            bundle.putBoolean(ARG_IS_OPEN_LIVE, true)
            bundle.putBoolean(ARG_HIGH_PRIORITY_MEMBER, c)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Argument keys written by the two factory methods and read by initData,
         * initDataFromInstanceState, initAudioModule, finishRoom and the lazy fields.
         */
        const val ARG_ENTER_ROOM_EXT = "arg_enter_room_ext"
        const val ARG_HIGH_PRIORITY_MEMBER = "arg_high_priority_member"
        const val ARG_IS_OPEN_LIVE = "arg_is_open_live"
        const val ARG_LIVE_ID = "arg_live_id"
        const val ARG_MODE = "arg_mode"
        const val ARG_ROOM_ID = "arg_room_id"
        const val ARG_ROOM_RESPONSE = "arg_room_response"
    }
}
