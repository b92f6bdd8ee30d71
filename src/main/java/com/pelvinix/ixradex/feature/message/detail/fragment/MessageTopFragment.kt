/*
 * Renders the header bar of a message detail screen and handles the actions of its "more" menu. It
 * reads conversation, relation and live-status flows from a MessageViewModel shared with the
 * parent fragment and from its own MessageTopViewModel, stores the latest values in mutable
 * fields, and redraws the header views from them. showMoreDialog reads those same fields to open a
 * MoreDialog, whose callbacks call the friend API, the router or the view models and then write
 * the results back into the fields. The binding must be inflated before initData and initListener
 * run, because both reach the views only through `binding?`. EventBus relation events, received
 * between onCreate and onDestroy, also update the fields when their target id matches.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.pelvinix.ixradex.feature.message.detail.dialog.MoreDialog
import com.obrovan.data.message.bean.ConversationMsgExt
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import app.relation.AddFriendSwitch
import app.message.bean.ConversationInfoBean
import app.binding4.SvgaAvatarBaseBinding
import app.event2.EventRelationAndFriend
import eventbus.EventBusHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import chat.ChatManagerProvider
import app.swipe.action.FollowRelation
import app.swipe.action.RelationType
import res.DrawableRes
import app.res.StringIds
import app.i18n.ResourceHelper
import router.Router
import ui.statusbar.StatusBarUtils
import toast.ToastHelper
import utils.LifecycleUtils
import message.detail.viewmodel.MessageTopViewModel
import message.detail.viewmodel.MessageViewModel

@SensorsDataIgnoreTrackAppViewScreen
class MessageTopFragment : Fragment() {

    /**
     * Can be set by the creator before the fragment starts; initData reads it from arguments only
     * if it is still null. It supplies the room, live, mode and source values for block, unblock
     * and unfriend requests.
     */
    var conversationMsgExt: ConversationMsgExt? = null

    private val TAG = MessageTopFragment::class.java.simpleName
    /**
     * Scoped to the parent fragment, so this fragment must be hosted as a child fragment;
     * otherwise requireParentFragment throws on first access.
     */
    private val messageViewModel: MessageViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val messageTopViewModel: MessageTopViewModel by viewModel()
    /**
     * Kept after the view is destroyed, so a later onCreateView returns the same root and skips
     * initialisation.
     */
    var binding: SvgaAvatarBaseBinding? = null
    var conversationInfo: ConversationInfoBean? = null
    /**
     * Derived again from rank on each conversation emission, and flipped in place when
     * memberStatus reports success.
     */
    var isChatTop = false
    var relationType = RelationType.NONE
    var friendType = FollowRelation.NO
    /**
     * At most one instance is kept; showMoreDialog dismisses any previous dialog before building a
     * new one.
     */
    var moreDialog: MoreDialog? = null
    var mNickName = ""
    var mAvatar = ""
    var mTargetId = ""

    private fun initView() {

    }

    private fun initData() {
        if (conversationMsgExt == null) {
            conversationMsgExt = arguments?.getParcelable("conversation_msg_ext")
        }
        // All collectors are children of this one coroutine tied to the fragment's lifecycle, not
        // the view's. They pause while the fragment is below STARTED and resume afterwards.
        lifecycleScope.launchWhenStarted {
            launch {
                messageViewModel.getConversationFlowState().collect {
                    conversationInfo = it
                    // rank 1000 marks a pinned chat
                    isChatTop = it.rank == 1000
                    mNickName = it.nickname
                    mAvatar = it.avatarUrl
                    mTargetId = it.targetId
                    // Header text is redrawn only when views exist; because initData runs after
                    // inflation, this normally holds.
                    binding?.let { _ ->
                        bindView(it)
                    }

                    // Runs as a child coroutine, so the collect block returns without waiting.
                    // System and VIP customer-service conversations are skipped.
                    launch {
                        if (!it.isSystemConversation && !it.isVipCustomerServiceConversation) messageTopViewModel.loadMemberStatus(
                            it.targetId
                        )
                    }

                }
            }

            launch {
                messageViewModel.getConfessionTextFlow().collect {
                    relationType = it
                }
            }

            launch {
                messageViewModel.getMessageFlow().collect {
                    friendType = it
                }
            }

            // A true value flips the local pin state instead of re-reading rank, closes the menu
            // and shows a toast for the new state. For example, isChatTop false followed by true
            // gives true and the chat_top_set toast. False values are ignored.
            launch {
                messageTopViewModel.memberStatus.collect {
                    if (it) {
                        isChatTop = !isChatTop
                        moreDialog?.dismiss()
                        ToastHelper.show(if (isChatTop) StringIds.chat_top_set else StringIds.chat_top_cancelled)
                    }
                }
            }

            // A null value or one not online falls to the else branch, which restores the default
            // header. When online, the header switches to live styling: a background chosen by
            // fullScreen, white icons, white subtitle text, and a non-light status bar.
            launch {
                messageTopViewModel.chatTopState.collect { data ->
                    binding?.let { chatBinding ->
                        if (data?.isOnline == true) {
                            chatBinding.root.setBackgroundResource(if (fullScreen) DrawableRes.top_bg_full_screen else DrawableRes.top_bg)
                            chatBinding.nameText.visibility = View.VISIBLE
                            chatBinding.nameText.text = data.desc
                            with(chatBinding.svgaImage) {
                                visibility = View.VISIBLE
                                setmLoops(0)
                                // SVGA 动画地址
                                showEffect("message_living_status_white.svga")
                            }
                            // Replaces the listener set in initListener, so a tap both notifies
                            // the message list and opens the live room. follow_who falls back to
                            // "" when no conversation has arrived yet.
                            chatBinding.contentLayout.setOnClickListener {
                                messageViewModel.onMessageListTouched()
                                Router.navigate(
                                    "/live/join_live_room",
                                    "room_id" to data.roomId,
                                    "live_id" to data.liveId,
                                    "mode" to data.mode,
                                    "source" to "conversation",
                                    "sensors_prop.recom_id" to data.recomId,
                                    "follow_who" to (conversationInfo?.targetId ?: "")
                                )
                            }
                            activity?.let { StatusBarUtils.setLightStatusBar(it, false) }
                            chatBinding.bottomImage.setImageResource(DrawableRes.ic_more_white)
                            chatBinding.topImage.setImageResource(DrawableRes.ic_back_white)
                            chatBinding.subtitleText.setTextColor(Color.WHITE)
                        } else {
                            activity?.let { StatusBarUtils.setLightStatusBar(it, true) }
                            chatBinding.nameText.visibility = View.GONE
                            chatBinding.svgaImage.visibility = View.GONE
                            // Resource id 0 clears the background set by the live branch.
                            chatBinding.root.setBackgroundResource(0)
                            chatBinding.bottomImage.setImageResource(DrawableRes.ic_more)
                            chatBinding.topImage.setImageResource(DrawableRes.ic_back)
                            // ARGB colour: black with alpha 0xCC, about 80% opaque.
                            chatBinding.subtitleText.setTextColor(Color.parseColor("#CC000000"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Defaults to true only when the fragment has no arguments at all. If arguments exist but lack
     * the key, getBoolean returns false.
     */
    val fullScreen: Boolean
        get() = arguments?.getBoolean("key_full_screen") ?: true

    /**
     * Chooses one of three header layouts. VIP customer service shows a fixed title and icon with
     * the more button INVISIBLE. A system conversation shows the nickname with the more button
     * GONE. Any other conversation shows the nickname with the more button visible.
     */
    private fun bindView(info: ConversationInfoBean) {
        binding?.let {
            if (info.isVipCustomerServiceConversation) {
                it.subtitleText.text = ResourceHelper.getStringForFragment(this, StringIds.customer_service_title)
                it.middleImage.visibility = View.VISIBLE
                it.middleImage.setImageResource(DrawableRes.ic_customer_service)
                it.bottomImage.visibility = View.INVISIBLE
            } else if (info.isSystemConversation) {
                it.subtitleText?.text = info.nickname
                it.middleImage.visibility = View.GONE
                it.bottomImage.visibility = View.GONE
            } else {
                it.subtitleText.text = info.nickname
                it.middleImage.visibility = View.GONE
                it.bottomImage.visibility = View.VISIBLE
            }
        }

    }

    private fun initListener() {
        binding?.let {
            it.contentLayout.setOnClickListener {
                messageViewModel.onMessageListTouched()
            }
            it.topImage.setOnClickListener {
                activity?.finish()
            }

            // The more button is hidden for system and customer-service conversations, so only
            // ordinary conversations can open the menu by tapping it.
            it.bottomImage.setOnClickListener { _ -> showMoreDialog() }
        }
    }

    /**
     * The dialog receives a snapshot of isChatTop, relationType and friendType, passed as enum
     * names, at the moment it opens. Later field changes do not reach an already open dialog.
     */
    private fun showMoreDialog() {
        moreDialog?.let {
            it.dismiss()
            moreDialog = null
        }
        moreDialog = MoreDialog().apply {
            arguments = Bundle().apply {
                putBoolean("arguments_top", isChatTop)
                putString("arguments_relation_type", relationType.name)
                putString("arguments_friend_type", friendType.name)
            }
            // Inside these callbacks, this@apply is the MoreDialog. Network results are applied
            // only when the result is non-null or true and LifecycleUtils.isActive returns true
            // for that dialog; otherwise nothing changes and no toast appears.
            onClickListener = object : MoreDialog.ActionListener {
                override fun onReportClick() {
                        Router.with("/member/report")
                            .withParam("target_id", conversationInfo?.targetId)
                            .withParam("source", "conversation")
                            .withParam("scene_id", conversationInfo?.conversationId ?: "")
                            .go()
                    moreDialog?.dismissAllowingStateLoss()
                }

                // isUnfollow selects unFollow or follow. The returned relationType replaces the
                // local field, so the next menu opens with it. If getFriendApi returns null, no
                // request is sent and the menu stays open.
                override fun onFollowClick(isFollowed: Boolean, isUnfollow:Boolean) {
                    val targetId = conversationInfo?.targetId ?:""
                    if (isUnfollow){
                        ChatManagerProvider.getFriendApi()?.unFollow(
                            targetId,"conversation"
                        ){bean->
                            if (bean != null && LifecycleUtils.isActive(this@apply)){
                                relationType = bean.relationType
                                moreDialog?.dismissAllowingStateLoss()
                                ToastHelper.show(StringIds.unfollow_success)
                            }
                        }
                    }else{
                        ChatManagerProvider.getFriendApi()?.follow(
                            targetId ?: "",
                            "conversation"
                        ) {bean->
                            if (bean != null && LifecycleUtils.isActive(this@apply)){
                                relationType = bean.relationType
                                moreDialog?.dismissAllowingStateLoss()
                                ToastHelper.show(StringIds.follow_success)
                            }
                        }
                    }
                }

                // Opens the unfriend confirmation as a child dialog before closing the menu.
                override fun onUnfriendClick() {
                    showUnfriendedDialog()
                    moreDialog?.dismissAllowingStateLoss()
                }

                // The menu is not dismissed here. The memberStatus collector in initData is the
                // shown place that flips isChatTop and dismisses the menu.
                override fun onTopClick(top: Boolean) {
                    messageTopViewModel.setChatTop(
                        conversationInfo?.conversationId ?: "",
                        conversationInfo?.targetId ?: "",
                        top

                    )
                }

                // isBlacklist true means the user is already blocked, so cancelRequest unblocks
                // them. Otherwise, when isNeedToPull is set and add-friend is enabled, the block
                // is routed through the unfriend dialog with isBlock true; in every other case
                // rejectRequest blocks directly.
                override fun onBlockClick(isNeedToPull: Boolean, isBlacklist: Boolean) {
                    val targetId =  conversationInfo?.targetId ?:""
                    val roomId = conversationMsgExt?.roomId?:0L
                    val liveId = conversationMsgExt?.liveId?:0L
                    val mode = conversationMsgExt?.mode?:0
                    // Unlike showUnfriendedDialog, source is not defaulted here; a null one is sent
                    // as empty.
                    val source = conversationMsgExt?.source
                    if (isBlacklist){
                        ChatManagerProvider.getFriendApi()?.cancelRequest(
                            targetId,roomId,liveId,mode,source.orEmpty()
                        ){b->
                            if (b&&LifecycleUtils.isActive(this@apply)){
                                relationType = RelationType.NONE
                                moreDialog?.dismissAllowingStateLoss()
                                // This fragment is itself registered, so
                                // onReceiveRelationAndFriend also applies NONE and NO to its own
                                // fields.
                                EventBusHelper.post(EventRelationAndFriend(targetId = conversationInfo?.targetId,
                                    relationType = "NONE", friendType = "NO"))
                                ToastHelper.show(StringIds.unblock_success)
                            }
                        }
                    }else{
                        if (isNeedToPull && AddFriendSwitch.isAddFriendEnabled()){
                            showUnfriendedDialog(true)
                            moreDialog?.dismissAllowingStateLoss()
                        }else{
                            ChatManagerProvider.getFriendApi()?.rejectRequest(
                                targetId,roomId,liveId,mode,source.orEmpty()
                            ){b->
                                if (b&&LifecycleUtils.isActive(this@apply)){
                                    relationType = RelationType.BLACKED
                                    moreDialog?.dismissAllowingStateLoss()
                                    // No friendType is given, so the receiving handler here
                                    // updates only relationType, to BLACKED.
                                    EventBusHelper.post(
                                        EventRelationAndFriend(
                                        targetId = conversationInfo?.targetId,
                                        relationType = "BLACKED"
                                    ))
                                    // The live-specific toast needs all three values non-zero. For
                                    // example, roomId 5, liveId 0 and mode 1 gives the plain
                                    // block_success toast.
                                    if (roomId!=0L&&liveId!=0L&&mode!=0){
                                        ToastHelper.showWithDuration(StringIds.block_success_in_live, 1)
                                    }else{
                                        ToastHelper.show(StringIds.block_success)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // Shown through childFragmentManager, so the dialog is a child of this fragment.
        childFragmentManager.let { moreDialog?.show(it, "MoreDialog") }
    }

    /**
     * Unlike onBlockClick, source defaults to "conversation" here. The routed result is shown only
     * if it is a DialogFragment; otherwise nothing is displayed.
     */
    private fun showUnfriendedDialog(isBlock:Boolean = false) {
        val targetId =  conversationInfo?.targetId ?:""
        val roomId = conversationMsgExt?.roomId?:0L
        val liveId = conversationMsgExt?.liveId?:0L
        val mode = conversationMsgExt?.mode?:0
        val source = conversationMsgExt?.source ?:"conversation"
        val dialog = Router.navigate(
            "/member/unfriended_dialog",
            "targetId" to targetId,
            "roomId" to roomId,
            "liveId" to liveId,
            "mode" to mode,
            "source" to source,
            "isBlock" to isBlock
        )
        (dialog as? DialogFragment)?.show(childFragmentManager, "UnfriendedDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, MessageTopFragment::class.java)
        // Registered here and unregistered in onDestroy, so events arrive even while the view is
        // destroyed.
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflation and setup happen only once. A retained binding skips initView, initData and
        // initListener, so collectors and listeners are not duplicated.
        if (binding == null) {
            binding = SvgaAvatarBaseBinding.inflate(inflater, container, false)
            initView()
            initData()
            initListener()
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pad the view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returns the insets unconsumed, so child views still receive them.
            insets
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the SVGA effect through the retained binding before the fragment is finally
        // destroyed.
        binding?.svgaImage?.stopEffect()
        EventBusHelper.unregister(this)
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRelationAndFriend(event: EventRelationAndFriend) {
        // Events for other targets are ignored. Note that a null event target also matches while
        // conversationInfo is still null.
        if (event.targetId != conversationInfo?.targetId) return
        // Values that fromValue does not recognise fall back to NO or NONE, and a null field
        // leaves the current value unchanged.
        event.friendType?.let { friendType = FollowRelation.fromValue(it) ?: FollowRelation.NO }
        event.relationType?.let { relationType = RelationType.fromValue(it) ?: RelationType.NONE }
    }
}
