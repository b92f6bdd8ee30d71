/*
 * Hosts a one-to-one voice or video live room screen. It reads room parameters from its arguments,
 * asks the shared room ViewModel to enter the room, and mounts child fragments into fixed
 * containers: the top bar, a voice or video stage, chat, effects, side effects and panels obtained
 * from the router. View clicks go to ViewModel calls or router navigation. Coroutines on the
 * fragment's lifecycle scope collect ViewModel flows back into the views and open the gift panel.
 * The binding is kept across view recreation, so only the first onCreateView inflates and builds
 * the UI; later calls only re-read the arguments and re-enter the room.
 */
package com.ixradex.feature.live.jalredex.liveroom

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.jalredex.stage.Live1v1RoomVideoStageFragment
import com.ixradex.feature.live.jalredex.stage.Live1v1RoomVoiceStageFragment
import com.ixradex.feature.live.jalredex.topview.Live1v1RoomTopFragment
import com.ixradex.feature.live.jalredex.ui.Live1v1BalanceInsufficientDialog
import com.ixradex.feature.live.jalredex.ui.Live1v1RemindRechargeDialog
import com.ixradex.feature.live.sideefects.LiveSideEffectsFragment
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import com.obrovan.core.liveroom.ui.effect.EffectContainerFragment
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import app.live.room.LiveRoomConfig2 as LiveRoomConfig
import databinding.Live1v1RoomBinding
import scopedebug.ScopeDebug
import app.text.StringUtils
import live.jalredex.Live1v1RoomViewModel
import live.jalredex.ProximitySensorController
import velralix.R
import live.jalredex.getLive1v1Logger
import log.LiveLogHelper
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.logger.Level
import org.koin.core.annotation.KoinInternalApi
import router.Router
import screenshot.ScreenShotDetector
import effect.state.LiveState as CloseType
import tracing.CallerInfo
import room.RoomType as LiveType
import app.storage.AppContextHolder
import utils.ClickUtils
import app.liveroom2.LiveRoomViewModel
import app.text.StringUtils as TextUtil
import effect.state.LiveState as LiveAction
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import calltype.CallTypeManager
import click.SingleClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.event.EventSetQuadeLioTab
import ui.overlay.ListOverlayState as CoverState
import databinding.Live1v1RoomFragmentBinding
import eventbus.EventBusHelper
import quadelio.QuadeLioMemberMapper
import quadelio.model.QuadeLioParams
import giftsource.QuadeLioSource
import kotlinx.coroutines.launch
import live.LiveLog
import utils.LifecycleUtils

