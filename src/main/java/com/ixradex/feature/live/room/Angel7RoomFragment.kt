/*
 * Runs one live room page from the fragment's arguments, either opening a new live show or
 * entering an existing room, then stacks the room's child fragments (stage, chat, input, effects,
 * treasure box and others) into its layout. View model flows drive what the page does next: they
 * show dialogs, swap the game, operate and CalteDex fragments, and decide when to leave. Every
 * exit funnels through finishRoom, which hands the exit to LiveRoomViewModel first and finishes
 * the activity only once the view model reports isFinishing or the room mode changes.
 * Picture-in-picture swaps the stage for a video-only fragment, and a lifecycle callback removes
 * any other child attached in that mode. EventBus stays registered from onCreate to onDestroy for
 * keyboard, room update and member card events.
 */
package com.ixradex.feature.live.room

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.storage.AppContextHolder as ActivityStack
import util.ActivityUtils as RecomIdUtil
import app.event.EventShowLiveMemberCard as ShowMemberCardEvent
import com.ixradex.feature.live.room.jalralor.JalraLorFragment
import com.ixradex.feature.live.room.bean.RoomOperateBean
import com.ixradex.feature.live.room.caltedex.LiveRoomCalteDexFragment
import com.ixradex.feature.live.room.stage.RoomVideoFrameFragment
import com.ixradex.feature.live.room.stage.RoomVideoPipFrameFragment
import com.ixradex.feature.live.room.ui.LiveNoFaceTipDialog
import com.ixradex.feature.live.room.ui.LiveRoomCloseDialog
import com.ixradex.feature.live.sideefects.LiveSideEffectsFragment
import com.ixradex.feature.live_angel7.room.stage.fragment.Angel7RoomStageFragment
import com.ixradex.feature.live_angel7.room.stage.fragment.PrilaFen7VideoFragment
import app.live.room.RoomMember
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
import appconfig.AppConfigHolder as AppConfigManager
import databinding.FragmentAngel7RoomBinding
import app.live.room.LiveRoomConfig2 as EnterRoomParams
import enterroom.GuideInfo
import eventbus.EventBusHelper as EventBusManager
import exitroom.LeaveMicInfo as LeaveMicTip
import exitroom.ExitRoomInfo as RoomExitInfo
import util.DensityUtils as DensityUtil
import utils.LifecycleUtils as FragmentUtil
import game.GameListener
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import live.LiveLog
import live.repo.LiveRoomState
import app.res3.RoomViewModel2 as LiveRoomInfoViewModel
import live.R
import app.res3.RoomViewModel as RoomOperateViewModel
import app.liveroom2.RoomFaceStatusViewModel as FaceStatusViewModel
import app.liveroom2.LiveRoomViewModel
import animation.GiftAnimator as LiveMediaManager
import room.RoomType as LiveRoomMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import page.PageKeyHolder
import pip.PipTracker as PipModeReporter
import app.i18n.ResourceHelper as ResUtil
import roomrole.RoomRole as LiveUserRole
import app.live.room2.isMultiMicRoom
import router.Router
import analytics.Analytics as Tracker
import app.text.StringUtils as StringUtil

/**
 * Angel7房间页
 */
@SensorsDataIgnoreTrackAppViewScreen
class Angel7RoomFragment : BaseLiveContainerFragment() {

    /**
     * Used as the log tag and also as the last part of the track key built for the exit dialog.
     */
    private val TAG = Angel7RoomFragment::class.java.simpleName

    /**
     * Inflated once in onCreateView and reused if the view is created again.
     */
    internal var _binding: FragmentAngel7RoomBinding? = null
    /**
     * checkNotNull throws IllegalStateException when the binding is null, so only read this while
     * a view exists.
     */
    internal val mBinding get() = checkNotNull(_binding)

    /**
     * All four view models come from Koin's viewModel() and are scoped to this fragment, so they
     * outlive view recreation but not the fragment itself.
     */
    internal val mRoomViewModel: LiveRoomViewModel by viewModel()
    internal val mViewModel: LiveRoomInfoViewModel by viewModel()
    private val mRoomOperateViewModel: RoomOperateViewModel by viewModel()
    private val mFaceStatusViewModel: FaceStatusViewModel by viewModel()
    /**
     * Set in onStop when the page stops while in picture-in-picture; once true,
     * onPictureInPictureModeChanged ignores every later change.
     */
    private var pipExit = false

    /**
     * Main-looper handler; onDestroy clears all of its pending callbacks and drops the reference.
     */
    private var mHandle: Handler? = Handler(Looper.getMainLooper())

    /**
     * Set in onSaveInstanceState and cleared in the next onResume, so the room is reactivated just
     * once after each state save.
     */
    private var isExecuteOnSaveInstanceState = false
    /**
     * Mirrors the latest picture-in-picture mode; read by the child lifecycle callback and by
     * onStop.
     */
    private var inPip = false

    /**
     * Lazy, so the arguments are read on first use; false when the fragment has no arguments.
     */
    private val highPriorityMember: Boolean by lazy {
        arguments?.getBoolean(ARG_HIGH_PRIORITY_MEMBER) ?: false
    }

    /**
     * The recomId comes from RecomIdUtil.getRecomId(this) when that is non-empty, otherwise from
     * the EnterRoomExt argument, otherwise "". Example: the util returns "" and the argument
     * carries recomId "r1", so ExtBean gets "r1".
     */
    internal val mExtBean: ExtBean by lazy {
        ExtBean(
            if (StringUtil.isEmpty(RecomIdUtil.getRecomId(this))) {
                arguments?.run {
                    getSerializable(ARG_ENTER_ROOM_EXT).let { it as? EnterRoomExt }
                }?.recomId ?: ""
            } else {
                RecomIdUtil.getRecomId(this@Angel7RoomFragment) ?: ""
            }
        )
    }

    /**
     * Passed to GameModule.createGameFragment in addGameFragment; the game's bubble and finish
     * callbacks go straight to LiveRoomViewModel.
     */
    private val gameListener: GameListener by lazy {
        object : GameListener {
            override fun onGameBubble(
                bubbleUrl: String?,
                gameId: String?,
                gameRoomId: String?,
                width: String?,
                height: String?
            ) {
                mRoomViewModel.updateGameStart(bubbleUrl, gameId, gameRoomId, width, height)
            }

            override fun finishGame(extra: String?) {
                mRoomViewModel.updateGameFinish(extra)
            }
        }
    }

