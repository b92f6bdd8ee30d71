/*
 * Drives the bottom input bar of a live room: a row of action buttons, a chat input with a
 * tap-to-dismiss mask, a scrolling hint text and a countdown shown while the user is gagged. After
 * the view is created, flows from the shared LiveRoomViewModel and the fragment-scoped
 * RoomInputViewModel are collected while the fragment is at least STARTED, and they update the
 * buttons, the hint and the mic status. Button clicks are routed by ButtonItem.type to handlers
 * that open dialogs or call the view models. EventBus events posted between onCreate and onDestroy
 * are handled on the main thread, and this fragment itself posts EventSoftKey with the cached
 * keyboard height. The gag countdown shares mTimerDuration and mGagTimerJob across calls, so a
 * later timestamp changes the countdown that is already running instead of starting a second one.
 */
package com.ixradex.feature.live.room.input

import account2.AccountFacade
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.chat.event.MessagePanelContent
import click.SingleClickListener
import com.ixradex.feature.live.room.input.view.LiveRoomInputEditView
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.effect.view.view.EffectPlayerView
import com.obrovan.core.liveroom.event.EventSendMessage
import com.obrovan.core.liveroom.ui.chat.bean.EventSoftKey
import com.obrovan.core.liveroom.ui.chat.event.EventShowEditText
import com.obrovan.data.message.bean.ConversationMsgExt
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import databinding.LiveRoomInputBinding
import eventbus.EventBusHelper
import gift.GiftState
import app.i18n.ResourceHelper
import app.chat.message.MessageListAdapter
import app.chat.model.ButtonItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import liveevent.ActivityEvent
import liveinput.R
import app.res.main.RoomInputViewModel
import logging.logger
import koinscope.scopeViewModel
import com.obrovan.core.liveroom.ui.shareViewModel as viewModel
import app.liveroom2.LiveRoomViewModel
import app.live.room.Member2
import app.live.room.RoomMember
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router
import storage.KeyValueStore
import app.text.StringUtils
import util.ActivityUtils
import toast.ToastHelper
import unnamed.SendGiftConfirmDialog
import utils.DateFormatUtil
import utils.isAlive

/**
 * 负责直播间底部输入区域 UI：
 * - 输入框 + 消息/礼物/上麦等操作按钮
 * - 监听键盘与按钮点击，交给 RoomInputViewModel 处理
 * - 更新输入框、按钮状态（如禁言等）
 */
@SensorsDataIgnoreTrackAppViewScreen
class LiveRoomInputFragment : Fragment() {

    /**
     * The binding is inflated only once, so a re-created view reuses it; mBinding throws if it is
     * read while this field is null.
     */
    private var _binding: LiveRoomInputBinding? = null
    internal val mBinding get() = _binding!!

    internal val TAG = LiveRoomInputFragment::class.java.simpleName
    internal val mRoomViewModel by viewModel<LiveRoomViewModel>()
    /**
     * The owner is this fragment, so this view model belongs to the fragment, unlike the room
     * model obtained through the shared viewModel delegate above.
     */
    internal val mViewModel by scopeViewModel<RoomInputViewModel>(ownerProducer = {
        this
    })
    /**
     * Read once when the fragment is built; it is compared with mic member ids and passed to
     * switchMic.
     */
    internal val myId = AccountFacade.getToken()
    internal var mInputAdapter: MessageListAdapter? = null
    private var mGagTimerJob: Job? = null
    /**
     * Remaining gag time in milliseconds. The countdown loop reads it and decrements it, and
     * handleEditButtonGagUi overwrites it, so a new total takes effect inside a loop that is
     * already running.
     */
    internal var mTimerDuration = 0L
    /**
     * Starts at the editor's default and is updated only when a new, positive, different height is
     * reported; every EventSoftKey posted here carries this value.
     */
    private var mKeyBoardHeight = LiveRoomInputEditView.defaultKeyboardHeight()
    private var mGiftConfirmDialog: SendGiftConfirmDialog? = null
    private var mInputTextAnimator: ObjectAnimator? = null
    private var mInputTextResetAnimation: ObjectAnimator? = null