class Live1v1RoomFragment : BaseLiveContainerFragment() {
    /**
     * `run` executes while the fragment is constructed, so the debug logging happens then. The
     * `viewModel` delegate it returns is lazy, so the ViewModel itself is resolved on first read,
     * from whichever owner RoomViewModelOwnerProducer supplies.
     */
    @OptIn(KoinInternalApi::class)
    internal val mRoomViewModel: LiveRoomViewModel by run {
        val ownerProducer = RoomViewModelOwnerProducer(this)
        // 作用域 ViewModel 调试日志
        if (ScopeDebug.config().isLogEnabled()) {
            val logger = getKoin().logger
            val message =
                "${CallerInfo.get()}, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The Lazy returned here becomes the delegate, so mRoomViewModel must not be read before
        // the fragment is attached.
        viewModel<LiveRoomViewModel>(ownerProducer = ownerProducer)
    }
    /**
     * The second ViewModel supplies the game list and the cover state collected in initViewModel;
     * Live1v1ViewModelOwnerProducer decides where it is scoped.
     */
    internal val mLive1v1RoomViewModel: Live1v1RoomViewModel by viewModel(
        ownerProducer = Live1v1ViewModelOwnerProducer(this)
    )
    /**
     * Registered with ScreenShotDetector in startScreenShotDetect and removed in
     * stopScreenShotDetect, which follow onStart and onStop.
     */
    private val screenShotObserver = RoomScreenShotObserver(this)

    /**
     * Never cleared in onDestroyView, so onCreateView treats a non-null value as a returning view
     * and reuses its root instead of inflating again.
     */
    internal var _binding: Live1v1RoomFragmentBinding? = null
    /**
     * Throws if read before the first onCreateView has inflated the layout.
     */
    internal val mBinding: Live1v1RoomFragmentBinding get() = _binding!! // 方便使用 ViewBinding
    /**
     * Set by onSaveInstanceState and cleared by the next onResume, so the visibility flag is
     * restored at most once per save.
     */
    private var isExecuteOnSaveInstanceState: Boolean = false // 是否执行过 onSaveInstanceState

    /**
     * Any dialog stored here or in the next field is dismissed and dropped in onDestroyView.
     */
    internal var mPreRemindRechargeDialog: Live1v1RemindRechargeDialog? = null
    internal var mPreChargerDialog: Live1v1BalanceInsufficientDialog? = null
    /**
     * Stopped in onDestroy before the current room is cleared.
     */
    @JvmField var mProximitySensorManager: ProximitySensorController? = null
    /**
     * Compared with LiveType.LIVE_1V1_VOICE.value: that value selects the voice stage and speaker
     * toggle, and any other value selects the video stage and camera switch.
     */
    internal var mRoomMode: Int = 0
    /**
     * These ids and the member id come from the arguments, through initData or
     * initDataFromInstanceState, and feed the game list dialog, the member lookup and the
     * end-of-call logging.
     */
    internal var mRoomId: Long = 0
    internal var mLiveId: Long = 0
    internal var mMemberId: String? = null

    /** APM monitor parameters describing a room action. */
    fun apmActionParams(action: LiveAction): HashMap<String, Any>.() -> Unit = {
        put("call_type", CallTypeManager.getCallType().toString())
        put("action", action.toString())
    }

    /** APM monitor parameters for hanging up. */
    val hangUpApmParams: HashMap<String, Any>.() -> Unit = {
        put("call_type", CallTypeManager.getCallType().toString())
        put("action", "hang_up")
    }

    /**
     * Constructed enabled. initListener registers it with the view lifecycle owner, so it receives
     * back presses only while the view exists.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (LifecycleUtils.isFragmentAlive(this@Live1v1RoomFragment)) {
                isAdded
            }
        }
    }

    /**
     * Delegates hang-up to the room ViewModel; initListener attaches it to linearMore.
     */
    val hangUpClickListener = object : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            mRoomViewModel.onHangUpClick()
        }
    }

    val micClickAction: (View) -> Unit = {
        mRoomViewModel.onMicClick()
    }

    /**
     * Both recharge actions open the same purchase route; they are bound to linearRecharge and
     * icRecharge.
     */
    val balanceClickAction: (View) -> Unit = {
        Router.navigate("/feature/products/purchase_gold_dialog")
    }

    val rechargeClickAction: (View) -> Unit = {
        Router.navigate("/feature/products/purchase_gold_dialog")
    }

    /**
     * Passes the current member, room, live id and mode to the game list route. The result is cast
     * with `as?`, so nothing is shown if the route does not yield a DialogFragment.
     */
    val gameListClickListener = object : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            val dialog = Router.create(
                "/live/live_game_list_dialog",
                "on_game" to true,
                "target_id" to mMemberId,
                "room_id" to mRoomId,
                "live_id" to mLiveId,
                "live_mode" to mRoomMode,
                "play_game_source" to "live_room"
            ) as? DialogFragment
            // Shown on the child manager so the dialog belongs to this fragment rather than to the
            // activity.
            dialog?.show(childFragmentManager, "LiveGameListDialogFragment")
        }
    }

    val memberClickListener = object : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            // The member whose id matches the target member of this room, if present
            val member = mRoomViewModel.members().value.firstOrNull { it.member.id == mMemberId }
            // `member` is null when no member matches mMemberId, and it is passed on unchanged.
            mRoomViewModel.onMemberClick(member, null)
        }
    }

    val switchCameraClickListener = object : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            mRoomViewModel.onSwitchCameraClick()
        }
    }

    /**
     * Used as the listener of the balance-insufficient dialog; recharging opens the same purchase
     * route as the recharge buttons.
     */
    val balanceInsufficientListener = object : Live1v1BalanceInsufficientDialog.Listener {
        override fun onRecharge() {
            Router.navigate("/feature/products/purchase_gold_dialog")
        }
    }


    /**
     * 初始化InstanceState数据
     */
    private fun initDataFromInstanceState() {
        // Missing arguments fall back to 0. A null member id makes the guard below return, as it
        // does for a room id of 0.
        val roomId = arguments?.getLong(ARG_ROOM_ID) ?: 0
        val liveId = arguments?.getLong(ARG_LIVE_ID) ?: 0
        val mode = arguments?.getInt(ARG_MODE) ?: 0
        val memberId = arguments?.getString(ARG_MEMBER_ID)

        getLive1v1Logger().logDebug(
            TAG,
            "on_background -> initDataFromInstanceState :: roomId = $roomId, liveId = $liveId, mode = $mode, memberId = $memberId"
        )
        // Returns before touching any field or entering the room when roomId is 0 or negative, or
        // when memberId is empty. For example, roomId 0 with memberId "a" enters nothing.
        if (roomId <= 0 || TextUtil.isEmpty(memberId)) return

        this.mRoomId = roomId
        this.mLiveId = liveId
        this.mRoomMode = mode
        this.mMemberId = memberId

        // Unlike initData, this path builds the config without the pre-fetched room response.
        val enterRoomExt =
            arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt

        val config = LiveRoomConfig(
            enterRoomExt = enterRoomExt,
            callType = LiveLogHelper.getCallType()
        )

        // Re-enters the room each time the retained view is handed back.
        mRoomViewModel.enterLiveRoom(this.mRoomMode, this.mLiveId, this.mRoomId, config)
        mLive1v1RoomViewModel.loadGameList(this.mLiveId, this.mLiveId, this.mRoomMode)
    }

    /**
     * Reads the arguments without validating them. The voice default applies only when the
     * arguments bundle is null; if a bundle exists but lacks ARG_MODE, Bundle.getInt returns 0.
     */
    private fun initData() {
        mRoomMode = arguments?.getInt(ARG_MODE) ?: LiveType.LIVE_1V1_VOICE.value
        mRoomId = arguments?.getLong(ARG_ROOM_ID) ?: 0
        mLiveId = arguments?.getLong(ARG_LIVE_ID) ?: 0
        mMemberId = arguments?.getString(ARG_MEMBER_ID)
        val enterRoomExt = (arguments?.getSerializable(ARG_ENTER_ROOM_EXT)) as? EnterRoomExt

        // From API 33 the typed getSerializable is used, and older versions cast the untyped
        // result. A missing key or a mismatched type gives null in either case.
        val response: OpenLiveResponse? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(
                    ARG_ROOM_RESPONSE,
                    OpenLiveResponse::class.java
                )
            } else {
                (arguments?.getSerializable(ARG_ROOM_RESPONSE)) as? OpenLiveResponse
            }
        // Passing the pre-fetched response lets the ViewModel start from data requested before
        // this fragment existed.
        val config = LiveRoomConfig(
            enterRoomExt = enterRoomExt,
            callType = LiveLogHelper.getCallType(),
            roomResponse = response
        )
        // Must run before initView, because initModules chooses the stage from mRoomMode and
        // passes mMemberId to the child fragments.
        mRoomViewModel.enterLiveRoom(mRoomMode, mLiveId, mRoomId, config)

        mLive1v1RoomViewModel.loadGameList(mLiveId, mLiveId, this.mRoomMode)
        getLive1v1Logger().logDebug(
            TAG,
            "mRoomMode=$mRoomMode liveId=$mLiveId roomId=$mRoomId memberId=$mMemberId"
        )
    }


    /**
     * These getters read the arguments on every call. A missing string yields null, and a missing
     * int yields 0.
     */
    private fun getIncomeText(): String? {
        return arguments?.getString(ARG_INCOME_TEXT)
    }

    private fun getConsumeText(): String? {
        return arguments?.getString(ARG_CONSUME_TEXT)
    }

    private fun getExperienceText(): String? {
        return arguments?.getString(ARG_EXPERIENCE_TEXT)
    }

    fun getExperienceCardNum(): Int {
        return arguments?.getInt(ARG_EXPERIENCE_CARD_NUM) ?: 0
    }

    private fun getPayRole(): Int {
        return arguments?.getInt(ARG_PAY_ROLE) ?: 0
    }

    private fun initBackgroundImg() {
        mBinding.root.setBackgroundResource(R.mipmap.bg_1v1_live_room) // 设置房间背景图

        // Pay role 1 shows the income side, 2 the consume side, and any other value, including 0
        // when absent, hides the income or consume text, the experience card and the recharge
        // entry.
        when (getPayRole()) {
            1 -> { // 收益方
                _binding?.tvIncomeConsume?.apply { //收益文案
                    // The income text is hidden when it is empty or any experience card exists.
                    // For example, income text present with card count 2 is hidden; with count 0
                    // it is parsed as HTML and shown.
                    if (getIncomeText().isNullOrEmpty() || getExperienceCardNum() > 0) {
                        visibility = View.GONE
                    } else {
                        text = StringUtils.parseHtml(
                            getIncomeText(),
                            AppContextHolder.getAppContext()
                        )
                        visibility = View.VISIBLE
                    }
                }
                // Role 1 always shows the recharge entry and hides the experience card.
                _binding?.linearRecharge?.visibility = View.VISIBLE //充值入口
                _binding?.tvExperienceCard?.visibility = View.GONE //体验卡
            }

            2 -> { // 消费方
                _binding?.tvIncomeConsume?.apply { //消费文案
                    if (getConsumeText().isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        text =
                            StringUtils.parseHtml(
                                getConsumeText(),
                                AppContextHolder.getAppContext()
                            )
                        visibility = View.VISIBLE
                    }
                }
                // The experience card text appears only on the consume side, and only when its
                // argument is non-empty.
                _binding?.tvExperienceCard?.apply { //体验卡
                    if (getExperienceText().isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        text =
                            StringUtils.parseHtml(
                                getExperienceText(),
                                AppContextHolder.getAppContext()
                            )
                    }
                }
                // Role 2 also always shows the recharge entry.
                _binding?.linearRecharge?.visibility = View.VISIBLE //充值入口
            }

            else -> { // 默认隐藏
                _binding?.linearRecharge?.visibility = View.GONE
                _binding?.tvExperienceCard?.visibility = View.GONE
                _binding?.tvIncomeConsume?.visibility = View.GONE
            }
        }
    }

    /**
     * The order matters. The background needs the binding, modules need mRoomMode from initData,
     * the collectors write into views that already exist, and listeners come last.
     */
    private fun initView() {
        initBackgroundImg()
        initModules()
        initViewModel()
        initListener()
    }

    private fun initModules() {
        // Every tag-checked add is skipped when a fragment with that tag is already added, so
        // re-running does not stack duplicate children.
        val childFragmentManager = childFragmentManager

        // 1v1 房顶部栏
        if (childFragmentManager.findFragmentByTag(Live1v1RoomTopFragment::class.java.simpleName)
                ?.isAdded != true
        ) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fl_top_container, Live1v1RoomTopFragment.newInstance(mMemberId),
                    Live1v1RoomTopFragment::class.java.simpleName
                )
                .commit()
        }

        // Voice mode hides the camera switch and shows the speaker toggle; video mode does the
        // opposite.
        if (mRoomMode == LiveType.LIVE_1V1_VOICE.value) {
            mBinding.linearSwitchCamera.visibility = View.GONE
            mBinding.linearSpeakerState.visibility = View.VISIBLE
            // 1v1 语音房
            if (childFragmentManager.findFragmentByTag(Live1v1RoomVoiceStageFragment::class.java.simpleName)?.isAdded != true) {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.fl_voice_stage,
                        Live1v1RoomVoiceStageFragment.newInstance(mMemberId),
                        Live1v1RoomVoiceStageFragment::class.java.simpleName
                    )
                    .commit()
            }
        } else {
            mBinding.linearSwitchCamera.visibility = View.VISIBLE
            mBinding.linearSpeakerState.visibility = View.GONE
            // 1v1 视频房
            if (childFragmentManager.findFragmentByTag(Live1v1RoomVideoStageFragment::class.java.simpleName)?.isAdded != true) {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.fl_video_stage,
                        Live1v1RoomVideoStageFragment.newInstance(mMemberId),
                        Live1v1RoomVideoStageFragment::class.java.simpleName
                    )
                    .commit()
            }
        }

        // 聊天
        if (childFragmentManager.findFragmentByTag(ChatMsgFragment::class.java.simpleName)?.isAdded != true) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fl_chat_msg,
                    ChatMsgFragment(),
                    ChatMsgFragment::class.java.simpleName
                )
                .commit()
        }
        // Routed fragments are added only when the router returns a Fragment; otherwise the
        // container stays empty.
        if (childFragmentManager.findFragmentByTag("MessageFemaleTaskFragment")?.isAdded != true) {
            (Router.open("/message/message_female_task") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.fl_female_task,
                        it,
                        "MessageFemaleTaskFragment"
                    )
                    .commit()
            }
        }

        // The gift play fragment is found again later by the fixed tag "LiveLordaNixFragment".
        if (childFragmentManager.findFragmentByTag("LiveLordaNixFragment")?.isAdded != true) {
            (Router.open("/gift/gift_play_fragment") as? Fragment)?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.fl_gift_play,
                        it,
                        "LiveLordaNixFragment"
                    )
                    .commit()
            }
        }

        // 页面特效
        if (childFragmentManager.findFragmentByTag(EffectContainerFragment::class.java.name)
                ?.isAdded != true
        ) {
            // This tag is the fully qualified class name, unlike the simple names used above, so
            // any lookup must use the same form.
            childFragmentManager.beginTransaction().add(
                R.id.fl_effect_container,
                EffectContainerFragment(), EffectContainerFragment::class.java.name
            ).commit()
        }

        //副作用模块
        childFragmentManager.beginTransaction().add(
            R.id.fl_side_effects,
            LiveSideEffectsFragment(), LiveSideEffectsFragment::class.java.simpleName
        ).commit()
    }

    private fun initListener() {
        // Bound to viewLifecycleOwner, so the callback is removed automatically when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        // The hang-up text tracks "0" when the ViewModel is already finishing and "1" otherwise.
        // It logs the room ids and finishes the activity directly, without calling onHangUpClick.
        mBinding.tvHangUp.setOnClickListener {
            val result = if (mRoomViewModel.isFinishing) "0" else "1"
            // 追踪结束通话
            Analytics.getTracker().trackEvent("live_room", "live_1v1_end", result, hangUpApmParams)
            // 打点结束通话
            LiveLogHelper.logEndOf1V1Room(mRoomMode.toString(), mMemberId.toString(), mRoomId.toString(), mLiveId.toString())

            activity?.finish()
        }
        // linearMore, unlike tvHangUp, routes through the ViewModel's onHangUpClick.
        mBinding.linearMore.setOnClickListener(hangUpClickListener)
        ClickUtils.setOnSingleClickListener(mBinding.linearSpeakerState, RoomActionClickListener(this))

        // One listener instance serves both the container and its icon, so a tap on either
        // triggers the same action.
        val listener1 = gameListClickListener
        mBinding.linearGame.setOnClickListener(listener1)
        mBinding.icGame.setOnClickListener(listener1)

        val listener2 = switchCameraClickListener
        mBinding.linearSwitchCamera.setOnClickListener(listener2)
        mBinding.icSwitchCamera.setOnClickListener(listener2)
        ClickUtils.setOnSingleClickListener(mBinding.linearRecharge, balanceClickAction)
        ClickUtils.setOnSingleClickListener(mBinding.icRecharge, rechargeClickAction)

        val listener3 = memberClickListener
        mBinding.linearMember.setOnClickListener(listener3)
        mBinding.icMember.setOnClickListener(listener3)
    }

    /**
     * Stops the proximity sensor and clears RoomLauncher.currentRoom before the superclass tears
     * down.
     */
    override fun onDestroy() {
        mProximitySensorManager?.stop()
        RoomLauncher.currentRoom = null
        super.onDestroy()
    }

    /**
     * Only the dialogs are released here; the binding is kept for reuse by onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPreRemindRechargeDialog?.dismiss()
        mPreRemindRechargeDialog = null
        mPreChargerDialog?.dismiss()
        mPreChargerDialog = null
    }

    /**
     * Adds the listener before starting detection under the "live_room" key; stopScreenShotDetect
     * removes it and then stops the same key.
     */
    fun startScreenShotDetect() {
        val TAG = Live1v1RoomFragment::class.java.simpleName
        getLive1v1Logger().logError(TAG, "startScreenShotDetect :: $TAG")
        ScreenShotDetector.addListener(screenShotObserver)
        ScreenShotDetector.startDetect("live_room")
    }

    fun stopScreenShotDetect() {
        val TAG = Live1v1RoomFragment::class.java.simpleName
        getLive1v1Logger().logError(TAG, "stopScreenShotDetect :: $TAG")
        ScreenShotDetector.removeListener(screenShotObserver)
        ScreenShotDetector.stopDetect("live_room")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null binding means the first creation, so the layout is inflated, the data loaded and
        // the UI built once. A retained binding skips inflation and only reloads data from the
        // arguments.
        return if (_binding == null) {
            _binding = Live1v1RoomFragmentBinding.inflate(
                inflater, container,
                false
            )
            initData()
            initView()
            _binding?.root
        } else {
            initDataFromInstanceState()
            _binding?.root
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores visibility only after a save has happened; an ordinary resume leaves the flag
        // unchanged.
        if (isExecuteOnSaveInstanceState) {
            mRoomViewModel.setVisibleForSave(true)
            isExecuteOnSaveInstanceState = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isExecuteOnSaveInstanceState = true
        // Marks the room not visible while state is saved; the next onResume sets it back.
        mRoomViewModel.setVisibleForSave(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the left, right and bottom by the system bar insets but sets 0 at the top, so
        // content extends under the status bar. The insets are returned unconsumed, so child views
        // receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
    }

    override fun onStart() {
        super.onStart()
        // Detection runs only between onStart and onStop.
        startScreenShotDetect()
    }

    override fun onStop() {
        super.onStop()
        stopScreenShotDetect()
    }

    private fun initViewModel() {
        // These collectors run on the fragment's lifecycle scope, not the view's, so they outlive
        // view recreation. initViewModel runs only on first inflation, so they are not duplicated.
        RoomViewModelCollector(this).launchIn(lifecycleScope)
        lifecycleScope.launch {
            launch {
                mRoomViewModel.noticeText().collect { text ->
                    mBinding.noticeLayout.visibility = if (StringUtils.isEmpty(text)) View.GONE else View.VISIBLE
                    mBinding.noticeText.text = text ?: ""
                    mBinding.noticeLayout.setOnClickListener { }
                }
            }

            launch {
                // Each event pairs a panel tab (first) with an optional target member (second).
                mRoomViewModel.quadeLioEvent().collect { event ->
                    val liveRoom = mRoomViewModel.liveRoom().value
                    val quadeLio = childFragmentManager.findFragmentByTag("live_gift_panel")
                    // If a panel tagged "live_gift_panel" is already added, only a tab switch is
                    // posted over the event bus, with ids defaulting to 0.
                    if (quadeLio != null && quadeLio.isAdded) {
                        // The panel is already shown: only switch its tab
                        EventBusHelper.post(
                            EventSetQuadeLioTab(
                                liveRoom?.roomId ?: 0L,
                                liveRoom?.liveId ?: 0L,
                                liveRoom?.mode ?: 0,
                                event.first
                            )
                        )
                        return@collect
                    }
                    // With no current live room, each nullable `toString()` here yields the text
                    // "null" rather than an empty value.
                    val params = QuadeLioParams(
                        roomId = liveRoom?.roomId.toString(),
                        source = QuadeLioSource.getSource(),
                        liveId = liveRoom?.liveId.toString(),
                        mode = liveRoom?.mode.toString(),
                        tab = event.first
                    )
                    val member = event.second
                    val panel = Router.build("route://gift/gift_panel")
                        .withArg("target", member?.let { QuadeLioMemberMapper.toGiftTarget(it, true) })
                        .withArg("gift_scene", params)
                        .navigate() as? BottomSheetDialogFragment
                    // Shows the panel normally while state is not saved. Otherwise the add is
                    // posted to the root view and committed with state loss allowed; any
                    // exception, including a null panel, is caught and logged.
                    if (!childFragmentManager.isStateSaved) {
                        val fragmentManager = childFragmentManager
                        panel?.show(fragmentManager, "live_gift_panel")
                    } else {
                        _binding?.root?.post {
                            try {
                                val transaction = childFragmentManager.beginTransaction()
                                transaction.setReorderingAllowed(true)
                                transaction.add(panel!!, "live_gift_panel")
                                transaction.commitAllowingStateLoss()
                                LiveLog.logger().d(TAG, "childFragmentManager show :: success")
                            } catch (e: Exception) {
                                LiveLog.logger().e(TAG, "childFragmentManager isStateSaved error :: " + e.message)
                            }
                        }
                    }
                }
            }

            launch {
                // The game-list state shows the cover view, and the hide-list state hides it.
                mLive1v1RoomViewModel.priceStateFlow().collect { state ->
                    when (state) {
                        is CoverState.HideList -> _binding?.coverView?.visibility = View.GONE
                        is CoverState.GameList -> _binding?.coverView?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * Tracks the end of the call like the hang-up button, but builds the parameters from closeType
     * and skips the LiveLogHelper end log.
     */
    fun close1v1LiveRoom(closeType: CloseType) {
        val result = if (mRoomViewModel.isFinishing) "0" else "1"
        // 追踪结束通话
        Analytics.getTracker().trackEvent("live_room", "live_1v1_end", result, apmActionParams(closeType))
        activity?.finish()
    }

    /**
     * Returns without adding anything once state is saved, and does not retry later. The fragment
     * is added only when no added fragment carries the tag "LiveCalteDexFragment".
     */
    fun addCalteDexFragment(roomId: Long, liveId: Long, roomMode: Int) {
        val childFragmentManager = childFragmentManager
        if (childFragmentManager.isStateSaved) return
        val findFragmentByTag = childFragmentManager.findFragmentByTag("LiveCalteDexFragment")
        if (findFragmentByTag == null || !findFragmentByTag.isAdded) {
            val fragment = Router.open(
                "/live/live_room_float_screen_fragment",
                *arrayOf<Pair<String, Any>>(
                    Pair("float_screen_room_id", roomId),
                    Pair("float_screen_live_id", roomId),
                    Pair("float_screen_room_mode", roomMode)
                )
            ) as Fragment
            childFragmentManager.beginTransaction()
                .add(R.id.fl_float_screen, fragment, "LiveCalteDexFragment")
                .commit()
        }
    }

    companion object {
        val TAG: String = Live1v1RoomFragment::class.java.simpleName

        /**
         * @des 收益文案
         */
        const val ARG_INCOME_TEXT = "arg_income_text"

        /**
         * @des 消费文案
         */
        const val ARG_CONSUME_TEXT = "arg_consume_text"

        /**
         * @des 体验卡文案
         */
        const val ARG_EXPERIENCE_TEXT = "arg_experience_text"

        /**
         * @des 体验卡张数
         */
        const val ARG_EXPERIENCE_CARD_NUM = "arg_experience_card_num"

        /**
         * @des 付费角色
         */
        const val ARG_PAY_ROLE = "arg_pay_role"

        /**
         * @des 房间模式
         */
        const val ARG_MODE = "arg_mode"

        /**
         * @des 房间号
         */
        const val ARG_ROOM_ID = "arg_room_id"

        /**
         * @des 直播id
         */
        const val ARG_LIVE_ID = "arg_live_id"

        /**
         * @des 用户member ID
         */
        const val ARG_MEMBER_ID = "arg_member_id"

        /**
         * @des 进入房间所带参数
         */
        const val ARG_ENTER_ROOM_EXT = "arg_enter_room_ext"

        /**
         * @des 提前请求好房间数据参数
         */
        const val ARG_ROOM_RESPONSE = "arg_room_response"

        /**
         * Stores every value in the arguments that initData, initDataFromInstanceState and the
         * text getters read back by the same keys.
         */
        fun newInstance(
            roomId: Long,
            liveId: Long,
            mode: Int,
            memberId: String?,
            enterRoomExt: EnterRoomExt?,
            roomResponse: OpenLiveResponse?,
            payRole: Int,
            incomeText: String?,
            consumeText: String?,
            experienceText: String?,
            experienceCardNum: Int
        ): Live1v1RoomFragment {
            val fragment = Live1v1RoomFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_MODE, mode)
            bundle.putLong(ARG_ROOM_ID, roomId)
            bundle.putLong(ARG_LIVE_ID, liveId)
            bundle.putString(ARG_MEMBER_ID, memberId)
            bundle.putSerializable(ARG_ENTER_ROOM_EXT, enterRoomExt)
            // The room response key is written only when a response exists; the other nullable
            // values are stored even when null.
            roomResponse?.let {
                bundle.putSerializable(ARG_ROOM_RESPONSE, it)
            }
            bundle.putInt(ARG_PAY_ROLE, payRole)
            bundle.putString(ARG_INCOME_TEXT, incomeText)
            bundle.putString(ARG_CONSUME_TEXT, consumeText)
            bundle.putString(ARG_EXPERIENCE_TEXT, experienceText)
            bundle.putInt(ARG_EXPERIENCE_CARD_NUM, experienceCardNum)
            fragment.arguments = bundle
            return fragment
        }
    }
}
