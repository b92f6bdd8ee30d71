/*
 * Shows a live-room member's profile card as a bottom sheet, using two view models: a
 * fragment-scoped LiveMemberCardViewModel that loads the card, tags, gifts, friends and button
 * state, and the activity-scoped LiveRoomViewModel that supplies mic seats, the current member and
 * room identifiers. onCreateView inflates the binding once, wires the fixed listeners and starts
 * loading. Each view-model flow is collected in lifecycleScope and sent to a handler that updates
 * the shared binding. Clicks call back into the view models, post EventBus events or navigate
 * through Router, and most of them then dismiss the dialog. EventBus registration runs from
 * onCreate to onDestroy, and callers open the dialog through the companion show.
 */
package com.obrovan.core.liveroom.ui.membercard

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.avatar.AvatarSetter
import cardstate.BtnState
import honorwallmodel.FriendAvatar as Friend
import cardstate.HonorWallState
import cardstate.InfoTag
import liveroom.membercard.LiveMemberCardViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.effect.view.view.EffectPlayerView
import com.obrovan.core.liveroom.event.EventCloseCardDialog
import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import com.obrovan.core.liveroom.ui.chat.event.EventShowEditText
import com.obrovan.core.liveroom.ui.membercard.repo.MemberCardBean
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.obrovan.core.uikit.popupmenu.PopupMenuModel
import com.obrovan.data.message.bean.ConversationMsgExt
import app.live.room2.toPresenterInfo
import app.ui.binding.CardDetailBinding
import app.ui.binding.CardContentBinding
import app.ui.binding.CardSummaryBinding
import app.ui.binding.RoomMemberBinding
import app.message.MessageKeys
import eventbus.EventBusHelper
import app.relation.AddFriendSwitch
import app.gift.cache.GiftResManager
import weldanex.FriendAvatarAdapter
import weldanex.WeldaNexEntranceAdapter
import app.image.ImageLoader
import app.fragment.logTag
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.ColorParser
import util.ActivityUtils
import toast.ToastHelper as ToastUtils
import com.pelvinix.ixradex.common.onSingleClick
import click.SingleClickListener
import livebase.LiveBaseLog
import livebase.LiveBaseModule
import liveres.R
import app.liveroom2.LiveRoomViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.logging.Level
import popup.PopupMenuAdapter
import popup.PopupWindowFactory
import friend.remote.FriendApi
import app.event2.EventRelationAndFriend
import app.i18n.ResourceHelper
import role.RoleType
import chat.ChatManagerProvider
import router.Router
import live.repo.LiveRoomState
import app.text.StringUtils
import util.DensityUtils
import utils.LifecycleUtils

class LiveMemberCardDialog : BottomSheetDialogFragment(), AlsScreen {