    /**
     * Set to 1 when the current user's id appears in the latest mic user list, otherwise 0.
     */
    internal var mMicStatus: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so the @Subscribe handlers below get events for the
        // fragment's whole lifetime, on the main thread.
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate only on the first call; later calls return the existing root.
        if (_binding == null) {
            _binding = LiveRoomInputBinding.inflate(inflater, container, false)
        }
        return _binding?.root
    }

    /**
     * An ActivityEvent takes the same path as tapping the gift button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openQuadeLio(event: ActivityEvent) {
        handleClickGift()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // The IM collection is cancelled when the lifecycle drops below STARTED and is
            // restarted each time it comes back to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                CollectIMMessagesCoroutine(this)
            }
        }
        val binding = mBinding
        lifecycleScope.launchWhenStarted {
            // Each collector runs in its own child coroutine because collect suspends for good;
            // collecting in sequence would block every collector after the first.
            launch { RoomStateCollectCoroutine() }
            launch {
                mRoomViewModel.roomState.collect { room ->
                    if (room != null && mViewModel.isShowMessageBoard) {
                        mViewModel.updateConfigAndRule()
                        mViewModel.startUpdateRoomMessageBoardJob()
                    }
                }
            }
            launch {
                mRoomViewModel.roomShow.collect { show ->
                    if (!show) {
                        mViewModel.stopUpdateRoomMessageBoardJob()
                    }
                }
            }
            launch(Dispatchers.Main) {
                mRoomViewModel.micUsers.collect { memberList ->
                    memberList ?: return@collect
                    // For example, if the list holds ids A and B and myId is B, mMicStatus becomes
                    // 1; a null list leaves the previous status unchanged.
                    mMicStatus = if (memberList.any { it.member.id == myId }) 1 else 0
                }
            }
            launch {
                mRoomViewModel.avatarDecorateUpdates.collect {
                    mInputAdapter?.notifyDataSetChanged()
                }
            }
            launch {
                mViewModel.buttonsFlow.collect { list ->
                    val buttonList = list ?: return@collect
                    // Null lists are skipped; each non-null list rebuilds the adapter.
                    initButtonsRecyclerView(buttonList)
                }
            }
            launch {
                mViewModel.marqueeState.collect { marqueeList ->
                    val show = marqueeList?.isNotEmpty() == true
                    binding.apply {
                        // A non-empty marquee list swaps the editor for the hint text, which shows
                        // only the first entry; an empty or null list clears the text and shows
                        // the editor again.
                        inputEditView.visibility = if (show) View.GONE else View.VISIBLE
                        tvEditHint.visibility = if (show) View.VISIBLE else View.GONE
                        val text = if (show) {
                            marqueeList?.getOrNull(0)
                        } else {
                            null
                        }
                        tvEditHint.text = text
                        if (show) {
                            // Posted so the hint and its parent are laid out before their widths
                            // are compared.
                            tvEditHint.post { startMarqueeAnimation() }
                        }
                    }
                }
            }
            launch {
                mViewModel.fetchGagTimestampFlow.collect { gagTime: Long ->
                    if (gagTime <= 0L && mGagTimerJob == null) {
                        return@collect
                    }

                    handleEditButtonGagUi(gagTime)
                    setEditButtonGagTime(gagTime)
                }
            }
            launch {
                mViewModel.showTextResultFlow.collect { message ->
                    if (message.isNotEmpty()) showToast(message)
                }
            }
            launch {
                mViewModel.btnAnimationFlow.collect { id ->
                    if (id != -1) {
                        handleButtonAnimation(id)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendMessage(event: EventSendMessage) {
        // Messages from the bus go through the same send path as text typed in the editor.
        mViewModel.sendMsg(event.message)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showQuadeLio(event: MessagePanelContent) {
        val requestRoomId = event.extra
        // event.extra must match the current room id as a string; when roomState is null, toString
        // gives "null", which then must match exactly.
        val currentRoomId = mRoomViewModel.roomState.value?.roomId.toString()
        if (requestRoomId != currentRoomId) return
        val memberList = mRoomViewModel.micUsers.value
        // Recipient lookup order: first a mic user whose id equals event.title.
        val toUser = memberList.find { it.member.id == event.title }
        if (toUser != null) {
            mRoomViewModel.showQuadeLio(toUser, event.id.orEmpty())
            return
        }
        // With a blank title, the current avatar is used only while it is in the mic list;
        // otherwise a RoomMember is built from the event's title, content and image, and a null
        // result ends the call.
        val toMember = if (event.title.isNullOrEmpty()) {
            val myAvatar = mRoomViewModel.getCurrentAvatar()
            val alive = memberList.find { it.member.id == myAvatar.id }
            alive
        } else {
            RoomMember(
                member = Member2(
                    id = event.title ?: "",
                    nickname = event.content ?: "",
                    avatar = event.image ?: ""
                )
            )
        } ?: return
        mRoomViewModel.showQuadeLio(toMember, event.id.orEmpty())
    }

    /**
     * 启动下跑马灯动画
     */
    @SuppressLint("ObjectAnimatorBinding")
    internal fun startMarqueeAnimation() {
        try {
            // Any running marquee is cancelled first, so repeated calls never stack animators.
            if (mInputTextAnimator?.isRunning == true) {
                mInputTextAnimator?.cancel()
                mInputTextAnimator = null
            }

            val textMarqueeWidth = mBinding.tvEditHint.width
            val parentWidth = if (mBinding.tvEditHint.parent != null) (mBinding.tvEditHint.parent as View).width else 0
            logger.i(TAG, "startMarqueeAnimation textWidth = $textMarqueeWidth, parentWidth = $parentWidth")
            // Example: with a hint 600 px wide in a 400 px parent, the text slides from 0 to -600
            // px every 4 s, repeating forever; if it fits, any offset is eased back to 0 over 100
            // ms.
            if (textMarqueeWidth > parentWidth) {
                mInputTextAnimator = ObjectAnimator.ofFloat(
                    mBinding.tvEditHint, "translationX", 0f, -1f * textMarqueeWidth
                )
                mInputTextAnimator?.duration = 4000L
                mInputTextAnimator?.repeatCount = ObjectAnimator.INFINITE
                mInputTextAnimator?.interpolator = LinearInterpolator()
                mInputTextAnimator?.start()
            } else {
                mInputTextAnimator?.cancel()
                mInputTextResetAnimation = ObjectAnimator.ofFloat(
                    mBinding.tvEditHint, "translationX", mBinding.tvEditHint.translationX, 0f
                )
                mInputTextResetAnimation?.duration = 100
                mInputTextResetAnimation?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 点击输入框，弹出聊天键盘
    private fun initListener() {
        mBinding.apply {
            editButton.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(view: View) {
                    handleClickEdit()
                }
            })

            // The editor is set to expand and to accept at most 40 characters.
            inputEditView.setExpandable(true)
                .setListener(object : LiveRoomInputEditView.Listener() {
                    override fun onSendMessage(value: String) {
                        mViewModel.sendMsg(value)
                    }

                    override fun onTextChanged(text: String) {
                    }

                    override fun onFocusChanged(hasFocus: Boolean) {
                    }

                    override fun onKeyboardViewVisibility(
                        isInitial: Boolean,
                        isKeyboardVisible: Boolean,
                        keyBoardHeight: Int
                    ) {
                        logger.i(
                            TAG,
                            "initEditInputView :: onKeyboardViewVisibility :: visible = $isInitial, isKeyboardVisible = $isKeyboardVisible, keyBoardHeight = $keyBoardHeight"
                        )
                        // On the initial report, EventSoftKey(true) is posted only when the editor
                        // is visible and the height is positive and new. Any other report hides
                        // the mask and posts EventSoftKey(false) with the cached height.
                        if (isInitial) {
                            if (inputEditView.isVisible && keyBoardHeight > 0 && mKeyBoardHeight != keyBoardHeight) {
                                mKeyBoardHeight = keyBoardHeight
                                EventBusHelper.post(
                                    EventSoftKey(
                                        true,
                                        mKeyBoardHeight
                                    )
                                )
                            }
                        } else {
                            inputMask.visibility = View.GONE
                            EventBusHelper.post(EventSoftKey(false, mKeyBoardHeight))
                        }
                    }
                })
                .setMWordMaxCount(40)
            // Tapping the mask closes input mode and discards the typed text.
            inputMask.setOnClickListener {
                inputMask.visibility = View.GONE
                inputEditView.clearInput()
            }
        }
    }

    private fun handleClickButton(item: ButtonItem, position: Int) {
        logger.i(TAG, "handleClickButton :: type = ${item.type}")
        // Types outside 1 to 8 are logged and ignored.
        when (item.type) {
            1 -> {
                // The clicked item is redrawn before the message dialog opens.
                mInputAdapter?.notifyItemChanged(position)
                handleClickMsg()
            }
            2 -> {
                handleClickSingle()
            }
            3 -> {
                handleClickGift()
            }
            4,
            5,
            6 -> {
                handleClickMic(item.type)
            }
            7 -> {
                handleClickAvatarDecorateEntrance()
            }
            8 -> {
                handleClickGameEntrance()
            }
        }
    }

    private fun handleClickMic(buttonType: Int) {
        when (buttonType) {
            // Types 4 and 5 both toggle the user's own mic using its current state; type 6 asks
            // for a mic.
            4, 5 -> mRoomViewModel.switchMic(
                myId,
                mRoomViewModel.getMicState(myId),
                source = "room_input_mic_self"
            )
            6 -> mRoomViewModel.requestMic(AccountFacade.getToken())
        }
    }

    /**
     * 礼物按钮点击
     */
    private fun handleClickGift() {
        // Passes null, so no recipient is preselected, unlike showQuadeLio above.
        mRoomViewModel.openQuadeLio(null)
    }

    /**
     * 给主持人送礼
     */
    private fun handleClickSingle() {
        val selfMember = mRoomViewModel.getSelfMember()
        val currentAvatar = mRoomViewModel.getCurrentAvatar()
        val hostMember = mRoomViewModel.hostMember?.member
        // The host is the recipient unless there is no host or the host is the user; then the
        // current avatar's id is used, and a blank id only shows a toast.
        val defaultUserId = if (hostMember != null && hostMember.id != selfMember.member.id) {
            hostMember.id
        } else {
            currentAvatar.id
        }
        if (StringUtils.isBlankOrNull(defaultUserId)) {
            ToastHelper.showToast(R.string.app_res_main_can_not_find_user)
        } else {
            // When this stored flag is true, the gift is sent at once without the confirmation
            // dialog.
            val isConfirm = KeyValueStore.getStore().getBoolean("no_show_spend_gift_dialog")
            if (isConfirm) {
                mViewModel.sendSingleGift(
                    defaultUserId, ExtBean(
                        ActivityUtils.getActivity(this)
                    )
                )
            } else {
                showSingleGiftDialog(defaultUserId)
            }
        }
    }

    private fun handleClickAvatarDecorateEntrance() {
        // The route result is used only if it is a DialogFragment, and it is not shown after state
        // has been saved.
        val fragment = Router.navigation("/live/live_decoration_center") as? DialogFragment
        childFragmentManager.apply {
            if (!isStateSaved && fragment != null) {
                fragment.showNow(this, "LiveDecorationCenterFragment")
            }
        }
    }

    private fun handleClickMsg() {
        val fm = parentFragmentManager
        val existFragment = fm.findFragmentByTag("RoomConversationTabDialog")
        // A new dialog is created only when none with this tag is attached, so repeated taps do
        // not open copies.
        if (existFragment == null || !existFragment.isAdded) {
            val dialog = RoomConversationTabDialog()
            val args = Bundle()
            // Missing room state falls back to 0 for room id, live id and mode.
            args.putParcelable(
                "conversation_msg_ext",
                ConversationMsgExt(
                    mRoomViewModel.roomState.value?.roomId ?: 0,
                    mRoomViewModel.roomState.value?.liveId ?: 0,
                    mRoomViewModel.roomState.value?.mode ?: 0,
                    "live_room"
                )
            )
            dialog.arguments = args
            dialog.show(fm, "RoomConversationTabDialog")
        }
    }

    private fun handleClickGameEntrance() {
        if (!isAlive() || !isAdded) {
            return
        }
        val state = mViewModel.singleGiftStateFlow.value
        // The game list opens only while the single-gift state is Available.
        if (state !is GiftState.Available) {
            return
        }
        (Router.create(
            "/live/live_game_list_dialog",
            "room_id" to (mRoomViewModel.roomState.value?.roomId ?: 0),
            "live_id" to (mRoomViewModel.roomState.value?.liveId ?: 0),
            "live_mode" to (mRoomViewModel.roomState.value?.mode ?: 0),
            "on_game" to mRoomViewModel.isJoined(),
            "play_game_source" to "live_room"
        ) as? DialogFragment)?.show(childFragmentManager, "LiveGameListDialogFragment")
    }

    private fun handleClickEdit() {
        // Empty content, so the editor opens with no delay.
        receiveShowEditTextEvent(EventShowEditText(""))
    }

    /**
     * 显示赠送单个礼物弹窗
     */
    private fun showSingleGiftDialog(toId: String) {
        if (!isAlive() || !isAdded) {
            return
        }
        // A second tap while the dialog is showing does nothing.
        if (mGiftConfirmDialog?.isShowing == true) {
            return
        }
        val gift = mViewModel.singleGift
        // When no single gift is loaded, a price of 1 is shown.
        val price = gift?.price ?: 1
        mGiftConfirmDialog = SendGiftConfirmDialog(requireContext(), price, {
            mViewModel.sendSingleGift(toId, ExtBean(ActivityUtils.getActivity(this)))
        }, {
        })
        mGiftConfirmDialog?.show()
    }

    internal fun handleButtonAnimation(btnType: Int) {
        logger.v(TAG, "button_anim -> handleButtonAnimation :: btnType = $btnType")
        val lm = mBinding.rvInputButtons.layoutManager as? GridLayoutManager ?: return
        // -1 when the adapter is null or no button has this type, which fails the range check
        // below.
        val position = mInputAdapter?.items?.indexOfFirst { it.type == btnType } ?: -1
        logger.v(TAG, "button_anim -> handleButtonAnimation :: position = $position, itemCount = ${lm.itemCount}")
        if (position in 0 until lm.itemCount) {
            // findViewByPosition returns null for an item that is not laid out, so the animation
            // is skipped for it.
            lm.findViewByPosition(position)?.apply {
                val itemImageView = findViewById<View>(R.id.item_image)
                val itemAnimView = findViewById<EffectPlayerView>(R.id.item_anim)
                val normalType = findViewById<View>(R.id.item_type_normal)
                logger.v(TAG, "button_anim -> handleButtonAnimation :: itemAnimView is null = ${itemAnimView == null}")
                // 切换普通和动画不同的type
                normalType?.visibility = View.INVISIBLE
                itemImageView?.visibility = View.VISIBLE
                itemAnimView?.execute { }
                postDelayed({
                    normalType?.visibility = View.VISIBLE
                    itemImageView?.visibility = View.GONE
                    itemAnimView?.stop()
                }, 9000)
            }
        }
    }

    /**
     * 初始化输入框的其他容器布局
     */
    private fun initButtonsRecyclerView(list: List<ButtonItem>) {
        // An empty list keeps the current adapter and span count.
        if (list.isEmpty()) return
        mBinding.rvInputButtons.apply {
            val gridLayoutManager = layoutManager as GridLayoutManager
            // Span count equals the number of buttons, so all of them share one row; for example,
            // 5 buttons give 5 columns.
            if (gridLayoutManager.spanCount != list.size) {
                gridLayoutManager.spanCount = list.size
            }
            // A new adapter is created for each list, so mInputAdapter always points at the
            // buttons on screen.
            mInputAdapter = MessageListAdapter(list.toMutableList()) { item, position ->
                handleClickButton(item, position)
            }
            adapter = mInputAdapter
        }
    }

    /**
     * 显示禁言剩余时间
     */
    internal fun setEditButtonGagTime(time: Long) {
        if (!isAlive() || !isAdded) {
            return
        }
        // Times of at least 3,600,000 ms use the hours format, so 5,400,000 ms goes through
        // formatHours and 59 minutes goes through formatMinutes.
        val timeString = if (time >= 1000 * 60 * 60) {
            DateFormatUtil.formatHours(time)
        } else {
            DateFormatUtil.formatMinutes(time)
        }
        mBinding.tvEditHint.text = ResourceHelper.getFormattedStringForFragment(this, R.string.app_res_main_gaged_message, timeString)
    }

    /**
     * 禁言计时倒数计时
     */
    internal fun handleEditButtonGagUi(timerTotal: Long) {
        if (!isAlive() || !isAdded) {
            return
        }
        // A non-positive total leaves both mTimerDuration and any running countdown unchanged.
        if (timerTotal <= 0) return
        mTimerDuration = timerTotal
        // While a job exists, only the remaining time is replaced, and the running loop picks it
        // up.
        if (mGagTimerJob != null) return
        val binding = mBinding.editContainer
        binding.setBackgroundResource(R.drawable.bg_live_room_chat_gag_edit)
        mBinding.editButton.isClickable = false
        mGagTimerJob = lifecycleScope.launch(Dispatchers.IO) {
            // Example: 3000 ms shows 3000, 2000 and 1000, one second apart, then the normal
            // background and clickability come back.
            while (mTimerDuration > 0) {
                withContext(Dispatchers.Main) {
                    setEditButtonGagTime(mTimerDuration)
                }
                delay(1000L)
                mTimerDuration -= 1000L
            }
            withContext(Dispatchers.Main) {
                binding.setBackgroundResource(R.drawable.bg_live_room_chat_edit)
                mBinding.editButton.isClickable = true
            }
            mGagTimerJob?.cancel()
            // Clearing the field lets the next positive timestamp start a new countdown.
            mGagTimerJob = null
        }
    }

    /**
     * 弹出输入框并填入内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveShowEditTextEvent(event: EventShowEditText) {
        if (!isAlive() || !isAdded) {
            return
        }
        val content = event.content
        // Non-blank content waits 100 ms before it is filled in; blank content opens at once.
        val delayTime = if (StringUtils.isBlankOrNull(content)) {
            0L
        } else {
            100L
        }
        val view = mBinding.inputEditView
        view.postDelayed({
            view.setInputContent(1, content)
            mBinding.inputMask.visibility = View.VISIBLE
            // Tells listeners the keyboard is open, using the last cached height.
            EventBusHelper.post(EventSoftKey(true, mKeyBoardHeight))
        }, delayTime)
    }

    private fun showToast(str: String) {
        // Toasts are suppressed once the fragment is no longer attached.
        if (!isAlive() || !isAdded) {
            return
        }
        ToastHelper.showToast(str)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onDestroy() {
        // The countdown and both animators are stopped, so they do not outlive the fragment.
        mGagTimerJob?.cancel()
        mGagTimerJob = null
        mInputTextAnimator?.cancel()
        mInputTextAnimator = null
        mInputTextResetAnimation?.cancel()
        mInputTextResetAnimation = null
        super.onDestroy()
        // Events stop arriving only after super.onDestroy has run.
        EventBusHelper.unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
