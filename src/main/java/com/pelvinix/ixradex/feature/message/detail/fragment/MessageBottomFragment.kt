/*
 * Runs the input bar at the bottom of a conversation screen. It handles text, audio and image
 * sending, the 1v1 call, game and gift buttons, and a horizontal row of suggested greeting
 * bubbles. Conversation state arrives from the parent fragment's MessageViewModel flow, which
 * stores conversationInfo, sets up the input view and loads greetings; several handlers return
 * early until conversationInfo and its targetId exist. Button presses call MessageBottomViewModel,
 * whose flows are collected in initData and passed to handlers that open routes, dialogs or
 * toasts. onCreateView inflates the binding once, registers with EventBus and starts every
 * collector, and onDestroy unregisters.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import event.AppContextEvent
import app.core.getGroupPathD
import app.core.AbTestKey
import app.core.AbTestUtils
import app.chat.ui.TordaNorAdapter
import app.binding4.MessageInputBinding
import app.i18n.ResourceHelper
import app.tracking.Call1v1Tracker
import app.tracking.Message1v1Tracker
import com.luck.picture.lib.MediaSelectUtil
import com.luck.picture.lib.PictureSelector
import com.pelvinix.ixradex.feature.message.detail.dialog.Message1v1UnlockGiftDialog
import com.pelvinix.ixradex.feature.message.detail.view.AudioRecordButton
import com.pelvinix.ixradex.feature.message.detail.view.MessageInputView
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.data.message.bean.im.IMMessage
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import message.detail.viewmodel.MessageBottomViewModel
import message.detail.viewmodel.MessageViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import webview.config.LoggerFactory
import app.res.StringIds
import quadelio.model.QuadeLioParams
import app.message2.CallState
import app.message.bean.ConversationInfoBean
import app.message.bean.ConversationResult
import codec.StringCodec
import toast.ToastHelper
import router.Router
import chat.ChatModule

@SensorsDataIgnoreTrackAppViewScreen
class MessageBottomFragment : Fragment() {
    companion object {
        /**
         * Passed to the media picker in pickImage and matched in onActivityResult; results with
         * any other request code are ignored there.
         */
        private const val REQUEST_CODE_SELECT_IMAGE = 999
    }

    private val TAG = MessageBottomFragment::class.java.simpleName
    /**
     * Set once in onCreateView and never cleared, so every access goes through a safe call.
     */
    private var binding: MessageInputBinding? = null
    /**
     * Holds the latest emission of the conversation flow; it is null until that first emission, so
     * greeting requests fall back to an empty target id until then.
     */
    private var conversationInfo: ConversationInfoBean? = null
    /**
     * Only read here, as the oneOnOneCallBusiness argument of live1v1Call, and it may be null.
     */
    var conversationMsgExt: ConversationMsgExt? = null
    /**
     * Shares the parent fragment's MessageViewModel, so requireParentFragment throws if this
     * fragment is not nested; sending and conversation updates go through that shared instance.
     */
    private val messageViewModel by viewModels<MessageViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Koin-provided model scoped to this fragment; it owns the greeting, call, gift, unlock and
     * call-description flows collected in initData.
     */
    private val viewModel by viewModel<MessageBottomViewModel>()

    /**
     * A system conversation hides the input bar and gets no listeners; VIP customer service shows
     * gallery only; any other shows the full bar. Listeners are rewired on each non-system
     * emission.
     */
    private fun bindingView(conversationInfoBean: ConversationInfoBean) {
        binding?.let {
            if (conversationInfoBean.isSystemConversation) {
                it.inputView.visibility = View.GONE
            } else {
                if (conversationInfoBean.isVipCustomerServiceConversation) {
                    it.inputView.showGalleryOnly()
                    it.inputView.visibility = View.VISIBLE
                    inputListener()
                } else {
                    it.inputView.visibility = View.VISIBLE
                    inputListener()
                }
            }
        }
    }

    /**
     * Either hides the bubble row or asks the view model for greetings, which come back on
     * bubbleHelloFlow; VIP customer service does neither. Example: validRound 4 hides the row with
     * no request, while validRound 3 requests greetings for the current target.
     */
    private fun getBubbleHello(messageRound: Int, showOldHello: Boolean = false) {
        conversationInfo?.let {
            if (it.isVipCustomerServiceConversation){
                return
            }
        }
        LoggerFactory.get().logDebug(TAG, "getBubbleHello :: validRound = $messageRound")
        if (messageRound > 3) {
            binding?.recyclerView?.visibility = View.GONE
        } else {
            viewModel.getBubbleHello(conversationInfo?.targetId ?: "", showOldHello)
        }
    }


    /**
     * Handles each call result from callFlow together with its mode. Fail is only tracked;
     * ExtError opens the add-friend check dialog and a toast; TargetError fetches gift info,
     * answered on giftInfoFlow; TargetMessageError shows a hint dialog; Success tracks and opens
     * the match routes.
     */
    private fun handle1v1Call(callResult: ConversationResult, mode: Int) {
        if (callResult is ConversationResult.Fail) {
            //呼叫失败
            if(conversationInfo==null||conversationInfo?.targetId==null){
                return
            }
            // The failure is recorded with the mode as its code and the error text, and only when
            // a target id is known.
            Call1v1Tracker.trackCall(
                "${mode}",
                conversationInfo?.targetId ?: "",
                conversationInfo?.nickname ?: "",
                false,
                callResult.error
            )
        } else {
            if (callResult is ConversationResult.ExtError) {
                Router.open(
                    "/live/add_friend_check_dialog",
                    "target_id" to callResult.targetId,
                    "conversation_msg_ext" to callResult.ext
                )
                ToastHelper.showToast(callResult.errorMessage)
            } else if (callResult is ConversationResult.TargetError) {
                viewModel.fetchSendGiftInfo(callResult.targetId)
            } else if (callResult is ConversationResult.TargetMessageError) {
                showDialog(callResult.error)
            } else if (callResult is ConversationResult.Success) {
                if(conversationInfo==null||conversationInfo?.targetId==null){
                    return
                }
                // Success also needs a target id; tracking runs before the two routes are opened
                // and the success call is recorded last.
                Message1v1Tracker.track("show_preview_waiting") {
                    this["target_id"] = conversationInfo?.targetId
                    this["mode"] = mode.toString()
                    this["pay_role"] = callResult.payRole.toString()
                    this["action_connect_label"] = callResult.actionConnectLabel
                }
                Router.open(
                    "/live/launch_1v1_match",
                    "mode" to mode,
                    "call_type" to 1,
                    "nickname" to conversationInfo?.nickname,
                    "avatar" to conversationInfo?.avatarUrl,
                    "target_id" to conversationInfo?.targetId,
                    "payRole" to callResult.payRole,
                    "experienceDesc" to callResult.experienceDesc,
                    "incomeText" to callResult.incomeText,
                    "consumeText" to callResult.consumeText,
                    "male_experience_card_num" to callResult.maleExperienceCardNum,
                    "action_connect_label" to callResult.actionConnectLabel
                )
                Router.build("/live/1v1/invite_type")
                    .put("key_invite_type", 1)
                    .navigate()
                Call1v1Tracker.trackCall(
                    "${mode}",
                    conversationInfo?.targetId ?: "",
                    conversationInfo?.nickname ?: "",
                    true,
                    "success"
                )
            }
        }
    }

    /**
     * Reached from onPermissionResult of the input view. Without permission it tracks
     * permission_denied, whose block also opens the operate-description route and stores its
     * string form as op, and then records a failed call with code "1002". With permission it
     * starts the call, and the result returns through callFlow to handle1v1Call.
     */
    private fun handleClick1v1(mode: Int, hasPermission: Boolean) {
        if (!hasPermission) {
            Message1v1Tracker.track("permission_denied") {
                this["target_id"] = conversationInfo?.targetId
                this["op"] = Router.open("/velralix/operate_desc", "velralix_operate" to 1).toString()
                this["mode"] = mode.toString()
            }
            if(conversationInfo==null||conversationInfo?.targetId==null){
                return
            }
            Call1v1Tracker.trackCall(
                "1002",
                conversationInfo?.targetId ?: "",
                conversationInfo?.nickname ?: "",
                false,
                "do not have permission"
            )
        } else {
            if(conversationInfo==null||conversationInfo?.targetId==null){
                return
            }
            viewModel.live1v1Call(
                targetId = conversationInfo?.targetId ?: "",
                liveType = mode,
                from = 1,
                conversationId = conversationInfo?.conversationId ?: "",
                oneOnOneCallBusiness = conversationMsgExt
            )
        }
    }

    private fun handleClickGame() {

        // No conversation check here, so empty ids are sent if no conversation has arrived yet.
        val targetId = conversationInfo?.targetId ?: ""
        val conversationId = conversationInfo?.conversationId ?: ""
        // The as? cast means nothing is shown when the route does not yield a DialogFragment.
        val dialog = Router.open(
            "/live/live_game_list_dialog", "on_game" to true,
            "target_id" to targetId,
            "conversation_id" to conversationId,
            "play_game_source" to "conversation"
        ) as? DialogFragment
        dialog?.show(childFragmentManager, "LiveGameListDialogFragment")

    }

    /**
     * Builds the gift panel target from the current conversation, preselected, and shows the
     * outside gift panel in the child fragment manager; it needs a target id.
     */
    private fun handleClickGift() {
        if(conversationInfo==null||conversationInfo?.targetId==null){
            return
        }
        val targetPanelMember = QuadeLioMember().also {
            it.id = conversationInfo?.targetId ?: ""
            it.member_num = StringCodec.toUid(conversationInfo?.targetId)
            it.avatar_url = this@MessageBottomFragment.conversationInfo?.avatarUrl
            it.nickname = this@MessageBottomFragment.conversationInfo?.nickname
            // A missing sex becomes 0.
            it.sex = this@MessageBottomFragment.conversationInfo?.sex ?: 0
            it.isSelected = true
        }
        val sendGiftParam = QuadeLioParams(
            source = "conversation",
            conversationId = conversationInfo?.conversationId
        )
        val giftDlg = Router.open(
            "/gift/outside_gift_panel",
            "target" to targetPanelMember,
            "gift_scene" to sendGiftParam
        ) as? DialogFragment
        giftDlg?.show(childFragmentManager, "OutsideQuadeLioFragment")
    }

    /**
     * Starts every collector. The latest-message collector runs only while RESUMED and restarts
     * after each pause; the launchWhenCreated block suspends below CREATED and is cancelled on
     * destroy.
     */
    private fun initData() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    val chatRepository = ChatModule.getChatRepository()
                    // getChatRepository may return null, and then nothing is collected; only
                    // IMMessage items for the current conversation reload greetings, with
                    // showOldHello false.
                    chatRepository?.getLatestMessage()?.collect {
                        if (it is IMMessage) {
                            if (it.conversationId == conversationInfo?.conversationId) {
                                getBubbleHello(it.validRound, false)
                            }
                        }
                    }
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            launch {
                // Each emission replaces conversationInfo, reconfigures the bar, reloads greetings
                // with showOldHello true, then decides on the hello hint.
                messageViewModel.getConversationFlowState().collect {
                    conversationInfo = it
                    bindingView(it)
                    getBubbleHello(it.validRound, true)
                    binding?.inputView?.let { inputView ->
                        val inTestGroup = AbTestUtils.isInGroup(
                            AbTestKey.SAY_HI_EMOJI,
                            getGroupPathD()
                        )
                        LoggerFactory.get().logInfo(
                            TAG, "initData :::: " +
                                    "conversation :: inTestGroup = $inTestGroup, conversationType = ${it.conversationType}, " +
                                    "firstLevel = ${it.firstLevel}, validRound = ${it.validRound}"
                        )
                        // The hint needs all five checks: test group, type "ctnormal", firstLevel,
                        // validRound at most 1, and a visible input bar, which bindingView has
                        // just set, so system conversations never get it. Example: validRound 2
                        // shows no hint.
                        if (inTestGroup && "ctnormal" == it.conversationType &&
                            it.firstLevel && it.validRound <= 1 && inputView.visibility == View.VISIBLE
                        ) {
                            inputView.showHelloHint()
                        }
                    }
                }
            }
            launch {
                // A Text event with clearInput empties the edit field; refreshBubble reloads
                // greetings with showOldHello left at false.
                messageViewModel.getFollowFlow().collect {
                    if (it.type == "Text" && it.clearInput) {
                        binding?.inputView?.getEditView()?.setText("")
                    }
                    if (it.refreshBubble) {
                        getBubbleHello(it.validRound)
                    }
                }
            }
            launch {
                // Any touch on the message list collapses the input panels.
                messageViewModel.getMessageListTouchedFlow().collect {
                    binding?.inputView?.hideAllPanels()
                }
            }
            launch {
                // A new TordaNorAdapter is built on each emission with the current conversation
                // and target ids; an empty list, or VIP customer service, hides the row instead.
                // isInit also refreshes the shared message list.
                viewModel.bubbleHelloFlow.collect {
                    if (it.helloMsg.isNotEmpty() && conversationInfo?.isVipCustomerServiceConversation != true){
                        binding?.recyclerView?.visibility = View.VISIBLE
                        val bubbleAdapter = TordaNorAdapter(
                            conversationInfo?.conversationId ?: "",
                            conversationInfo?.targetId ?: ""
                        )
                        binding?.recyclerView?.adapter = bubbleAdapter
                        bubbleAdapter.submitList(it.helloMsg)
                        if (it.isInit) {
                            messageViewModel.refreshMessages()
                        }
                    }else{
                        binding?.recyclerView?.visibility = View.GONE
                    }
                }
            }
            launch {
                // Each emission pairs a call result with the call mode.
                viewModel.callFlow.collect {
                    handle1v1Call(it.first, it.second)
                }
            }
            launch {
                // Shows the unlock dialog with the gift's icon, price and description. Confirming
                // sends that gift only if a conversation is set at that moment, and success
                // arrives on unlockSuccessFlow.
                viewModel.giftInfoFlow.collect {
                    activity?.let { activity ->
                        Message1v1UnlockGiftDialog(activity).showGiftDialog(
                            it.icon,
                            it.price,
                            it.desc
                        ) {
                            conversationInfo?.let { info ->
                                viewModel.sendUnlockGift(
                                    info.conversationId,
                                    info.targetId,
                                    it.id,
                                    1,
                                    "conversation",
                                    false
                                )
                            }
                        }
                    }
                }
            }
            launch {
                viewModel.unlockSuccessFlow.collect {
                    // The text is resolved through this fragment, so it follows the fragment's
                    // resources.
                    ToastHelper.showToast(
                        ResourceHelper.getStringForFragment(
                            this@MessageBottomFragment,
                            StringIds.unlock_success
                        )
                    )
                }
            }
            launch {
                //语音和视频描述状态
                viewModel.descStateFlow.collect {
                    if (it is CallState.Start) {
                        // the start state changes nothing in the input view
                    } else if (it is CallState.Free) {
                        binding?.inputView?.setCallTips(
                            0,
                            null,
                            null,
                            Color.parseColor("#F34235")
                        )
                        binding?.inputView?.showLiveCallSelectDialog()
                    } else if (it is CallState.Tips) {
                        binding?.inputView?.setCallTips(
                            it.videoLevel,
                            it.voiceTip,
                            it.videoTip,
                            it.voiceLevel
                        )
                        binding?.inputView?.showLiveCallSelectDialog()
                    }
                }
            }
        }
    }

    private fun initView() {
        // Horizontal layout for the greeting bubbles, set before initData so the adapter assigned
        // later uses it.
        binding?.recyclerView?.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Replaces the input view's listeners on each call. Each call also adds one more back-press
     * callback, tied to the view lifecycle.
     */
    private fun inputListener() {
        binding?.inputView?.let {
            it.listener = object : MessageInputView.InputListener {
                override fun onSendText(content: String) {
                    messageViewModel.sendMessageText(content)
                }

                override fun onUrlClicked(url: String) {
                }

                // Only tracks the chosen type; the call itself starts from onPermissionResult.
                override fun onCallRequested(mode: Int, payRole: Int) {
                    Message1v1Tracker.track("call_type_selected") {
                        this["target_id"] = conversationInfo?.targetId
                        this["mode"] = mode.toString()
                        this["pay_role"] = payRole.toString()
                    }
                }

                // Tracks the click, then requests the call description, whose answer arrives on
                // descStateFlow.
                override fun on1v1Click() {
                    Message1v1Tracker.track("button_clicked") {
                        this["target_id"] = conversationInfo?.targetId
                    }
                    request1v1Paid()
                }

                override fun onPermissionResult(mode: Int, hasPermission: Boolean) {
                    handleClick1v1(mode, hasPermission)
                }

                override fun onGameClick() {
                    handleClickGame()
                }

                override fun onGiftClick() {
                    handleClickGift()
                }

                override fun onImageClick() {
                    pickImage()
                }
            }
            // The flag is true when the input bar moves up, and only then are messages refreshed.
            it.inputUpListener = {
                if (it) {
                    messageViewModel.refreshMessages()
                }
            }
            it.getAudioView().setListener(object : AudioRecordButton.RecordListener {
                override fun onRecordStart(): Boolean {
                    return true
                }

                override fun onRecordStateChanged(state: AudioRecordButton.RecordState) {
                }

                override fun onRecordFinished(uri: Uri?, duration: Int) {
                    val file =
                        if (uri.toString().startsWith("file://")) {
                            File(uri.toString().replace("file://", ""))
                        } else {
                            File(uri?.path ?: "")
                        }
                    LoggerFactory.get().logDebug(
                        TAG,
                        "onSendMessageAudio :: uri = ${file.absoluteFile}, duration = $duration"
                    )
                    messageViewModel.sendMessageAudio(file, duration)
                }
            })

            // Back press collapses any open panel first, otherwise finishes the host activity; the
            // callback is removed when the view lifecycle ends.
            this@MessageBottomFragment.activity?.let { context ->
                context.onBackPressedDispatcher.addCallback(
                    viewLifecycleOwner, object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            if (it.isPanelShown()) {
                                it.hideAllPanels()
                            } else {
                                this@MessageBottomFragment.activity?.finish()
                            }
                        }
                    })
            }
        }
    }

    private fun pickImage() {
        // Allows up to 9 selections; the picked media return in onActivityResult.
        MediaSelectUtil.selectPhotoAndVideos(this, REQUEST_CODE_SELECT_IMAGE, 9, false)
    }

    private fun request1v1Paid() {
        // Does nothing before a conversation exists.
        conversationInfo?.let {
            viewModel.obtain1v1Desc(it.conversationId, it.targetId)
        }
    }

    /**
     * Keeps only entries whose pictureType contains "image", and uses the compressed file when
     * flagged and present on disk, otherwise the original path. Example: two photos and one video
     * give two files.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            val result = PictureSelector.obtainMultipleResult(data)
            LoggerFactory.get().logVerbose(TAG, "onActivityResult :: list = $result")
            val list = result.filter { it.pictureType.toString().contains("image") }
                .map {
                    if (it.isCompressed && File(it.compressPath ?: "").exists()) {
                        File(it.compressPath ?: "")
                    } else {
                        File(it.path)
                    }
                }
            messageViewModel.sendMessageImages(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before the view and collectors exist.
        Router.inject(this, MessageBottomFragment::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated once, so a recreated view returns the same root without a second
        // EventBus registration or duplicate collectors; registering the same subscriber twice
        // would throw.
        if (binding == null) {
            binding = MessageInputBinding.inflate(inflater, container, false)
            EventBus.getDefault().register(this)
            initView()
            initData()
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in the first onCreateView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any AppContextEvent, delivered on the main thread, reloads greetings for the current target
     * unless this is VIP customer service. It skips the validRound check and uses the view model's
     * default showOldHello.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: AppContextEvent) {
        conversationInfo?.let {
            if (it.isVipCustomerServiceConversation) {
                // ignore
                return
            }
        }
        viewModel.getBubbleHello(conversationInfo?.targetId ?: "")
    }

    /**
     * Empty messages and a detached fragment show nothing; otherwise a hint dialog with an OK
     * button appears.
     */
    fun showDialog(message: String) {
        if (message.isEmpty()) return
        activity?.let {
            UiKitTextHintDialog(it)
                .setContent(message)
                .setPositiveButton(StringIds.text_ok)
                .show()
        }
    }
}