    /**
     * The run block runs once when the fragment is constructed, not on first access. In debug
     * builds it logs the Koin lookup parameters. It then returns a lazy delegate that resolves the
     * view model against this fragment's own ViewModelStore, because ownerProducer returns this
     * rather than the activity. LazyThreadSafetyMode.NONE skips synchronization, so the property
     * must only be read from one thread, which here is the main thread.
     */
    @OptIn(KoinInternalApi::class)
    internal val viewModel: LiveMemberCardViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message =
                "${logTag()}, scopeViewModel:: qualifier:null,ownerProducer:$ownerProducer,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        lazy(LazyThreadSafetyMode.NONE) {
            getViewModel<LiveMemberCardViewModel>(ownerProducer = ownerProducer)
        }
    }

    /**
     * Scoped to the host activity, so it shares state with the rest of the live room: mic seats,
     * room state, the current member, selectMember, offMic and switchMic.
     * LazyThreadSafetyMode.NONE carries the same single-thread rule as viewModel.
     */
    internal val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getActivityViewModel<LiveRoomViewModel>()
    }

    /**
     * Set by the first onCreateView. Every handler below uses safe calls on it, so a flow emission
     * or event that arrives before inflation is simply skipped.
     */
    @JvmField
    internal var binding: RoomMemberBinding? = null

    /**
     * show passes this as the route parameter target_id, and onCreate calls Router.inject before
     * anything reads it. It identifies the member the card describes and is the id passed to every
     * load, block, mic and navigation call.
     */
    var targetId: String? = null

    /**
     * Read only when the add-friend button fragment is created. The value "add_friend_im" picks
     * the source "live_room_pop_up"; every other value, null included, gives an empty source.
     */
    var pageFrom: String? = null

    /**
     * Text placed into the footer's contentText when the add-friend footer appears. It may be
     * null.
     */
    var addFriendContent: String? = null

    /**
     * Set to true the first time the add-friend footer is actually shown, which is after the
     * feature switch check passes. Nothing in this class sets it back to false.
     */
    @JvmField
    internal var showAddFriendLayout = false

    /**
     * Starts the three loads before it attaches any collectors, and the collectors then receive
     * whatever state the view model holds. The target's seat entry is looked up from the mic seats
     * so loadMemberCard can use data that is already on screen. When there is no room state,
     * roomId, liveId and mode all fall back to 0.
     */
    @SuppressLint("CommitTransaction")
    private fun initViewModel() {
        val id = targetId
        // Null when targetId is null or the member is not on a mic seat. The first matching seat
        // wins.
        val user = liveRoomViewModel.micSeatList.value.firstOrNull { it.member.id == id }
        val myId = liveRoomViewModel.currentMember().id
        // 获取直播间信息
        val room = liveRoomViewModel.roomState.value
        val roomId: Long = room?.roomId ?: 0L
        val liveId: Long = room?.liveId ?: 0L
        val mode: Int = room?.mode ?: 0
        viewModel.loadMemberCard(targetId, user, myId, roomId, liveId, mode)
        viewModel.loadInfoTags(targetId)
        viewModel.loadGiftReceived(targetId)
        // Each collect suspends for as long as the scope lives, so every flow needs its own child
        // coroutine. If the collects ran one after another, only the first flow would ever be
        // observed. lifecycleScope belongs to the fragment, not to its view, so the collectors run
        // until the fragment is destroyed.
        lifecycleScope.launch {
            launch { liveRoomViewModel.avatarDecorateUpdates.collect { updateAvatarDecorates(it) } }
            // Null card emissions are ignored, so the previous card stays on screen.
            launch { viewModel.memberCard.collect { it?.let { bean -> handleBaseInfo(bean) } } }
            launch { viewModel.infoTags.collect { handleInfoTags(it) } }
            // Only true values open the footer. A later false does not hide it again.
            launch { viewModel.showAddFriend.collect { if (it) showAddFriendLayout() } }
            launch { viewModel.topBtn.collect { setTopBtn(it) } }
            launch { viewModel.emptyFriends.collect { emptyFriends(it) } }
            launch { viewModel.friends.collect { hasFriends(it.first, it.second) } }
            launch { viewModel.weldaNex.collect { handleWeldaNexEntranceUi(it) } }
            launch { viewModel.closeEvent.collect { dismissAllowingStateLoss() } }
            // Gift-list collection is handed to giftListCollectJob, which receives this dialog
            // instance.
            launch { giftListCollectJob(this@LiveMemberCardDialog) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens before EventBus registration, so the route parameters are in place
        // before any subscriber method can run.
        Router.inject(this, LiveMemberCardDialog::class.java)
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation, listener setup and loading happen once per fragment instance. If onCreateView
        // runs again, the cached root is returned, which keeps a second set of collectors and
        // loads from starting.
        if (binding == null) {
            binding = RoomMemberBinding.inflate(inflater, container, false)
            initListener()
            initViewModel()
        }
        return binding?.root
    }

    /**
     * leftDivider opens the overflow menu, and setTopBtn makes it visible only when
     * BtnState.showMore is true. rightDivider closes the card.
     */
    private fun initListener() {
        binding?.leftDivider?.setOnClickListener {
            openPopupMenu()
        }
        binding?.rightDivider?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Builds a menu with a single report entry that has itemId 1, 100dp wide. Tapping that entry
     * opens the report page for targetId with source live_room and the current room's identifiers.
     * The card stays open.
     */
    private fun openPopupMenu() {
        val list = arrayListOf<PopupMenuModel>()
        list.add(
            PopupMenuModel(
                1,
                ResourceHelper.getString(this, R.string.member_card_report),
                "举报"
            )
        )

        val popupWindow =
            PopupWindowFactory.createMenuPopup(
                requireContext(),
                list,
                DensityUtils.dp(100F),
                object : PopupMenuAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int, model: PopupMenuModel?) {
                        when (model?.itemId) {
                            1 -> {
                                // The liveId is sent as text, so liveId 12345 gives "12345". With
                                // no current room it is an empty string and the mode is 0.
                                val sceneId = liveRoomViewModel.currentRoom()?.liveId?.toString() ?: ""
                                val mode = liveRoomViewModel.currentRoom()?.mode ?: 0
                                Router.build("/member/report")
                                    .withParam("target_id", targetId)
                                    .withParam("source", "live_room")
                                    .withParam("scene_id", sceneId)
                                    .withParam("mode", mode)
                                    .navigate()
                            }
                        }
                    }
                })
        // Anchored directly below leftDivider with no x or y offset.
        popupWindow.showAsDropDown(binding?.leftDivider, 0, 0)
    }

    /**
     * The effect players are stopped before super.onDestroy while the binding is still reachable.
     * This includes the players nested in activity medals. Without this, their animations would
     * keep running after the card is gone. Unregistering pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        binding?.rightEffectView?.cancelAll()
        binding?.topEffectView?.cancelAll()
        clearActivityMedalFlowLayout()
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Walks two levels of views: FrameLayout children of the flow layout, then EffectPlayerView
     * children inside each frame. It cancels each player and then removes every child. Other child
     * views, such as the medal text and the click overlay, are removed without extra handling.
     * bindCardEffect also calls this before rebuilding the medals, so players from an earlier card
     * do not survive.
     */
    private fun clearActivityMedalFlowLayout() {
        // 释放活动勋章中的特效播放器后再移除
        binding?.activityMedalLayout?.let { flowLayout ->
            (0 until flowLayout.childCount).mapNotNull {
                flowLayout.getChildAt(it) as? FrameLayout
            }.forEach { frameLayout ->
                (0 until frameLayout.childCount).mapNotNull {
                    frameLayout.getChildAt(it) as? EffectPlayerView
                }.forEach { view ->
                    view.cancelAll()
                }
            }
            flowLayout.removeAllViews()
        }
    }

    /**
     * Makes the bottom-sheet container wrap its content. After layout it sets peekHeight to the
     * card's measured height, so the collapsed state shows the whole card. isHideable false means
     * dragging down cannot hide the sheet. The posted runnable is needed because measuredHeight is
     * still 0 before the first layout pass. For example, a card measured at 900px gets a 900px
     * peek height. The container is made transparent so only the card's own background shows.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.layoutParams?.height =
            ViewGroup.LayoutParams.WRAP_CONTENT

        this@LiveMemberCardDialog.view?.post {
            val parentView = this@LiveMemberCardDialog.view?.parent as? View
            val behavior =
                (parentView?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>
            behavior?.isHideable = false
            behavior?.peekHeight = this@LiveMemberCardDialog.view?.measuredHeight ?: 0
            parentView?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Screen name reported through AlsScreen.
     */
    override fun getScreenName(): String = "资料卡弹窗"

    /**
     * Acts only while the fragment is alive and added. Events with a zero roomId, a zero liveId or
     * a zero mode are ignored. Otherwise the card closes only if all three values match the
     * current room. For example, an event with roomId 5, liveId 7 and mode 1 closes a card opened
     * in that same room, while the same event with liveId 0 does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRelationAndFriendEvent(event: EventRelationAndFriend) {
        if (LifecycleUtils.isAlive(this@LiveMemberCardDialog) && isAdded) {
            LiveBaseLog.getLogger().v(TAG, "receiveRelationAndFriendEvent :: roomId = ${event.roomId}, liveId = ${event.liveId}, mode = ${event.mode}")
            if (event.roomId != 0L && event.liveId != 0L && event.mode != 0) {
                liveRoomViewModel.currentRoom()?.let {
                    if (it.roomId == event.roomId
                        && it.liveId == event.liveId
                        && it.mode == event.mode) {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Any close event dismisses the card while it is alive and added, whichever member it shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCloseDialogEvent(event: EventCloseCardDialog) {
        if (LifecycleUtils.isAlive(this) && isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Splits the tags into two groups. The first highlighted tag with non-empty text fills
     * tagsLayout, and the non-highlighted tags with text are joined by newlines into countText.
     * Any further highlighted tags are dropped. For example, [A highlighted, B, C highlighted, D]
     * shows A in tagsLayout and "B\nD" in countText. Either view is hidden when its group is
     * empty.
     */
    internal suspend fun handleInfoTags(list: List<InfoTag>) {
        val fullTypeTag = list.firstOrNull { it.isHighlight && !StringUtils.isEmpty(it.text) }
        binding?.tagsLayout?.apply {
            if (fullTypeTag == null) {
                visibility = View.GONE
            } else {
                text = fullTypeTag.text
                // The color is applied only when ColorParser accepts it. Otherwise the view keeps
                // its current background.
                if (ColorParser.isValidColor(fullTypeTag.color)) {
                    setNormalBackgroundColor(Color.parseColor(fullTypeTag.color))
                }
                // The icon is a drawable resource id set as the left compound drawable. By the
                // Android API, 0 means no drawable.
                setCompoundDrawablesWithIntrinsicBounds(fullTypeTag.icon, 0, 0, 0)
                visibility = View.VISIBLE
            }
        }

        val list2 = list.filter { !it.isHighlight && !StringUtils.isEmpty(it.text) }
        binding?.countText?.apply {
            if (list2.isNotEmpty()) {
                val spanStr = SpannableStringBuilder()
                list2.forEachIndexed { index, infoTag ->
                    if (index > 0) {
                        spanStr.append("\n")
                    }
                    if (!StringUtils.isEmpty(infoTag.text)) {
                        spanStr.append(infoTag.text)
                    }
                }
                text = spanStr
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Returns early once the fragment is gone or detached, so requireContext below cannot throw.
     * Loaded sets the span count to the number of items, which puts every entry in one row: four
     * items give four equal columns. The adapter's tag combines the activity's simple class name
     * with TAG.
     */
    internal fun handleWeldaNexEntranceUi(d: HonorWallState) {
        if (!LifecycleUtils.isAlive(this) || !isAdded) {
            return
        }
        binding?.listView?.let {
            when (d) {
                is HonorWallState.Loaded -> {
                    it.visibility = View.VISIBLE
                    it.layoutManager = GridLayoutManager(requireContext(), d.items.size)
                    it.adapter = WeldaNexEntranceAdapter(
                        d.items.toMutableList(),
                        "${activity?.javaClass?.simpleName}/$TAG"
                    )

                    // While the honor wall is visible, the footer anchor is pushed down to a 92dp
                    // top margin. The Empty branch does not restore it.
                    binding?.footerBinding?.anchorView?.run {
                        val params = layoutParams as ConstraintLayout.LayoutParams
                        params.topMargin = DensityUtils.dp(92)
                        layoutParams = params
                    }
                }
                is HonorWallState.Empty -> {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Runs for every non-null card emission. Each run rebinds the texts and replaces every click
     * listener, and each listener captures the bean it came with. Guardian info is applied before
     * the texts, and the card effects are applied last.
     */
    internal fun handleBaseInfo(bean: MemberCardBean) {
        binding?.headerLayout?.visibility = View.VISIBLE
        binding?.smallAvatarView?.visibility = View.VISIBLE
        binding?.smallAvatarView?.setAvatar(bean.avatar_url, true)

        // Uses the first "avatar" effect id. With no such effect the id is 0 and no effect name is
        // set. With id 42 the name is "avatar_gift_id_42.svga".
        val avatarId = bean.effect?.get("avatar")?.firstOrNull()?.id ?: 0
        binding?.smallAvatarView?.setWreath(
            AvatarSetter.EffectRes(
                effectId = avatarId,
                effectName = if (avatarId > 0) "avatar_gift_id_${avatarId}.svga" else null,
                effectUrl = null,
                placeHolder = null,
                scene = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.MEMBER_CARD_DIALOG)
            )
        )
        setGuardianInfo(bean)

        binding?.apply {
            // The view named genderText receives the nickname, and ageText receives the intro.
            // ageText is hidden when the intro is empty.
            genderText.text = bean.nickname.orEmpty()

            val ageTxt = bean.intro.orEmpty()
            ageText.visibility = if (StringUtils.isEmpty(ageTxt)) View.GONE else View.VISIBLE
            ageText.text = ageTxt
        }
        // Selects this member in the room view model, converting the bean with the current
        // member's id, and then closes the card.
        binding?.infoLayout?.setOnClickListener {
            liveRoomViewModel.selectMember(bean.toPresenterInfo(liveRoomViewModel.currentMember().id))
            dismissAllowingStateLoss()
        }
        // Posts an EventShowEditText carrying the nickname wrapped as " @ name ", then closes the
        // card.
        binding?.timeText?.setOnClickListener {
            EventBus.getDefault().post(EventShowEditText(" @ " + bean.nickname + " "))
            dismissAllowingStateLoss()
        }
        // Does nothing without room state. Otherwise it asks the view model to add the friend with
        // the live_room source and the current page name, and passes showAddFriendLayout as the
        // callback.
        binding?.sideLayout?.setOnClickListener {
            val currRoom = liveRoomViewModel.roomState.value ?: return@setOnClickListener
            viewModel.addFriend(
                bean.id.orEmpty(), currRoom.roomId.toString(), liveRoomViewModel.currentMember().id,
                currRoom.liveId.toString(), currRoom.mode,
                "live_room", ExtBean(ActivityUtils.getPageName(this))
            ) { showAddFriendLayout() }
        }
        // Opens the member detail page with a ConversationMsgExt that holds the room, live and
        // mode values, each 0 when there is no room, plus the source live_room. The card then
        // closes.
        binding?.smallAvatarView?.setOnClickListener {
            val builder = Router.build("/member/member_detail").withParam("target_id", bean.id)
            val ext = ConversationMsgExt(
                liveRoomViewModel.roomState.value?.roomId ?: 0L,
                liveRoomViewModel.roomState.value?.liveId ?: 0L,
                liveRoomViewModel.roomState.value?.mode ?: 0,
                "live_room"
            )
            builder.withParam("conversation_msg_ext", ext).navigate()

            dismissAllowingStateLoss()
        }
        bindCardEffect(effects = bean.effect)
    }

    /**
     * With a valid guardian, this shows the guardian's avatar and wreath, named the same way as
     * the member's own wreath. It plays the relation_sp "medals" effect in bottomEffectView,
     * renders that effect's extra "content" string as the Compose badge, and plays
     * "relation_effect" in bottomLayout. Without a guardian, the whole effectGroup is hidden.
     */
    private fun setGuardianInfo(bean: MemberCardBean) {
        if (bean.hasValidGuardian()) {
            val guardianData = bean.guardian
            binding?.avatarView?.setAvatar(guardianData?.member?.avatar_url)
            val avatarId = guardianData?.member?.effect?.get("avatar")?.firstOrNull()?.id ?: 0
            val ar = AvatarSetter.EffectRes(
                effectId = avatarId,
                effectName = if (avatarId > 0) "avatar_gift_id_${avatarId}.svga" else null,
                effectUrl = null,
                placeHolder = null,
                scene = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.MEMBER_CARD_DIALOG)
            )
            binding?.avatarView?.setWreath(ar)
            binding?.effectGroup?.visibility = View.VISIBLE
            val guardianEffect = guardianData?.relation_sp?.get("medals")
            // Null when the medals entry is missing or its content is not a String.
            val guardianBadge = guardianEffect?.extra?.get("content") as? String
            binding?.bottomEffectView?.playEffect(GuardianEffectLambda(guardianEffect))
            binding?.composeView?.setContent {
                GuardianBadgeContent(guardianBadge)
            }
            binding?.composeView?.isSelected = true
            val guardianRight = guardianData?.relation_sp?.get("relation_effect")
            binding?.bottomLayout?.playEffect(GuardianEffectLambda(guardianRight))
        } else {
            binding?.effectGroup?.visibility = View.GONE
        }
        // One listener instance is shared by five views and is attached whether or not the
        // guardian group is visible. A tap opens the guardian page with targetId and the current
        // roomId, then closes the card.
        val listenerBinder = object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                val memberId = "member_id" to targetId
                val room = liveRoomViewModel.roomState.value
                Router.navigate("/member/guardian_ship", memberId, "room_id" to room?.roomId)
                dismissAllowingStateLoss()
            }
        }
        binding?.avatarView?.setOnClickListener(listenerBinder)
        binding?.bottomLayout?.setOnClickListener(listenerBinder)
        binding?.bottomEffectView?.setOnClickListener(listenerBinder)
        binding?.composeView?.setOnClickListener(listenerBinder)
        binding?.interceptLayout?.setOnClickListener(listenerBinder)
    }

    /**
     * A non-empty "common" list switches the card to its effect backgrounds and plays effects by
     * item type. Otherwise the default backgrounds return and both players are stopped. Then the
     * "medals" list is split by type: every non-ActivityMedal entry becomes a static image, and
     * every ActivityMedal entry becomes an animated item. Both containers are cleared first, so
     * repeated emissions do not pile up views.
     */
    private fun bindCardEffect(effects: Map<String, List<EffectItem>>?) {
        binding?.apply {

            val commonEffects = effects?.get("common")
            if (!commonEffects.isNullOrEmpty()) {
                headerLayout.setBackgroundResource(R.drawable.member_card_header_bg_effect)
                bottomInterceptLayout.setBackgroundResource(R.drawable.member_card_item_bg_effect)
                interceptLayout.setBackgroundResource(R.drawable.member_card_item_bg_effect)
                footerBinding.backgroundView.setNormalBackgroundColor(Color.parseColor("#F7F7F7"))
                footerBinding.backgroundView.setNormalStrokeColor(Color.parseColor("#F2F2F2"))
                // Unknown types are ignored. Each player is cancelled before it plays, so a later
                // item of the same type replaces an earlier one.
                commonEffects.forEach { item ->
                    when (item.optString("type")) {
                        "ProfileCardFrame" -> {
                            rightEffectView.cancelAll()
                            rightEffectView.playEffect(PlayEffectIdLambda(item))
                        }

                        "ProfileCardBg" -> {
                            topEffectView.cancelAll()
                            topEffectView.playEffect(PlayEffectIdCopyLambda(item))
                        }
                    }
                }
            } else {
                headerLayout.setBackgroundResource(R.drawable.member_card_header_bg)
                bottomInterceptLayout.setBackgroundResource(R.drawable.member_card_item_bg)
                interceptLayout.setBackgroundResource(R.drawable.member_card_item_bg)
                footerBinding.backgroundView.setNormalBackgroundColor(Color.parseColor("#EBF7F7"))
                footerBinding.backgroundView.setNormalStrokeColor(Color.parseColor("#E4F2F2"))
                rightEffectView.cancelAll()
                topEffectView.cancelAll()
            }

            // Limited to two lines of badges.
            badgesLayout.removeAllViews()
            badgesLayout.setMaxLine(2)
            val commonEffects2 = effects?.get("medals")
            // Includes every medal whose type is not ActivityMedal, including items with no type
            // at all. An absent "medals" list gives an empty result.
            val normalMedals = commonEffects2?.filter { it.optString("type") != "ActivityMedal" }.orEmpty()

            if (normalMedals.isNotEmpty()) {
                badgesLayout.visibility = View.VISIBLE
                normalMedals.forEach { item ->
                    badgesLayout.addView(
                        ImageView(requireContext()).apply {
                            // Each badge is 16dp high with its natural width, and has an 8dp top
                            // and 6dp right margin.
                            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp(16)).apply {
                                setMargins(0, DensityUtils.dp(8), DensityUtils.dp(6), 0)
                            }
                            ImageLoader.loadUrl(
                                this,
                                GiftResManager.getGiftImageUrl(item.id.toString())
                            )
                            // Of the form medal_id_<id>/<activity class>/<TAG>.
                            contentDescription = "medal_id_${item.id}/${activity?.javaClass?.simpleName}/${TAG}"
                            onSingleClick {
                            }
                        }
                    )
                }
            } else {
                badgesLayout.visibility = View.GONE
            }

            // Stops the players of the previous activity medals before their views are discarded.
            clearActivityMedalFlowLayout()
            val activityMedals = commonEffects2?.filter { it.optString("type") == "ActivityMedal" }.orEmpty()
            if (activityMedals.isNotEmpty()) {
                activityMedalLayout.visibility = View.VISIBLE
                // Each activity medal is a 140x20dp frame. Its layers, from bottom to top, are a
                // full-size effect player, optional marquee text and a transparent click overlay.
                activityMedals.forEach { item ->
                    activityMedalLayout.addView(
                        FrameLayout(requireContext()).apply {
                            layoutParams =
                                ViewGroup.MarginLayoutParams(
                                    DensityUtils.dp(140),
                                    DensityUtils.dp(20)
                                ).apply {
                                    setMargins(0, DensityUtils.dp(6), DensityUtils.dp(6), 0)
                                }
                            addView(EffectPlayerView(requireContext()).apply {
                                layoutParams = ViewGroup.MarginLayoutParams(
                                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                                    ViewGroup.MarginLayoutParams.MATCH_PARENT
                                )
                                playEffect(EffectIconLambda(item))
                            })
                            val content = item.optString("content")
                            if (!StringUtils.isEmpty(content)) {
                                addView(
                                    TextView(requireContext()).apply {
                                        layoutParams = ViewGroup.MarginLayoutParams(
                                            ViewGroup.MarginLayoutParams.MATCH_PARENT,
                                            ViewGroup.MarginLayoutParams.MATCH_PARENT
                                        ).apply {
                                            // Inset 21dp on the left and 16dp on the right inside
                                            // the frame.
                                            setMargins(DensityUtils.dp(21), 0, DensityUtils.dp(16), 0)
                                        }
                                        text = content
                                        textSize = 10f
                                        setTextColor(Color.parseColor("#FFFFFF"))
                                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                        setSingleLine(true)
                                        ellipsize = TextUtils.TruncateAt.MARQUEE
                                        // -1 repeats the marquee without limit. The TextView must
                                        // be selected for the marquee to animate, which is why
                                        // isSelected is set.
                                        marqueeRepeatLimit = -1
                                        gravity = Gravity.CENTER
                                        includeFontPadding = false
                                        isSelected = true
                                    }
                                )
                            }
                            // Added last, so it sits on top and receives taps anywhere in the
                            // frame. A tap opens the honorary title list for targetId as a child
                            // dialog of this card.
                            addView(
                                View(requireContext()).apply {
                                    layoutParams = ViewGroup.MarginLayoutParams(
                                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                                        ViewGroup.MarginLayoutParams.MATCH_PARENT
                                    )
                                    contentDescription = "${activity?.javaClass?.simpleName}/${TAG}/activity_medal_item_click"
                                    onSingleClick {
                                        val dialogFragment = Router.navigate(
                                            "/member/honorary_title_list_dialog",
                                            "target_id" to targetId.orEmpty()
                                        ) as? DialogFragment
                                        dialogFragment?.show(childFragmentManager, "HonoraryTitleListDialog")
                                    }
                                }
                            )
                        }
                    )
                }
            } else {
                activityMedalLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing while the add-friend switch is off. The action rows are made INVISIBLE rather
     * than GONE, so they keep their space and the sheet does not shrink. The button fragment is
     * added only if none is attached under its tag, which prevents duplicates when this runs both
     * from the showAddFriend flow and from the addFriend callback.
     */
    internal fun showAddFriendLayout() {
        if (!AddFriendSwitch.isAddFriendEnabled()) {
            return
        }
        showAddFriendLayout = true
        binding?.apply {
            footerBinding.root.visibility = View.VISIBLE
            footerBinding.contentText.text = addFriendContent
            actionsLayout.visibility = View.INVISIBLE
            bottomDivider.visibility = View.INVISIBLE
            bottomInterceptLayout.visibility = View.INVISIBLE
            val fragment = childFragmentManager.findFragmentByTag("LiveRoomAddFriendFreeButtonFragment")
            if (fragment == null || !fragment.isAdded) {
                (Router.navigate("/live/live_room_add_friend_button_fragment",
                    "arg_scene" to "live_card_free_add_friend",
                    "arg_target_id" to targetId,
                    "arg_live_id" to liveRoomViewModel.roomState.value?.liveId,
                    "arg_room_id" to liveRoomViewModel.roomState.value?.roomId,
                    "arg_mode" to liveRoomViewModel.roomState.value?.mode,
                    "arg_add_friend_source" to if (pageFrom == "add_friend_im") "live_room_pop_up" else "") as? Fragment)
                    ?.also { fr ->
                        childFragmentManager.beginTransaction()
                            .add(R.id.add_friend_button_container, fr, "LiveRoomAddFriendFreeButtonFragment")
                            .commit()
                    }
            }
            // Every call starts its own 30-second timer that closes the card. The timer is
            // cancelled with lifecycleScope if the fragment is destroyed first.
            lifecycleScope.launch {
                delay(30_000)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * leftDivider, the overflow menu, is shown only when showMore is true. Hidden hides both
     * buttons. Block and Unblock show blockButton with a direct action. Every other state shows
     * endButton, whose tap opens the option popup. Listeners are replaced on each emission, so
     * only the latest state's action runs.
     */
    internal fun setTopBtn(b: BtnState) {
        val showMore = b.showMore
        binding?.leftDivider?.visibility = if (showMore) View.VISIBLE else View.GONE
        when (b) {
            is BtnState.Hidden -> {
                binding?.blockButton?.visibility = View.GONE
                binding?.endButton?.visibility = View.GONE
            }
            is BtnState.Block -> {
                binding?.endButton?.visibility = View.GONE
                binding?.blockButton?.visibility = View.VISIBLE
                binding?.blockButton?.text = activity?.let { ResourceHelper.getString(it, R.string.member_card_block) } ?: ""
                binding?.blockButton?.contentDescription = "member_card_block_bt/LiveMemberCardDialog"
                binding?.blockButton?.let {
                    it.onSingleClick {
                        // The friend flag is passed as block's isBlock argument. It decides
                        // whether the unfriend dialog is used.
                        block(b.isFriend)
                    }
                }
            }
            is BtnState.Unblock -> {
                binding?.endButton?.visibility = View.GONE
                binding?.blockButton?.visibility = View.VISIBLE
                binding?.blockButton?.text = activity?.let { ResourceHelper.getString(it, R.string.member_card_unblock) } ?: ""
                binding?.blockButton?.contentDescription = "member_card_unblock_bt/LiveMemberCardDialog"
                binding?.blockButton?.let {
                    it.onSingleClick {
                        unblock()
                    }
                }
            }
            else -> {
                binding?.blockButton?.visibility = View.GONE
                binding?.endButton?.visibility = View.VISIBLE
                binding?.endButton?.setOnClickListener {
                    showEndBtnPop(it, b)
                }
            }
        }
    }

    /**
     * Picks a popup layout per state. BlockMicOff has the block row and mic-off. BlockMicStatus
     * has the block row and the mic toggle. AllOptions has all three. Any other state shows no
     * popup. Each popup opens 50dp to the left of the button and 5dp below it.
     */
    private fun showEndBtnPop(v: View, btnType: BtnState) {
        when (btnType) {
            is BtnState.BlockMicOff -> {
                val layoutBinding = CardContentBinding.inflate(layoutInflater)
                val popupWindow = PopupWindowFactory.createPopupWindow(requireContext(), layoutBinding.root)

                setBlockView(
                    layoutBinding.constraintBlockBt,
                    layoutBinding.ivBlock,
                    layoutBinding.tvBlock,
                    layoutBinding.constraintBlockLine,
                    btnType.blockStatus,
                    btnType.isFriend,
                    popupWindow
                )
                setClickMicOff(layoutBinding.constraintMicOff, popupWindow)
                popupWindow.showAsDropDown(v, -DensityUtils.dp(50), DensityUtils.dp(5))
            }
            is BtnState.BlockMicStatus -> {
                val layoutBinding = CardSummaryBinding.inflate(layoutInflater)
                val popupWindow = PopupWindowFactory.createPopupWindow(requireContext(), layoutBinding.root)

                setBlockView(
                    layoutBinding.constraintBlockBt,
                    layoutBinding.ivBlock,
                    layoutBinding.tvBlock,
                    layoutBinding.constraintBlockLine,
                    btnType.blockStatus,
                    btnType.isFriend,
                    popupWindow
                )
                setClickMicStatus(
                    btnType.micStatus,
                    layoutBinding.constraintMicStatus,
                    layoutBinding.ivMicStatus,
                    layoutBinding.tvMicStatus,
                    popupWindow
                )
                popupWindow.showAsDropDown(v, -DensityUtils.dp(50), DensityUtils.dp(5))
            }
            is BtnState.AllOptions -> {
                val layoutBinding = CardDetailBinding.inflate(layoutInflater)
                val popupWindow = PopupWindowFactory.createPopupWindow(requireContext(), layoutBinding.root)

                setBlockView(
                    layoutBinding.constraintBlockBt,
                    layoutBinding.ivBlock,
                    layoutBinding.tvBlock,
                    layoutBinding.constraintBlockLine,
                    btnType.blockStatus,
                    btnType.isFriend,
                    popupWindow
                )
                setClickMicOff(layoutBinding.constraintMicOff, popupWindow)
                setClickMicStatus(
                    btnType.micStatus,
                    layoutBinding.constraintMicStatus,
                    layoutBinding.ivMicStatus,
                    layoutBinding.tvMicStatus,
                    popupWindow
                )
                popupWindow.showAsDropDown(v, -DensityUtils.dp(50), DensityUtils.dp(5))
            }
            else -> {
            }
        }
    }

    /**
     * Missing room values become 0. When isBlock is true and adding friends is enabled, the
     * unfriended dialog opens with isBlock true and handles the rest. Otherwise rejectRequest is
     * called directly. Only on success, and while the fragment is alive, is the BLACKED event
     * posted, a toast shown and the card closed. If getFriendApi returns null, nothing happens.
     */
    internal fun block(isBlock: Boolean) {
        val room = liveRoomViewModel.currentRoom()
        val roomId = room?.roomId ?: 0L
        val liveId = room?.liveId ?: 0L
        val mode = room?.mode ?: 0
        if (isBlock && AddFriendSwitch.isAddFriendEnabled()) {
            // 拉黑
            (Router.navigate("/member/unfriended_dialog",
                "targetId" to targetId,
                "roomId" to roomId,
                "liveId" to liveId,
                "mode" to mode,
                "source" to "live_room",
                "isBlock" to true) as? DialogFragment)?.show(childFragmentManager, "UnfriendedDialog")
        } else {
            ChatManagerProvider.getFriendApi()?.rejectRequest(targetId.orEmpty(), roomId, liveId, mode,
                "live_room") { s -> if (s && LifecycleUtils.isAlive(this@LiveMemberCardDialog)) {
                    EventBusHelper.post(EventRelationAndFriend(relationType = "BLACKED", targetId = targetId))
                    ToastUtils.show(R.string.member_card_blocked, 1)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Calls cancelRequest with the same room fallbacks as block. On success, while the fragment is
     * alive, it posts a NONE relation with friendType NO, shows a toast and closes the card.
     */
    internal fun unblock() {
        val room = liveRoomViewModel.currentRoom()
        val roomId = room?.roomId ?: 0L
        val liveId = room?.liveId ?: 0L
        val mode = room?.mode ?: 0
        ChatManagerProvider.getFriendApi()?.cancelRequest(targetId.orEmpty(), roomId, liveId, mode,
            "live_room") { s -> if (s && LifecycleUtils.isAlive(this@LiveMemberCardDialog)) {
                EventBusHelper.post(EventRelationAndFriend(relationType = "NONE", friendType = "NO", targetId = targetId))
                ToastUtils.showToast(R.string.member_card_unblocked)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The popup is dismissed before the seat change and the card is closed after it.
     */
    private fun setClickMicOff(v: View, popupWindow: PopupWindow) {
        v.setOnClickListener {
            popupWindow.dismiss()
            liveRoomViewModel.offMic(targetId.orEmpty())
            dismissAllowingStateLoss()
        }
    }

    /**
     * The role is decided by the first check that matches: presenter, then guest, then mic
     * audience, otherwise NONE. The role and the room mode (0 without a room) become the dialog's
     * sensors title. OK takes targetId off the mic and closes the card. Cancel runs no action of
     * its own.
     */
    private fun showLeaveMicDialog() {
        if (!isAdded) {
            return
        }
        val userType = when {
            liveRoomViewModel.isPresenter() -> {
                RoleType.PRESENTER
            }
            liveRoomViewModel.isGuest() -> {
                RoleType.GUEST
            }
            liveRoomViewModel.isMicAudience() -> {
                RoleType.MIC_AUDIENCE
            }
            else -> {
                RoleType.NONE
            }
        }
        val mode = liveRoomViewModel.currentRoom()?.mode ?: 0
        val scene = "${userType}_${mode}_leaveMic/$TAG"
        val dialog = UiKitTextHintDialog(requireContext())
        dialog.setContentText(ResourceHelper.getString(this, R.string.member_card_leave_mic_hint))
            .setPositiveText("OK")
            .setNegativeText("Cancel")
            .setSensorsTitle(scene)
            .setCallback(object : UiKitTextHintDialog.Callback {
                override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                    liveRoomViewModel.offMic(targetId.orEmpty())
                    dismissAllowingStateLoss()
                }

                override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                }
            })
            .show()
    }

    /**
     * Status 1 shows the mic-on icon and text, and 2 shows the mic-off ones. Any other value
     * leaves the layout's defaults. A tap calls switchMic with true only when the status is 2:
     * status 2 gives switchMic(id, true) and status 1 gives switchMic(id, false).
     */
    private fun setClickMicStatus(
        micStatus: Int,
        micStatusRow: View,
        micStatusImg: ImageView,
        micStatusTxt: TextView,
        popupWindow: PopupWindow
    ) {
        when (micStatus) {
            1 -> {
                micStatusImg.setImageResource(R.drawable.ic_member_card_mic_on)
                micStatusRow.contentDescription = "开麦"
                ResourceHelper.setTextFromResource(micStatusTxt, R.string.member_card_mic_on)
            }
            2 -> {
                micStatusImg.setImageResource(R.drawable.ic_member_card_mic_off)
                micStatusRow.contentDescription = "关麦"
                ResourceHelper.setTextFromResource(micStatusTxt, R.string.member_card_mic_off)
            }
        }
        micStatusRow.setOnClickListener {
            popupWindow.dismiss()
            liveRoomViewModel.switchMic(targetId.orEmpty(), micStatus == 2)
            dismissAllowingStateLoss()
        }
    }

    /**
     * blockStatus 0 hides the row and its divider. 2 shows the unblock variant. Any other non-zero
     * value shows the block variant. A tap dismisses the popup first, then calls unblock or
     * block(isFriend) to match the label that was shown.
     */
    private fun setBlockView(
        v: View,
        img: ImageView,
        txt: TextView,
        line: View,
        blockStatus: Int,
        isFriend: Boolean,
        popupWindow: PopupWindow
    ) {
        if (blockStatus == 0) {
            v.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            v.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            val txtVal = if (blockStatus == 2) {
                v.contentDescription = "constraint_unblock_bt/LiveMemberCardDialog"
                img.setImageResource(R.drawable.ic_member_card_unblock)
                activity?.let { ResourceHelper.getString(it, R.string.member_card_unblock) } ?: ""
            } else {
                v.contentDescription = "constraint_block_bt/LiveMemberCardDialog"
                img.setImageResource(R.drawable.ic_member_card_block)
                activity?.let { ResourceHelper.getString(it, R.string.member_card_block) } ?: ""
            }
            txt.text = txtVal
            v.onSingleClick {
                popupWindow.dismiss()
                if (blockStatus == 2) {
                    unblock()
                } else {
                    block(isFriend)
                }
            }
        }
    }

    /**
     * Shows the friends row with the empty icon. With a schema, it builds a link that carries the
     * target and room values. The separator depends on whether the schema already has a query:
     * "page?a=1" gets "&target_id=…" and "page" gets "?target_id=…". A null schema leaves any
     * earlier click listener in place.
     */
    internal fun emptyFriends(schema: String?) {
        binding?.bottomInterceptLayout?.visibility = View.VISIBLE
        binding?.friendsIcon?.setImageResource(R.drawable.member_card_friends_empty)
        schema?.let { s ->
            val room = liveRoomViewModel.roomState.value
            val liveId = room?.liveId
            val roomId = room?.roomId
            val mode = room?.mode
            val url =
                if (s.contains("?")) {
                    "$s&target_id=$targetId&live_id=$liveId&room_id=$roomId&mode=$mode"
                } else {
                    "$s?target_id=$targetId&live_id=$liveId&room_id=$roomId&mode=$mode"
                }
            binding?.bottomInterceptLayout?.let {
                it.onSingleClick {
                    Router.navigate("/webview",
                        "page_url" to url,
                        "webpage_title_type" to -1)
                }
            }
        }
    }

    /**
     * Builds the same link as emptyFriends, but attaches it with a plain click listener. The
     * friends go into a horizontal list, which is bound only while the fragment has a context.
     */
    internal fun hasFriends(friends: List<Friend>, schema: String?) {
        binding?.bottomInterceptLayout?.visibility = View.VISIBLE
        binding?.friendsIcon?.setImageResource(R.drawable.member_card_friends)
        schema?.let { s ->
            val room = liveRoomViewModel.roomState.value
            val liveId = room?.liveId
            val roomId = room?.roomId
            val mode = room?.mode
            val url =
                if (s.contains("?")) {
                    "$s&target_id=$targetId&live_id=$liveId&room_id=$roomId&mode=$mode"
                } else {
                    "$s?target_id=$targetId&live_id=$liveId&room_id=$roomId&mode=$mode"
                }
            binding?.bottomInterceptLayout?.setOnClickListener {
                Router.navigate("/webview",
                    "page_url" to url,
                    "webpage_title_type" to -1)
            }
        }

        context?.let { ctx ->
            val adapter = FriendAvatarAdapter(ctx, friends)
            binding?.gridView?.adapter = adapter
            binding?.gridView?.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    /**
     * Only the first update for targetId is applied. It replaces the wreath with the update's id
     * (0 when absent), name, URL and placeholder. Updates for other members are ignored.
     */
    internal fun updateAvatarDecorates(list: List<AvatarDecorateUpdate>) {
        val update = list.firstOrNull { it.memberId == targetId }
        if (update != null) {
            binding?.smallAvatarView?.apply {
                setWreath(
                    AvatarSetter.EffectRes(
                        effectId = update.effectId ?: 0,
                        effectName = update.effectName,
                        effectUrl = update.effectUrl,
                        placeHolder = update.effectDefaultUrl,
                        scene = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.MEMBER_CARD_DIALOG)
                    )
                )
            }
        }
    }

    companion object {
        /**
         * The simple class name, used as the log tag and inside content descriptions.
         */
        private val TAG = LiveMemberCardDialog::class.java.simpleName

        /**
         * Logs and returns when there is no FragmentManager. The dialog is built through the
         * live_member_card route with the three values as parameters and shown only if the result
         * is a BottomSheetDialogFragment. Any exception is printed and swallowed, so callers never
         * see a failure.
         */
        @JvmStatic
        fun show(
            targetId: String?,
            pageFrom: String? = null,
            addFriendContent: String? = null,
            fgManager: FragmentManager?
        ) {
            try {
                if (fgManager == null) {
                    LiveBaseLog.getLogger().e(TAG, "show :: fragmentManager is null")
                    return
                }
                val fragment = Router.build("route://live/live_member_card")
                    .withParam("target_id", targetId)
                    .withParam("page_from", pageFrom)
                    .withParam("addFriendContent", addFriendContent)
                    .navigate()
                val bottomDialog = (fragment as? BottomSheetDialogFragment)
                bottomDialog?.show(fgManager, "live_member_card")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