    /**
     * Registered recursively in onCreate, so it sees nested children of child fragments as well as
     * direct ones.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            super.onFragmentAttached(fm, f, context)
            LiveLog.logger().d(TAG, "Fragment attached: ${f.javaClass.simpleName}")
            // Only the two video frame types may stay while in picture-in-picture; the check runs
            // on every attach.
            val isAllow = f is RoomVideoPipFrameFragment || f is RoomVideoFrameFragment
            // 画中画时只保留视频画面
            if (inPip && !isAllow) {
                // Removes through the fragment's own parent manager, which also works for nested
                // children. commitAllowingStateLoss keeps an attach after the state save from
                // throwing.
                f.parentFragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()
            }
        }

        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            super.onFragmentDetached(fm, f)
            LiveLog.logger().d(TAG, "Fragment detached: ${f.javaClass.simpleName}")
        }
    }

    /**
     * Guards against stacking no-face dialogs: showNoFaceTipDialog sets it after showing, and the
     * dialog's dismiss listener clears it.
     */
    private var isShowNoFaceTipDialog = false

    /**
     * A new page key is made per room page and cleared in onDestroy. EventBus registration here,
     * not in onCreateView, keeps subscribers alive across view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageKeyHolder.setPageKey(PageKeyHolder.createPageKey())
        EventBusManager.register(this)
        // The true flag makes the callback recursive; onDestroy unregisters it before the fragment
        // is torn down.
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = FragmentAngel7RoomBinding.inflate(
                inflater, container, false
            )
        }
        // On a fresh start the room data is loaded and child fragments are added. On restore the
        // FragmentManager brings the added children back itself, so only the room is re-entered.
        if (savedInstanceState == null) {
            initData()
            initModules()
        } else {
            initDataFromInstanceState()
        }
        return _binding?.root
    }

    /**
     * Runs initView first so the view model collectors and back handling exist before the scroll
     * event is posted and insets arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Posts false here; handleLiveStopped posts true for non-presenters when the live ends.
        EventBusManager.post(EventScrollRoom(false))
        // Side and bottom system bar insets become padding on the root. The top inset becomes a
        // top margin on liveRoomRootLayout instead, so the root's background still reaches under
        // the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            val rootLayout = mBinding.liveRoomRootLayout
            val layoutParams = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = systemBars.top
            rootLayout.layoutParams = layoutParams
            // The insets are returned unconsumed so child views can still read them.
            insets
        }
    }

    /**
     * Uses ARG_IS_OPEN_LIVE to choose between opening a new live show and entering a known room,
     * based on the arguments from newOpenLiveInstance or newInstance.
     */
    private fun initData() {
        val isOpenLive = arguments?.getBoolean(ARG_IS_OPEN_LIVE) ?: false
        // Bundle.getInt returns 0 for a missing key, so the FAMILY_THREE fallback only applies
        // when there are no arguments at all.
        val mode = arguments?.getInt(ARG_MODE) ?: LiveRoomMode.FAMILY_THREE.value
        if (isOpenLive) {
            mRoomViewModel.openLiveRoom(mode, mExtBean, highPriorityMember)
        } else {
            // Missing ids read as 0 from a present bundle and as 0L when arguments are null.
            val roomId = arguments?.getLong(ARG_ROOM_ID) ?: 0L
            val liveId = arguments?.getLong(ARG_LIVE_ID) ?: 0L
            val enterRoomExt = arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt
            // The class-typed getSerializable exists from API 33; older versions use the untyped
            // call with a safe cast, so a value of another type becomes null.
            val response = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(
                    ARG_ROOM_RESPONSE,
                    OpenLiveResponse::class.java
                )
            } else {
                arguments?.getSerializable(
                    ARG_ROOM_RESPONSE,
                ) as? OpenLiveResponse
            }
            // The watermark URL is read through a chain of nullable config fields and is null if
            // any level is missing. The prefetched room response travels with the enter
            // parameters.
            mRoomViewModel.enterLiveRoom(
                mode, liveId, roomId, EnterRoomParams(
                    enterRoomExt,
                    extBean = mExtBean,
                    watermarkUrl = AppConfigManager.getInstance().getConfig().modules?.live?.live_video_stage_left_watermark?.watermark_url,
                    roomResponse = response,
                )
            )
        }
    }

    /**
     * The restore path re-enters the room from arguments alone. Unlike initData it has no
     * open-live branch, falls back to mode 0, and passes no room response.
     */
    private fun initDataFromInstanceState() {
        val roomId = arguments?.getLong(ARG_ROOM_ID) ?: 0L
        val liveId = arguments?.getLong(ARG_LIVE_ID) ?: 0L
        val mode = arguments?.getInt(ARG_MODE) ?: 0
        LiveLog.logger().d(
            TAG,
            "on_background -> initDataFromInstanceState :: roomId = $roomId, liveId = $liveId, mode = $mode"
        )
        // Example: a page built by newOpenLiveInstance has no ARG_ROOM_ID, so getLong gives 0 and
        // nothing is re-entered.
        if (roomId <= 0L) {
            return
        }
        val enterRoomExt = arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt
        mRoomViewModel.enterLiveRoom(
            mode, liveId, roomId, EnterRoomParams(
                enterRoomExt,
                extBean = mExtBean,
                watermarkUrl = AppConfigManager.getInstance().getConfig().modules?.live?.live_video_stage_left_watermark?.watermark_url,
            )
        )
    }

    /**
     * Each child is added under a fixed tag, and most of them only when no fragment with that tag
     * is added yet. Router-resolved children are skipped when the route does not yield a Fragment.
     * Each add is a separate transaction committed asynchronously.
     */
    private fun initModules() {
        val childFragmentManager = childFragmentManager
        // The stage goes in first and uses the mode argument with the same FAMILY_THREE fallback
        // as initData.
        initStageView(arguments?.getInt(ARG_MODE) ?: LiveRoomMode.FAMILY_THREE.value)
        if (childFragmentManager.findFragmentByTag("ChatMsgFragment")
                ?.isAdded != true
        ) {
            childFragmentManager.beginTransaction()
                .add(R.id.frameLayout_chatting, ChatMsgFragment(), "ChatMsgFragment").commit()
        }
        if (childFragmentManager.findFragmentByTag("LiveRoomInputFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/live/live_room_input_fragment") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_input, fragment, "LiveRoomInputFragment").commit()
            }
        }
        if (childFragmentManager.findFragmentByTag("LiveTopEffectsFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/live/live_top_effects") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_top_effect, fragment, "LiveTopEffectsFragment").commit()
            }
        }
        if (childFragmentManager.findFragmentByTag("LiveLordaNixFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/gift/gift_play_fragment") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_gift, fragment, "LiveLordaNixFragment").commit()
            }
        }
        childFragmentManager.beginTransaction()
            .add(
                R.id.frameLayout_side_effects_container,
                LiveSideEffectsFragment(),
                LiveSideEffectsFragment::class.java.simpleName
            ).commit()
        if (childFragmentManager.findFragmentByTag("LiveTopMsgFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/live/live_top_msg") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_top_msg, fragment, "LiveTopMsgFragment").commit()
            }
        }

        if (childFragmentManager.findFragmentByTag("LiveSingleTeamFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/live/live_single_team") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_single_team, fragment, "LiveSingleTeamFragment").commit()
            }
        }

        if (childFragmentManager.findFragmentByTag("RoomWealthLevelEffectFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/live/wealth_level_effect_fragment") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.fragment_wealth_level_effect,
                        fragment,
                        "RoomWealthLevelEffectFragment"
                    ).commit()
            }
        }

        if (childFragmentManager.findFragmentByTag("LivePridaViaFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/live/live_enter_room_effect") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_gift_play_svga, fragment, "LivePridaViaFragment")
                    .commit()
            }
        }

        if (childFragmentManager.findFragmentByTag("LiveDorroTiaEffectFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/live/live_friend_level_effect") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_friend_level_effect, fragment, "LiveDorroTiaEffectFragment")
                    .commit()
            }
        }

        // This child is tagged with the full class name, not a short tag, and must be looked up
        // the same way.
        if (childFragmentManager.findFragmentByTag(EffectContainerFragment::class.java.name)
                ?.isAdded != true
        ) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_live_effects_manager,
                    EffectContainerFragment(),
                    EffectContainerFragment::class.java.name
                ).commit()
        }

        if (childFragmentManager.findFragmentByTag("LivePresenterTaskMakerFragment")
                ?.isAdded != true
        ) {
            (Router.resolve("/live/live_presenter_task") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.fragment_live_presenter_task_maker_layout,
                        fragment,
                        "LivePresenterTaskMakerFragment"
                    ).commit()
            }
        }

        if (childFragmentManager.findFragmentByTag("LiveTreasureBoxFragment")
                ?.isAdded != true
        ) {
            childFragmentManager.beginTransaction()
                .add(R.id.live_treasure_box, LiveTreasureBoxFragment(), "LiveTreasureBoxFragment")
                .commit()
        }

    }

    /**
     * The mode is only logged; the stage comes from the router. Its tag is also used by the
     * picture-in-picture swap and by getTargetView.
     */
    private fun initStageView(mode: Int) {
        LiveLog.logger().i(TAG, "initStageView :: mode = $mode")
        val childFragmentManager = childFragmentManager
        if (childFragmentManager.findFragmentByTag("Angel7RoomStageFragment")?.isAdded != true) {
            (Router.resolve("/live/angel_7_room_stage_fragment") as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.frameLayout_live_room_stage, fragment, "Angel7RoomStageFragment"
                    )
                    .commit()
            }
        }
    }

    /**
     * Order matters: flows are collected before the back callback is added, and the slider height
     * is measured once the layout runs.
     */
    private fun initView() {
        initBackgroundImg()
        initViewModel()
        initListener()
        setSliderBottomPosition()
    }

    /**
     * The callback is bound to viewLifecycleOwner, so it is removed with the view and is not added
     * twice after view recreation.
     */
    private fun initListener() {
        activity?.apply {
            onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
                OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (FragmentUtil.isAlive(this@Angel7RoomFragment) && isAdded) {
                        // With the error layout showing, back leaves the room at once; otherwise
                        // the view model decides how exit proceeds.
                        if (mBinding.layoutLiveRoomError.visibility == View.VISIBLE) {
                            finishRoom("click back")
                            return
                        }
                        mRoomViewModel.handleExitAction()
                    }
                }
            })
        }
    }

    /**
     * Each flow gets its own child coroutine, so one collector that suspends forever does not
     * block the others. collectLatest cancels a handler still running when a newer value arrives.
     */
    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            launch { ChatMsgCollector() }
            launch {
                // Any emission, whatever its value, removes the JalraLor fragment if it is added.
                mRoomViewModel.liveRoomFlow.collectLatest {
                    LiveLog.logger().d(TAG, "liveRoomFlow collectLatest:mRemoveMode : $it")
                    removeAudioFragment()
                }
            }
            launch {
                mRoomViewModel.chatMessagesDispatcher.collectLatest {
                    LiveLog.logger().d(TAG, "chatMessagesDispatcher :: $it")
                }
            }
            launch {
                // Null room states are skipped; onResume pushes the same mode again from the
                // current value.
                mRoomViewModel.getRoomState().collectLatest { room ->
                    room ?: return@collectLatest
                    setPaySceneMode(room.mode)
                }
            }
            launch {
                // Ignores null ids and emissions while detached. Cards from this flow use
                // friendDialogFragmentManager, unlike the EventBus path, which uses
                // childFragmentManager.
                mRoomViewModel.memberCardFlow.collectLatest { targetId ->
                    if (!isAdded || targetId == null) {
                        return@collectLatest
                    }
                    LiveMemberCardDialog.show(
                        targetId,
                        fgManager = friendDialogFragmentManager
                    )
                }
            }
            launch {
                mRoomViewModel.titleText.collectLatest {
                    LiveLog.logger().d(TAG, "titleText :: $it")
                }
            }
            launch {
                mRoomViewModel.uiState.collectLatest {
                    LiveLog.logger().d(TAG, "uiState :: $it")
                }
            }
            // Null tips are ignored; showLeaveMicDialog also requires the page to be resumed.
            launch {
                mRoomViewModel.leaveMicTip.collectLatest {
                    if (!isAdded) {
                        return@collectLatest
                    }
                    if (it != null) {
                        showLeaveMicDialog(it)
                    }
                }
            }
            launch {
                // Every exit request goes through showExitRoomDialog, which may finish directly
                // without showing a dialog.
                mRoomViewModel.roomExitFlow.collectLatest {
                    LiveLog.logger().i(TAG, "roomExitFlow :: $it")
                    if (isAdded) {
                        showExitRoomDialog(it)
                    }
                }
            }
            launch {
                // Uses the one reason string that finishRoom treats as a mode change, so the
                // activity finishes without exitRoom.
                mRoomViewModel.transRoomModeFlow.collectLatest {
                    finishRoom("transRoomMode-finish")
                }
            }
            launch {
                mRoomViewModel.seatList.collectLatest {
                    LiveLog.logger().d(TAG, "seatList :: $it")
                }
            }
            launch {
                mViewModel.getUiEvents().collectLatest {
                    LiveLog.logger().d(TAG, "raffleGot :: $it")
                }
            }
            launch { RaffleGotCollector() }
            launch { DispatcherCollector() }
            launch { AddFriendCollector() }
            launch { FriendGifCollector() }
            launch {
                mRoomViewModel.liveStoppedFlow.collectLatest {
                    handleLiveStopped()
                }
            }
            // Uses collect rather than collectLatest so every finish reason is handled, each one
            // passed to finishRoom as the reason.
            launch { mRoomViewModel.finishActivityFlow.collect { finishRoom(it) } }
            launch {
                // A null or empty list hides the operate area; any other list replaces the operate
                // fragment with a new one.
                mRoomOperateViewModel.roomOperatesFlow.collectLatest { list ->
                    if (list.isNullOrEmpty()) {
                        hideOperateFragment()
                    } else {
                        showOperateFragment(list)
                    }
                }
            }
            launch {
                mRoomViewModel.webUrlText.collectLatest {
                    LiveLog.logger().d(TAG, "webUrlText :: $it")
                }
            }
            launch {
                mRoomViewModel.addFriendText.collectLatest {
                    LiveLog.logger().d(TAG, "addFriendText :: $it")
                }
            }
            launch {
                mRoomViewModel.friendGif.collectLatest {
                    LiveLog.logger().d(TAG, "friendGif :: $it")
                }
            }
            launch {
                mRoomViewModel.roomBg.collectLatest {
                    LiveLog.logger().d(TAG, "roomBg :: $it")
                }
            }
            launch {
                // Null or empty text hides the error layout; any other text shows it, which also
                // changes what back does in initListener.
                mRoomViewModel.liveRoomError.collectLatest {
                    if (it.isNullOrEmpty()) {
                        hideLiveRoomError()
                    } else {
                        showLiveRoomError(it)
                    }
                }
            }
            launch {
                // A null game state tears the game down; a non-null one builds a new game fragment
                // from its URL, ids and size strings.
                mRoomViewModel.getGameStart().collectLatest { gameStart ->
                    LiveLog.logger().v(TAG, gameStart.toString())
                    if (gameStart == null) {
                        removeGameFragment()
                    } else {
                        addGameFragment(
                            gameStart.gameUrl,
                            gameStart.gameId,
                            gameStart.gameRoomId,
                            gameStart.width,
                            gameStart.height,
                        )
                    }
                }
            }
            launch {
                mRoomViewModel.snackBarDispatcher().collectLatest {
                    LiveLog.logger().d(TAG, "snackBar :: $it")
                }
            }
            launch {
                mRoomViewModel.cameraPermissionFlow.collectLatest { applyState ->
                    LiveLog.logger().d(TAG, "cameraPermissionFlow: $applyState")
                }
            }
            launch {
                // A new dialog appears only when no face is detected and none is already showing.
                mFaceStatusViewModel.faceStatus.collectLatest { noFace ->
                    if (noFace && !isShowNoFaceTipDialog) {
                        showNoFaceTipDialog()
                    }
                }
            }
            launch {
                // Null rooms are skipped; addCalteDexFragment adds the fragment at most once while
                // it stays added.
                mRoomViewModel.calteDexFlow.collectLatest { room ->
                    room ?: return@collectLatest
                    addCalteDexFragment(room.roomId, room.liveId, room.mode)
                }
            }
        }
    }

    /**
     * The root and the error layout share the same room background drawable.
     */
    private fun initBackgroundImg() {
        val binding = mBinding
        mBinding.root.setBackgroundResource(R.drawable.live_room_bg)
        binding.layoutLiveRoomError.setBackgroundResource(R.drawable.live_room_bg)
    }

    // 布局完成后把底部控件的高度同步给特效区域
    private fun setSliderBottomPosition() {
        // Reads through the nullable binding, so a listener that fires after the view is gone
        // reports height 0.
        _binding?.viewSliderBottom?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself on the first layout pass, so the height is reported once per view
                // creation.
                _binding?.viewSliderBottom?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                EffectViewModel.setSliderHeight(_binding?.viewSliderBottom?.height ?: 0)
            }
        })
    }

    /**
     * Dismisses invite, member card and conversation dialogs in this fragment's child manager and
     * in the child manager of the fragment tagged "LiveRoomStageFragment". The casts assume each
     * tag holds a DialogFragment. dismissAllowingStateLoss lets this run after the state save.
     */
    private fun dismissDialogsWithClosed() {
        // 关闭邀请弹框
        val dialog1 = childFragmentManager.findFragmentByTag("RoomReceiveInviteDialog")
        if (dialog1?.isAdded == true) {
            (dialog1 as DialogFragment).dismissAllowingStateLoss()
        }

        // 关闭资料卡
        val memberCardDialog = childFragmentManager.findFragmentByTag("LiveMemberCardDialog")
        if (memberCardDialog?.isAdded == true) {
            (memberCardDialog as DialogFragment).dismissAllowingStateLoss()
        }

        val stageFragment = childFragmentManager.findFragmentByTag("LiveRoomStageFragment")
        val stageChildFragmentManager = stageFragment?.childFragmentManager

        if (stageChildFragmentManager != null) {
            val stageMemberCardDialog = stageChildFragmentManager.findFragmentByTag("LiveMemberCardDialog")
            if (stageMemberCardDialog?.isAdded == true) {
                (stageMemberCardDialog as DialogFragment).dismissAllowingStateLoss()
            }
        }

        // 关闭聊天好友会话的弹框
        val roomConDialog = childFragmentManager.findFragmentByTag("RoomConversationTabDialog")
        if (roomConDialog?.isAdded == true) {
            (roomConDialog as DialogFragment).dismissAllowingStateLoss()
        }
        if (stageChildFragmentManager != null) {
            val stageConDialog = stageChildFragmentManager.findFragmentByTag("RoomConversationTabDialog")
            if (stageConDialog?.isAdded == true) {
                (stageConDialog as DialogFragment).dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 获取消息详情弹框所用的 FragmentManager
     */
    internal val friendDialogFragmentManager: FragmentManager get() {
        // When the route resolves to a FragmentActivity, its manager hosts the dialog; otherwise
        // this fragment's child manager is used.
        val activity = Router.resolve("/app/message_detail_dialog") as? FragmentActivity

        return activity?.supportFragmentManager ?: childFragmentManager
    }

    /**
     * The presenter of a plain room, or of a room still unknown, never leaves the mic here. Every
     * other user on a mic seat leaves the mic first. Example: a presenter on a seat in a multi-mic
     * room takes the leave-mic path; an audience member off the mic just finishes if needFinish is
     * set.
     */
    private fun closeAndQuit(it: RoomExitInfo) {
        val presenterInPlainRoom = mRoomViewModel.isCurrentUserPresenter() &&
            mRoomViewModel.getCurrentRoom().let { room -> room == null || !room.isMultiMicRoom() }
        if (!presenterInPlainRoom && mRoomViewModel.isSelfOnMicSeat()) {
            leaveMicAndFinish(it, "closeAndQuit :: audience")
            return
        }
        if (it.needFinish) {
            finishRoom("closeAndQuit-presenter")
        }
    }

    /**
     * The mic is left before the finish is scheduled. The finish runs in lifecycleScope and only
     * when the exit info asks for it.
     */
    private fun leaveMicAndFinish(
        it: RoomExitInfo,
        reason: String
    ) {
        // 下麦
        mRoomViewModel.leaveMic()
        lifecycleScope.launch {
            if (it.needFinish) {
                finishRoom(reason)
            }
        }
    }

    /**
     * 展示退出直播间弹框
     */
    private fun showExitRoomDialog(it: RoomExitInfo) {
        if (it.isGameExit) {
            // 游戏中退出的确认弹框
            val customNoticeDialog = UiKitTextHintDialog(requireContext())
                .setTitle(it.message)
                .setPositiveText(ResUtil.getString(this, R.string.live_game_exit_confirm))
                .setNegativeText(ResUtil.getString(this, R.string.live_cancel))
                .setListener(object : UiKitTextHintDialog.Listener {
                    override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                        // Reads the current game state at click time; with no game running, both
                        // ids passed to closeGame are null.
                        val gameStart = mRoomViewModel.getGameStart().value
                        mRoomViewModel.closeGame(
                            gameStart?.gameId,
                            gameStart?.gameRoomId
                        )
                    }

                    override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                    }
                })
            customNoticeDialog.show()
        } else if (it.needFinish && StringUtil.isEmpty(it.message)) {
            // 没有退出提示信息，直接退出
            if (mRoomViewModel.isCurrentUserPresenter() && mRoomViewModel.getCurrentRoom()
                    .let { room -> room == null || !room.isMultiMicRoom() }
            ) {
                finishRoom("exitDialog-noMessage")
            } else if (mRoomViewModel.isSelfOnMicSeat()) {
                leaveMicAndFinish(it, "exitDialog-noMessage-onStage")
            } else {
                finishRoom("exitDialog-noMessage")
            }
        } else if (isResumed) {
            // The first matching role wins, so a presenter who is also seated counts as PRESENTER.
            val usrType = when {
                (mRoomViewModel.isCurrentUserPresenter()) -> LiveUserRole.PRESENTER
                (mRoomViewModel.isSelfOnVideoSeat()) -> LiveUserRole.GUEST
                (mRoomViewModel.isSelfOnAudioSeat()) -> LiveUserRole.MIC_AUDIENCE
                else -> LiveUserRole.NONE
            }
            val mode = mRoomViewModel.getCurrentRoom()?.mode ?: 0
            // Joins the role's string form, the mode (0 when there is no room) and TAG. Example:
            // role R in mode 3 gives "R_3_exitRoom/Angel7RoomFragment".
            val eventKey =
                "${usrType}_${mode}_exitRoom/${TAG}"
            // With game audio on and a sub-content text, a separate close dialog is used, and only
            // a true result leaves the room.
            if (mRoomViewModel.getGameAudioEnabled().value && !StringUtil.isEmpty(it.subContent)) {
                LiveRoomCloseDialog.show(
                    childFragmentManager,
                    it.message,
                    it.subContent
                ) { result ->
                    if (result) {
                        closeAndQuit(it)
                    }
                }
                return
            }
            // 退出直播间弹框
            val dialog = UiKitTextHintDialog(requireContext())
                .setTitle(it.message)
            // The sub-content line and its centring are added only when there is sub-content.
            if (!StringUtil.isEmpty(it.subContent)) {
                dialog.setContent(it.subContent ?: "")
                dialog.setContentGravity(Gravity.CENTER)
            }
            val exitDialog = dialog.setPositiveText(ResUtil.getString(this, R.string.live_exit_confirm))
                .setNegativeText(ResUtil.getString(this, R.string.live_cancel))
                .setTrackKey(eventKey)
                .setListener(object : UiKitTextHintDialog.Listener {
                    override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                        closeAndQuit(it)
                    }

                    override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                    }
                })
            exitDialog.show()
            // The negative button is restyled after show(), and only when the dialog has
            // sub-content.
            if (!StringUtil.isEmpty(it.subContent)) {
                val negativeBtn = exitDialog.getNegativeButton()
                negativeBtn.textSize = 16f
                negativeBtn.setTextColor(Color.parseColor("#FE6666"))
            }
        }
    }

    /**
     * Skipped unless resumed, so a tip that arrives in the background is dropped. Confirming
     * leaves the mic; cancelling does nothing.
     */
    private fun showLeaveMicDialog(tip: LeaveMicTip) {
        if (!isResumed) {
            return
        }
        UiKitTextHintDialog(requireContext())
            .setTitle(tip.message)
            .setPositiveText("OK")
            .setNegativeText("Cancel")
            .setListener(object : UiKitTextHintDialog.Listener {
                override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                    mRoomViewModel.leaveMic()
                }

                override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                }
            })
            .show()
    }

    /**
     * Looks up the JalraLor fragment by its full class name and removes it only if it is added.
     */
    internal fun removeAudioFragment() {
        if (FragmentUtil.isAlive(this) && isAdded) {
            lifecycleScope.launch {
                val childFragmentManager = childFragmentManager
                val jalraLorFragment =
                    childFragmentManager.findFragmentByTag(JalraLorFragment::class.java.name)
                if (jalraLorFragment == null || !jalraLorFragment.isAdded) {
                    return@launch
                }
                childFragmentManager.beginTransaction().remove(jalraLorFragment).commit()
            }
        }
    }

    /**
     * Releases the game module and shows the room content again before looking up the game
     * fragment, so both happen even when no game fragment is added.
     */
    fun removeGameFragment() {
        if (!FragmentUtil.isAlive(this) || !isAdded) {
            return
        }
        GameModule.release()
        mBinding.layoutRoomContent.visibility = View.VISIBLE
        val childFragmentManager = childFragmentManager
        val findFragmentByTag = childFragmentManager.findFragmentByTag("LiveRoomGameFragment")
        if (findFragmentByTag == null || !findFragmentByTag.isAdded) {
            return
        }
        childFragmentManager.beginTransaction().remove(findFragmentByTag).commit()
    }

    /**
     * Each call builds a new fragment and replaces whatever sits in the container. The list is
     * copied into an ArrayList because putParcelableArrayList only accepts that type.
     */
    private fun showOperateFragment(list: List<RoomOperateBean>) {
        _binding?.layoutRoomOperate?.visibility = View.VISIBLE
        val operateFragment = LiveRoomOperateFragment()
        val bundle = Bundle()
        val roomOperateList = ArrayList<RoomOperateBean>().apply { addAll(list) }
        bundle.putParcelableArrayList("room_operates", roomOperateList)
        operateFragment.arguments = bundle
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_room_operate, operateFragment, LiveRoomOperateFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * Removes the operate fragment found by its simple class name, then hides the container even
     * if no fragment was found.
     */
    private fun hideOperateFragment() {
        val fragment =
            childFragmentManager.findFragmentByTag(LiveRoomOperateFragment::class.java.simpleName)
        if (fragment != null && fragment.isAdded) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        _binding?.layoutRoomOperate?.visibility = View.GONE
    }

    private fun showLiveRoomError(msg: String?) {
        mBinding.layoutLiveRoomError.visibility = View.VISIBLE
        mBinding.tvLiveRoomError.text = msg
    }

    /**
     * The text is cleared before the layout is hidden, so a later show never briefly displays an
     * old message.
     */
    private fun hideLiveRoomError() {
        mBinding.tvLiveRoomError.text = null
        mBinding.layoutLiveRoomError.visibility = View.GONE
    }


    /**
     * Open room dialogs are dismissed first. Non-presenters post the scroll event from GlobalScope
     * so the post is not cancelled along with this fragment's scope.
     */
    private fun handleLiveStopped() {
        dismissDialogsWithClosed()
        if (!mRoomViewModel.isCurrentUserPresenter()) {
            GlobalScope.launch(Dispatchers.Main) {
                EventBusManager.post(EventScrollRoom(true))
            }
        }
        finishRoom("live stopped")
    }

    /**
     * 软键盘弹起或收起时调整聊天区域的位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSoftKeyEvent(event: EventSoftKey) {
        // The event can arrive while the view is gone, so this guard keeps mBinding from throwing.
        if (!FragmentUtil.isAlive(this) || !isAdded) {
            return
        }
        mBinding.layoutChatMsg.apply {
            setBackgroundResource(if (event.up) R.drawable.live_chat_keyboard_bg else 0)
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            // Keyboard up moves the chat area up by 240dp and gives it the keyboard background;
            // keyboard down restores a 5dp top margin and no background.
            layoutParams.topMargin = DensityUtil.dp(
                if (event.up) -240 else 5
            )
            // Falls back to 280dp when the event reports a height of 0 or less. Example: height 0
            // with the keyboard up gives a bottom margin of dp(280) plus dp(50).
            val keyBoardHeight =
                if (event.keyBoardHeight > 0) event.keyBoardHeight else DensityUtil.dp(280)
            layoutParams.bottomMargin =
                if (event.up) keyBoardHeight + DensityUtil.dp(50) else DensityUtil.dp(50)
            this.layoutParams = layoutParams
        }
        // Lifts the input area above the chat while the keyboard is up.
        mBinding.layoutInput.elevation = if (event.up) 10f else 0f
    }


    /**
     * As a sticky subscriber it also gets an event posted before registration; the event is
     * removed after handling so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveUpdateRoomInfoEvent(event: EventUpdateRoomInfo) {
        if (!FragmentUtil.isAlive(this) || !isAdded) {
            return
        }
        val currentRoom = mRoomViewModel.getCurrentRoom()
        Tracker.get().track("/feature/live/apply_mic/update_room_event") {
            put("live_id", event.liveId)
            put("room_id", event.roomId)
            put("current_live_id", currentRoom?.liveId ?: 0L)
        }
        // The same live id refreshes the current room. Any other live id, or no current room,
        // builds a bare LiveRoom with empty RTC and IM fields plus the event's delay.
        if (currentRoom != null && currentRoom.liveId == event.liveId) {
            mViewModel.updateRoom(currentRoom)
        } else {
            val newRoom = LiveRoom(
                mode = event.mode,
                liveId = event.liveId,
                roomId = event.roomId,
                rtcChannelId = "",
                rtcAccessToken = "",
                imRoomId = "",
            )
            mViewModel.updateRoom(newRoom, event.delayDuration)
        }
        EventBusManager.removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLiveMemberCard(event: ShowMemberCardEvent) {
        LiveLog.logger().d(
            TAG,
            "event showLiveMemberCard targetId = ${event.targetId}"
        )
        // Cards opened through EventBus always use this fragment's child manager.
        LiveMemberCardDialog.show(event.targetId, fgManager = childFragmentManager)
    }

    private fun finishRoom(reason: String) {
        LiveLog.logger().v(TAG, "finishRoom :: reason = $reason")
        // The member leaves the room first (the server is told; the presenter closes it), then the view model finishes
        // the page; a change of the room's mode keeps the member in the room.
        if (!mRoomViewModel.isFinishing && reason != "transRoomMode-finish") return mRoomViewModel.exitRoom(reason)
        // Reached only when the view model is already finishing or the reason is a mode change. A
        // missing id in present arguments is tracked as "0"; "" is tracked only when there are no
        // arguments.
        activity?.finish()
        Tracker.get().track("/feature/live/fragment/finish_activity") {
            put("room_id", arguments?.getLong(ARG_ROOM_ID)?.toString() ?: "")
            put("live_id", arguments?.getLong(ARG_LIVE_ID)?.toString() ?: "")
            put("reason", reason)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reactivates the room only after a state save had deactivated it, then clears the flag.
        if (isExecuteOnSaveInstanceState) {
            mRoomViewModel.setRoomActive(true)
            isExecuteOnSaveInstanceState = false
        }
        // Pushes the current room mode again in case the pay scene changed while the page was
        // paused.
        mRoomViewModel.getRoomState().value?.let { room ->
            setPaySceneMode(mode = room.mode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the presenter member's id before super, so onViewStateRestored can read it back.
        outState.putString("room_presenter_id", mRoomViewModel.getPresenterMember().id)
        super.onSaveInstanceState(outState)
        isExecuteOnSaveInstanceState = true
        LiveLog.logger().i(TAG, "exit_api -> onSaveInstanceState :: false, isPip = ${RoomLauncher.minimized}")
        // A minimized page keeps its room active; any other state save marks the room inactive
        // until the next onResume.
        if (!RoomLauncher.minimized) {
            mRoomViewModel.setRoomActive(false)
        }
    }

    /**
     * The value read here is the presenter id saved in onSaveInstanceState; on a fresh start it is
     * null, and restoreRoom is still called whenever an activity is present.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        val roomId = savedInstanceState?.getString("room_presenter_id")
        super.onViewStateRestored(savedInstanceState)
        activity?.let {
            mRoomViewModel.restoreRoom(
                it,
                roomId,
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping while in picture-in-picture marks pipExit and starts the exit flow; from then
        // on, mode changes are ignored.
        if (inPip) {
            LiveLog.logger().d(TAG, "onStop :: pipExit")
            pipExit = true
            mRoomViewModel.handleExitAction()
        }
    }

    /**
     * Child callbacks are unregistered and the recommended room is updated before super, while the
     * view model still holds the current room. Shared RoomLauncher and LiveRoomState state is
     * reset afterwards, so the next room page starts clean.
     */
    override fun onDestroy() {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        updateRecommendRoom()
        PageKeyHolder.setPageKey(null)
        super.onDestroy()
        EventBusManager.unregister(this)
        mHandle?.removeCallbacksAndMessages(null)
        mHandle = null
        RoomLauncher.currentRoom = null
        LiveRoomState.pipListener = null
        RoomLauncher.minimized = false
        LiveMediaManager.reset()
        GameModule.release()
    }

    // 更新推荐房间
    private fun updateRecommendRoom() {
        val room = mRoomViewModel.getCurrentRoom() ?: return
        LiveLog.logger().i(
            TAG,
            "updateRecommendRoom :: roomId = ${room.roomId}, liveId = ${room.liveId}, mode = ${room.mode}"
        )
        Router.navigate(
            "/live_tab/update_recommend_room",
            "room_id" to room.roomId,
            "live_id" to room.liveId,
            "mode" to room.mode,
            "follow" to this.mRoomViewModel.getEnterRoomExt()?.fromWhoId,
        )
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        // After a stop in picture-in-picture, later mode changes leave the fragments as they are.
        if (pipExit) {
            return
        }

        // Set before the swap below, so the lifecycle callback already filters children attached
        // by this transaction.
        inPip = isInPictureInPictureMode

        RoomLauncher.minimized = isInPictureInPictureMode
        LiveLog.logger().i(
            TAG,
            "onPictureInPictureModeChanged :: isInPictureInPictureMode = $isInPictureInPictureMode"
        )
        mRoomViewModel.getCurrentRoom()?.let {
            PipModeReporter.onPipModeChanged(
                it.roomId.toString(),
                it.liveId.toString(),
                isInPictureInPictureMode,
            )
        }
        mBinding.layoutPip.visibility = if (isInPictureInPictureMode) View.VISIBLE else View.GONE

        // Both the stage and the picture-in-picture frame are removed in one transaction, then
        // only the one for the new mode is added. Entering adds RoomVideoPipFrameFragment; leaving
        // adds a fresh stage from the router.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        for (tag in listOf("RoomVideoPipFragment", "Angel7RoomStageFragment")) {
            childFragmentManager.findFragmentByTag(tag)?.apply {
                fragmentTransaction.remove(this)
            }
        }

        if (isInPictureInPictureMode) {
            fragmentTransaction.add(
                R.id.frameLayout_pipTwo, RoomVideoPipFrameFragment(), "RoomVideoPipFragment"
            )
        } else {
            (Router.resolve("/live/angel_7_room_stage_fragment") as? Fragment)?.let { fragment ->
                fragmentTransaction.add(
                    R.id.frameLayout_live_room_stage,
                    fragment,
                    "Angel7RoomStageFragment"
                )
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * Only logs the ids and mode it is given.
     */
    fun onNewIntent(
        roomId: Long,
        liveId: Long,
        mode: Int,
        enterRoomExt: EnterRoomExt? = null,
        response: OpenLiveResponse? = null,
    ) {
        LiveLog.logger().i(
            TAG,
            "onNewIntent :: roomId = $roomId, liveId = $liveId, mode = $mode"
        )
    }

    /**
     * 创建游戏fragment
     */
    internal fun addGameFragment(
        url: String?,
        gameId: String?,
        gameRoomId: String?,
        width: String?,
        height: String?,
    ) {
        if (FragmentUtil.isAlive(this) && isAdded) {
            lifecycleScope.launch {
                // The room's close events for the game reach this page through its listener.
                GameModule.addListener(RoomGameEventListener(this@Angel7RoomFragment))
                val gameFragment = GameModule.createGameFragment(
                    gameRoomId,
                    gameListener,
                    url,
                    gameId,
                    width,
                    height,
                )
                mBinding.layoutRoomContent.visibility = View.GONE
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_game, gameFragment, "LiveRoomGameFragment")
                    .commit()
            }
        }
    }

    /**
     * Returns early once state is saved, because commit would throw then. The room ids and mode
     * reach the fragment as arguments under the "float_screen_" keys.
     */
    private fun addCalteDexFragment(
        roomId: Long,
        liveId: Long,
        roomMode: Int,
    ) {
        val childFragmentManager = childFragmentManager
        if (childFragmentManager.isStateSaved) {
            return
        }
        val curFragment =
            childFragmentManager.findFragmentByTag("LiveCalteDexFragment")
        // Adds the fragment only when none is added under the tag, so repeated emissions do not
        // stack copies.
        if (curFragment == null || !curFragment.isAdded) {
            val liveFragment = LiveRoomCalteDexFragment()
            val bundle = Bundle()
            bundle.putLong("float_screen_room_id", roomId)
            bundle.putLong("float_screen_live_id", liveId)
            bundle.putInt("float_screen_room_mode", roomMode)
            liveFragment.arguments = bundle
            childFragmentManager.beginTransaction()
                .add(
                    R.id.frameLayout_screen_float_container,
                    liveFragment,
                    "LiveCalteDexFragment"
                )
                .commit()
        }
    }

    /**
     * 获取引导目标控件
     */
    private fun getTargetView(text: GuideInfo?): Pair<String, View>? {
        text ?: return null
        if (text.target.type == "video") {
            val isStage =
                childFragmentManager.findFragmentByTag("Angel7RoomStageFragment") is Angel7RoomStageFragment
        }
        return null
    }

    /** The seat of [member] on the stage (its type and view), where a friend gift flies from or to. */
    internal fun getTargetView(member: RoomMember?): Pair<String, View>? {
        val stage = childFragmentManager.findFragmentByTag("Angel7RoomStageFragment") ?: return null
        // Picks the first PrilaFen7VideoFragment on the stage whose "mic_id" argument equals the
        // member's seat micId. Returns null when there is no stage or no matching seat view.
        val seatView = stage.childFragmentManager.fragments.firstOrNull {
            it is PrilaFen7VideoFragment && it.arguments?.getInt("mic_id") == member?.seat?.micId
        }?.view ?: return null
        return member!!.seat.type to seatView
    }

    /**
     * Sends the room mode to the pay analytics route each time the room state or page resume
     * supplies it.
     */
    private fun setPaySceneMode(mode: Int) {
        Router.build("/pay/sensors/set_scene_event")
            .withParam("mode", mode)
            .navigate()
    }

    /**
     * 展示无人脸提醒弹窗
     */
    private fun showNoFaceTipDialog() {
        // Shows the dialog on the top activity, and only when it is an AppCompatActivity;
        // otherwise nothing is shown and the flag stays false.
        val context = ActivityStack.topActivity() ?: return
        if (context is AppCompatActivity) {
            val liveRoomNoFaceDetectTipDialog = LiveNoFaceTipDialog(context)
            liveRoomNoFaceDetectTipDialog.show()
            liveRoomNoFaceDetectTipDialog.setOnDismissListener {
                isShowNoFaceTipDialog = false
            }
            // A countdown timeout and a user cancel each notify the view model separately.
            liveRoomNoFaceDetectTipDialog.setListener(object : LiveNoFaceTipDialog.CountdownListener {
                override fun onTimeout() {
                    mRoomViewModel.onNoFaceTipTimeout()
                }

                override fun onCancelled() {
                    mRoomViewModel.onNoFaceTipCancelled()
                }

            })
            // Set after show, so the faceStatus collector will not open a second dialog until this
            // one is dismissed.
            isShowNoFaceTipDialog = true
        }
    }

    /**
     * Asks the view model to take the given target off the mic.
     */
    fun leaveMic(targetId: String) {
        mRoomViewModel.leaveMic(
            targetId = targetId,
        )
    }

    /**
     * Argument keys shared by the two factories and read back in initData and
     * initDataFromInstanceState.
     */
    companion object {
        const val ARG_ENTER_ROOM_EXT = "arg_enter_room_ext"
        const val ARG_HIGH_PRIORITY_MEMBER = "arg_high_priority_member"
        const val ARG_IS_OPEN_LIVE = "arg_is_open_live"
        const val ARG_LIVE_ID = "arg_live_id"
        const val ARG_MODE = "arg_mode"
        const val ARG_ROOM_ID = "arg_room_id"
        const val ARG_ROOM_RESPONSE = "arg_room_response"

        /**
         * The high-priority flag is copied from the EnterRoomExt, false when it is null. The room
         * response is stored only when present, so initData reads null otherwise.
         */
        fun newInstance(
            roomId: Long,
            liveId: Long,
            mode: Int,
            enterRoomExt: EnterRoomExt?,
            response: OpenLiveResponse?,
        ): Angel7RoomFragment {
            return Angel7RoomFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, mode)
                    putLong(ARG_ROOM_ID, roomId)
                    putLong(ARG_LIVE_ID, liveId)
                    putBoolean(ARG_HIGH_PRIORITY_MEMBER, enterRoomExt?.isHighPriorityMember ?: false)
                    putSerializable(ARG_ENTER_ROOM_EXT, enterRoomExt)
                    if (response != null) {
                        putSerializable(ARG_ROOM_RESPONSE, response)
                    }
                }
            }
        }

        /**
         * Carries no room or live id, so initData takes the open-live path, and a restore from
         * saved state does not re-enter a room.
         */
        fun newOpenLiveInstance(mode: Int, highPriorityMember: Boolean): Angel7RoomFragment {
            return Angel7RoomFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, mode)
                    putBoolean(ARG_IS_OPEN_LIVE, true)
                    putBoolean(ARG_HIGH_PRIORITY_MEMBER, highPriorityMember)
                }
            }
        }
    }
}
