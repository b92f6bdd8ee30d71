/*
 * Shows a member's profile page: a collapsing header with avatar, nickname, id, tags, medals and
 * guardian, a two-tab pager, a bottom action button and an overflow menu for follow, friend, block
 * and report actions. onCreate takes the routed fields, registers with EventBus and inflates the
 * binding. It then applies insets, and initViews wires the app bar listener, the stretch behavior,
 * the tabs, the click handlers and finally the view model. The view model's flows drive the views
 * through collectors started in initViewModel. The page reloads on the refresh flow, on EventBus
 * follow and friend events, and in onResume after the edit screen sets pendingRefresh.
 */
package com.ixradex.member_detail.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope

import avatar.AvatarLoader
import app.avatar.AvatarSetter
import avatar.AvatarPreview
import click.SingleClickListener
import config.FeatureConfig
import databinding.ActivityMemberDetail2Binding
import databinding.MemberDetailPopBinding
import member.ui.MemberDetailPagerAdapter
import member.ui.MemberDetailViewModel
import app.event2.FollowRefreshEvent
import event.FriendRelationEvent
import ext.setSingleClickListener
import app.i18n.getFormattedStringForContext as getLocalizedString
import app.image.loadResIdDrawable
import app.image.loadUrlDrawable
import logging.logger
import app.gift.cache.GiftResManager
import com.pelvinix.ixradex.R
import app.ui.model2.BottomBtnState
import app.ui.model2.MemberDetailExtModel
import app.member.state.MemberDetailState
import popup.PopupWindowFactory.createPopupWindow
import router.Router
import app.message.MessageKeys
import app.member.state.BlockState
import statusbar.setImmersiveStatusBar
import app.text.StringUtils as StringUtil
import util.dp2px
import utils.getStatusBarHeight
import utils.LifecycleUtils.isActivityAlive

import com.ixradex.member_detail.bean.MemberDetailBean
import com.ixradex.member_detail.dialog.UnfriendedDialog
import com.google.android.material.appbar.AppBarLayout
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.effect.view.view.EffectPlayerView
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.obrovan.data.member_info.bean.LiveStatus
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.i18n.xml.XmlStringResourceProcessor

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class MemberDetailActivity2 : AppCompatActivity(), AlsScreen {

    /**
     * Returns a fixed analytics screen name for AlsScreen, the same whichever member is shown.
     */
    override fun getScreenName(): String {
        return "个人详情页"
    }
    /**
     * These public fields are assigned from outside, as MemberDetailActivity2Injection does from
     * routed extras. onCreate calls Router.inject before resolveMemberId and initViews read them.
     * member is optional preloaded data for the view model and the pager, and conversation carries
     * room, live, mode and source context for actions.
     */
    var member: MemberDetailBean? = null
    var conversation: ConversationMsgExt? = null
    var liveRoomEntry: Boolean = false
    var source: String? = null
    var memberId: String? = null
    /**
     * Filled in onCreate; the binding getter unwraps it with !! and throws if it is used before
     * that.
     */
    private var _binding: ActivityMemberDetail2Binding? = null
    private val binding: ActivityMemberDetail2Binding
        get() = _binding!!
    private var nickname: String? = null
    /**
     * Set when the edit screen is opened and cleared by onResume after one reload.
     */
    private var pendingRefresh = false
    private var defaultTabIndex: Int = 0 // 默认第一个tab：资料
    private val TAG = MemberDetailActivity2::class.java.simpleName
    private var appBarExpanded = true

    /**
     * Comes from Koin's lazy viewModel delegate, so it is created on first use and scoped to this
     * activity's ViewModelStore.
     */
    private val viewModel: MemberDetailViewModel by viewModel()

    /**
     * Second pager page, which setupTabs opens when resolveSource() returns live_room;
     * defaultTabIndex is used otherwise.
     */
    private val liveTabIndex = 1

    /**
     * Must run after injection and before initViews, because the pager and the first load read
     * memberId. A non-blank injected id is kept. If the injected id and the preloaded id are both
     * blank or null, memberId stays as it was and later loads send an empty string.
     */
    fun resolveMemberId() {
        // 未传入memberId时, 使用预加载数据中的id
        if (memberId.isNullOrBlank()) {
            if (!member?.id.isNullOrBlank()) {
                memberId = member?.id ?: ""
            }
        }
    }

    /**
     * Tap handler for the avatar effect overlay. It stops every running effect and hides the
     * player; the clicked view is not used.
     */
    private fun onEffectPlayerClick(view: EffectPlayerView, v: View) {
        view.cancelAll()
        view.visibility = View.GONE
    }

    /**
     * Returns viewModel.drawTextOnBitmap's result. A null bitmap makes the !! throw, so the catch
     * returns null. Any other drawing failure returns the input bitmap unchanged.
     */
    fun drawTextOnBitmap(
        bitmap: Bitmap?,
        text: String,
        textSize: Int,
        textColor: Int,
        paddingLeft: Int,
        paddingTop: Int
    ): Bitmap? {
        return try {
            viewModel.drawTextOnBitmap(
                bitmap!!,
                text,
                textSize,
                textColor,
                paddingLeft,
                paddingTop
            )
        } catch (e: Exception) {
            bitmap
        }
    }

    /**
     * True only for the exact string "55", and false for null. handleMemberMedals passes a medal
     * id here to decide whether a count is drawn.
     */
    fun isSpecialMemberId(memberId: String?): Boolean {
        return "55" == memberId
    }

    /**
     * 展示不和 对话框
     */
    private fun showUnfriendDialog(type: Int = 1) {
        if (!isActivityAlive(this)) {
            return
        }
        // Type 2 comes from the unfriend row and uses the dislike title; any other value, such as
        // the default 1 from the unfollow row, uses the plain title. The same type goes to
        // TextHintDialogCallback, which picks the confirm action.
        val titleId =
            if (type == 2) R.string.base__unfriend_dialog_dislike else R.string.base__unfriend_dialog
        val dialog = UiKitTextHintDialog(this)
            .setTitleText(getLocalizedString(titleId))
            .setOutsideCancelable(false)
            .setTrackTag("member_detail_unfriend_dialog")
            .setCallback(TextHintDialogCallback(type, this))
        dialog.show()
        val button = dialog.getConfirmButton()
        button.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.button_text_color
            )
        )
        button.setBackgroundResource(R.drawable.base__shape_uikit_text_hint_dialog_btn_bg)
    }

    /**
     * Builds the overflow menu anchored to the right header button. The follow and friend rows
     * depend on FeatureConfig.isPhysicalPairPlus and the loaded relationship. The block row
     * depends on viewModel.pageStateValue. Every row's handler dismisses the popup after acting.
     */
    private fun showMorePopup() {
        val popView = MemberDetailPopBinding.inflate(layoutInflater)
        val popRoot = popView.root
        val holder = createPopupWindow(this, popRoot)
        val relationship = viewModel.getMemberDetail()
        // If no member detail has loaded yet, the unfollow and unfriend rows keep the visibility
        // declared in the popup layout.
        if (relationship != null) {
            // In this mode the two rows exclude each other and the friend check runs last. For a
            // member with hasFollow and isFriend both true, the first block shows unfollow, then
            // the second hides it and shows unfriend.
            if (FeatureConfig.isPhysicalPairPlus()) {
                if (relationship.hasFollow()) {
                    popView.memberPopUnfollowLl.visibility = View.VISIBLE
                    popView.imgCancelFollow.visibility = View.VISIBLE

                    popView.memberPopUnfriendLl.visibility = View.GONE
                    popView.imgCancelFriend.visibility = View.GONE
                }
                if (relationship.isFriend() || relationship.hasEachFollow()) {//对方关注了自己，或者互相关注
                    popView.memberPopUnfriendLl.visibility = View.VISIBLE
                    popView.imgCancelFriend.visibility = View.VISIBLE

                    popView.memberPopUnfollowLl.visibility = View.GONE
                    popView.imgCancelFollow.visibility = View.GONE
                }
            } else {
                if (relationship.hasFollow() || relationship.hasEachFollow()) {
                    popView.memberPopUnfollowLl.visibility = View.VISIBLE
                    popView.imgCancelFollow.visibility = View.VISIBLE
                }
                if (relationship.isFriend()) {
                    popView.memberPopUnfriendLl.visibility = View.VISIBLE
                    popView.imgCancelFriend.visibility = View.VISIBLE
                }
            }
        }
        // Hide removes the block row. The two other states reuse the same row with different text
        // and action, and any other state leaves the layout default.
        val relation = viewModel.pageStateValue
        if (relation == BlockState.Hide) {
            popView.memberPopBlockLl.visibility = View.GONE
            popView.imgBlock.visibility = View.GONE
        } else if (relation == BlockState.CanRemoveFromBlackList) {
            popView.memberPopBlockLl.visibility = View.VISIBLE
            popView.imgBlock.visibility = View.VISIBLE
            popView.tvPop.text = getLocalizedString(R.string.base__cancel_black)
            popView.memberPopBlockLl.contentDescription = "取消拉黑"
            popView.memberPopBlockLl.setSingleClickListener {
                val roomId = conversation?.roomId ?: 0L
                val liveId = conversation?.liveId ?: 0L
                val mode = conversation?.mode ?: 0
                val source = conversation?.source
                viewModel.sendFriendRequest(memberId, roomId, liveId, mode, source)
                holder.dismiss()
            }
        } else if (relation == BlockState.CanBlock) {
            popView.memberPopBlockLl.visibility = View.VISIBLE
            popView.imgBlock.visibility = View.VISIBLE
            popView.tvPop.text = getLocalizedString(R.string.base__black_list)
            popView.memberPopBlockLl.contentDescription = "拉黑"
            popView.memberPopBlockLl.setSingleClickListener {

                val friend = viewModel.isFriend
                val isPhysicalPairPlus = FeatureConfig.isPhysicalPairPlus()
                val roomId = conversation?.roomId ?: 0L
                val liveId = conversation?.liveId ?: 0L
                val mode = conversation?.mode ?: 0
                val src = conversation?.source ?: "profile"

                // Blocking a friend in PhysicalPairPlus mode opens UnfriendedDialog with isBlock
                // set and the conversation context as arguments. Everyone else is blocked at once
                // through viewModel.blockUser.
                if (friend && isPhysicalPairPlus) {
                    val dialog = UnfriendedDialog()
                    val args = Bundle().apply {
                        putString("targetId", memberId)
                        putLong("roomId", roomId)
                        putLong("liveId", liveId)
                        putInt("mode", mode)
                        putString("source", src)
                        putBoolean("isBlock", true)
                    }
                    dialog.arguments = args
                    dialog.show(supportFragmentManager, "UnfriendedDialog")
                } else {
                    viewModel.blockUser(memberId, roomId, liveId, mode, src)
                }
                holder.dismiss()
            }
        }

        // Uses dialog type 1, whose confirm calls viewModel.applyAddFriend through
        // TextHintDialogCallback.
        popView.memberPopUnfollowLl.setSingleClickListener {
            showUnfriendDialog()
            holder.dismiss()
        }

        popView.memberPopReportLl.setSingleClickListener {
            // Reads memberId at click time; a null id is reported as an empty string.
            val memberId = memberId
            viewModel.reportMember(memberId ?: "")
            holder.dismiss()
        }

        // In PhysicalPairPlus mode this opens UnfriendedDialog with only the target and a fixed
        // profile source. Otherwise it opens the type 2 dialog, whose confirm calls
        // viewModel.unfriend.
        popView.memberPopUnfriendLl.setSingleClickListener {
            if (FeatureConfig.isPhysicalPairPlus()) {
                val dialog = UnfriendedDialog()
                val args = Bundle().apply {
                    putString("targetId", memberId)
                    putString("source", "profile")
                }
                dialog.arguments = args
                dialog.show(supportFragmentManager, "UnfriendedDialog")
            } else {
                showUnfriendDialog(type = 2)
            }
            holder.dismiss()
        }

        // The x offset is the anchor's width minus 100dp, which puts the popup's left edge 100dp
        // left of the anchor's right edge. At density 3 with a 150px anchor the offset is 150 −
        // 300 = −150px. The y offset raises the popup by 6dp.
        holder.showAsDropDown(
            binding.layoutRightImage,
            -100f.dp2px() + binding.layoutRightImage.width,
            -6f.dp2px()
        )
    }

    /**
     * initViewModel runs last, so the tabs, behavior and click handlers are in place before any
     * collector handles its first emission.
     */
    private fun initViews() {
        setupAppBarListener()
        setupBehavior()
        setupTabs()
        bindClickListeners()
        initViewModel()
    }

    private fun initViewModel() {
        logger.v(TAG, "initViewModel :: preloadData = $member")
        // The extension model holds the resolved source, the conversation's room id, live id and
        // mode (each 0 without a conversation), and its conversation id, which may be null.
        viewModel.setExt(
            MemberDetailExtModel(
                resolveSource(),
                conversation?.roomId ?: 0L,
                conversation?.liveId ?: 0L,
                conversation?.mode ?: 0,
                conversation?.conversationId
            )
        )
        // Only this first load passes the preloaded member; later reloads pass the id alone. A
        // null memberId is sent as an empty string.
        viewModel.loadMemberInfo(memberId ?: "", member)
        // launchWhenCreated runs these collectors while the lifecycle is at least CREATED. Each
        // collect has its own child launch because collect suspends until its flow completes, so
        // collectors written one after another would hold back the later ones.
        lifecycleScope.launchWhenCreated {
            // memberStateFlow is collected twice: this collector handles only SuccessState and the
            // one below only ErrorState, so both ignore other states.
            launch { viewModel.memberStateFlow.collect { if (it is MemberDetailState.SuccessState) handleMemberInfo(it.data) } }
            launch { viewModel.liveStatusFlow.collect { bindAvatar(it) } }
            launch { viewModel.actionFlow.collect { setupBottomButton(it) } }
            // Only a positive count starts the avatar effect; zero or less leaves the player as it
            // is.
            launch { viewModel.countStateFlow.collect { showEffectPlayer(it) } }
            launch { viewModel.memberStateFlow.collect { if (it is MemberDetailState.ErrorState) showHeaderBar(it.message) } }
            // Each refresh signal reloads by id only, without the preloaded member.
            launch { viewModel.getRefreshFlow().collect { viewModel.loadMemberInfo(memberId ?: "") } }
        }
    }

    /**
     * The root takes the left, right and bottom system bar insets as padding but not the top one,
     * which becomes the state header's title bar top padding. The top bar is made taller by the
     * cutout's safe top inset, or by getStatusBarHeight() when no cutout is reported. appliedInset
     * limits that growth to the first pass, because the listener runs on every inset dispatch.
     */
    fun setupInsets() {
        val root = binding.root
        var appliedInset = false
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            _binding?.layoutStateHeader?.layoutTitleBar?.let { titleBar ->
                titleBar.setPadding(
                    titleBar.paddingLeft,
                    systemBars.top,
                    titleBar.paddingRight,
                    titleBar.paddingBottom
                )
            }
            val result = insets.displayCutout
            if (result != null) {
                if (!appliedInset) {
                    // Example: a top bar 168px high with a safe top inset of 90px becomes 258px,
                    // and later passes leave it there.
                    val statusBarHeight = result.safeInsetTop
                    binding.layoutTopBar.layoutParams?.apply { this.height += statusBarHeight }
                    appliedInset = true
                }
            } else {
                if (!appliedInset) {
                    binding.layoutTopBar.layoutParams?.apply {
                        this.height += getStatusBarHeight()
                    }
                    appliedInset = true
                }
            }
            insets
        }
        // On SDK_INT 28 or lower the top bar also grows by getStatusBarHeight() here, whatever the
        // appliedInset flag says.
        if (Build.VERSION.SDK_INT <= 28) {
            binding.layoutTopBar.layoutParams.height += getStatusBarHeight()
        }
    }

    /**
     * Sends each app bar offset change to onAppBarScrolled, which fades the top bar and swaps its
     * title and icons.
     */
    fun setupAppBarListener() {
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarScrolled(appBarLayout!!, verticalOffset)
            }
        )
    }

    private fun bindClickListeners() {
        binding.imageBack.setOnClickListener { onNavBackClick(it) }
        binding.layoutRightImage.setSingleClickListener {
            showMorePopup()
        }
        // Marks a refresh before opening the edit screen, so onResume reloads the profile when the
        // user comes back.
        binding.layoutEdit.setSingleClickListener {
            pendingRefresh = true
            Router.build("/member/member_edit").go()
        }
        binding.imagePublishMoment.setSingleClickListener {

        }
    }

    /**
     * The adapter gets the same injected member id, source, conversation and preloaded member as
     * the view model.
     */
    fun setupTabs() {
        binding.memberDetailViewPager.adapter = MemberDetailPagerAdapter(
            this,
            memberId,
            source,
            conversation,
            member
        )
        // With two pages and a limit of 1, the page not on screen stays alive, so switching tabs
        // does not rebuild it.
        binding.memberDetailViewPager.offscreenPageLimit = 1
        val titles = listOf(
            getLocalizedString(R.string.base__tab_data),
            getLocalizedString(R.string.base__member_detail_tab_status)
        )
        // Titles are bound in page order, so the second title belongs to the page at liveTabIndex.
        binding.memberDetailTabLayout.bindViewPager(binding.memberDetailViewPager, titles)
        binding.memberDetailTabLayout.setTabTextSize(14f, 16f)
        // in coming live room entry
        val currentTab = if (resolveSource() == "live_room") liveTabIndex else defaultTabIndex
        // smoothScroll is false, so the chosen tab appears without a page animation.
        binding.memberDetailViewPager.setCurrentItem(currentTab, false)
    }

    /**
     * Installs MemberDetailBehavior on the app bar. The bottom button layout is its bottom view,
     * the tab frame its content layout and the top bar its toolbar, with no overlay and
     * hasStatusBar false. The avatar background is the view that stretches on pull-down. Nothing
     * is installed if the app bar's params are not CoordinatorLayout params.
     */
    fun setupBehavior() {
        val appBarLayoutParams = binding.appBarLayout.layoutParams
        val coordinatorLayoutParams = appBarLayoutParams as? CoordinatorLayout.LayoutParams
        val coordinatorLayoutBehavior = MemberDetailBehavior().apply {
            setBottomView(binding.layoutBottomBtn)
            setViews(binding.memberDetailTabFl, null, binding.layoutTopBar, false)
            setScaleView(binding.imageAvatarBg)
            setActivity(this@MemberDetailActivity2)
        }
        coordinatorLayoutParams?.behavior = coordinatorLayoutBehavior
        // Assigning the params back makes the app bar request a layout, so the new behavior is
        // used.
        coordinatorLayoutParams?.let {
            binding.appBarLayout.layoutParams = it
        }
    }

    /**
     * A null state hides the button and its shadow and sets the tab area's bottom margin to 0. A
     * non-null state fills the icon, background, text and content description, replaces the click
     * handler with button.onClick, and keeps a 70dp bottom margin under the tab area.
     */
    private fun setupBottomButton(button: BottomBtnState?) {
        if (button != null) {
            binding.viewBottomShadow.visibility = View.VISIBLE
            binding.layoutBottomBtn.visibility = View.VISIBLE
            binding.layoutBottomBtn.contentDescription = button.contentDescription ?: ""
            binding.imageBottomBtn.setImageResource(button.leftDrawable)
            binding.layoutBottomBtn.setBackgroundResource(button.bg)
            binding.textBottomBtn.text = button.content
            binding.layoutBottomBtn.setSingleClickListener {
                button.onClick.invoke()
            }
            binding.memberDetailTabFl.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                bottomMargin = 70.dp2px()
            }
        } else {
            binding.viewBottomShadow.visibility = View.GONE
            binding.layoutBottomBtn.visibility = View.GONE
            binding.memberDetailTabFl.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                bottomMargin = 0
            }
        }
    }

    /**
     * Plays the effect through PlayEffectRepeat for the given count. On a playback error the
     * player hides itself, and a tap stops and hides it through onEffectPlayerClick.
     */
    private fun showEffectPlayer(memberAvatarEffectInfo: Int) {
        if (memberAvatarEffectInfo > 0) {
            binding.effectPlayerView.let { view ->
                view.playEffect(
                    PlayEffectRepeat(memberAvatarEffectInfo),
                    { onError { _, _, _ -> view.visibility = View.GONE } }
                )
                view.setOnClickListener {
                    onEffectPlayerClick(view, it)
                }
            }
        }
    }

    /**
     * A null status loads a null URL and takes the non-live branch. A live member gets the live
     * status SVGA, the wave, a hidden online dot and a 100dp avatar whose tap joins the room
     * through JoinLiveRoomAction. Otherwise the status and wave are hidden, the avatar is 106dp
     * and a tap opens AvatarPreview, as tapping the header background does.
     */
    private fun bindAvatar(status: LiveStatus?) {
        val headUrl = status?.avatarUrl
        binding.imageAvatarBg.loadUrlDrawable(headUrl)
        binding.imageAvatarBg.setSingleClickListener { view ->
            AvatarPreview.show(view.context, headUrl)
        }
        binding.layoutAvatar.setAvatar(headUrl, false)
        if (status != null && status.isLiving) {
            binding.layoutAvatar.setLivingStatusSVGAAssets("live_status_light_blue.svga")
            binding.layoutAvatar.setLivingStatusVisible(View.VISIBLE)
            binding.layoutAvatar.startWave()
            binding.layoutAvatar.hideOnlineStatus()
            binding.layoutAvatar.setAvatarBorderVisible(View.VISIBLE)
            binding.layoutAvatar.setAvatarBorderBackground(R.drawable.member_mine_detail_new_living_avatar_border)
            binding.layoutAvatar.setAvatarSize(100.dp2px())
            binding.layoutAvatar.setSingleClickListener {
                JoinLiveRoomAction(status, this).onViewClick(it)
            }
        } else {
            binding.layoutAvatar.setLivingStatusVisible(View.INVISIBLE)
            binding.layoutAvatar.setWaveVisible(View.INVISIBLE)
            binding.layoutAvatar.setAvatarBorderVisible(View.VISIBLE)
            binding.layoutAvatar.setAvatarBorderBackground(R.drawable.member_mine_detail_new_avatar_border)
            binding.layoutAvatar.setAvatarSize(106.dp2px())
            binding.layoutAvatar.setSingleClickListener { view ->
                AvatarPreview.show(view.context, headUrl)
            }
        }
    }

    /**
     * Suspends because handleMemberMedals loads medal bitmaps on the IO dispatcher. nickname is
     * kept for the collapsed title in onAppBarScrolled.
     */
    private suspend fun handleMemberInfo(member: MemberDetailBean) {
        binding.textNickname.text = member.nickname
        nickname = member.nickname.toString()
        handleMemberMedals(member)
        bindGuardian(member)
        // The wreath is the first avatar effect with a positive id. For ids [0, 12, 30] it is 12,
        // with asset avatar_gift_id_12.svga. With no such effect the id is 0 and the URL is null.
        val wreathId = member.effect?.avatar?.firstOrNull { it.id > 0 }?.id ?: 0
        val wreathUrl = if (wreathId > 0) {
            "avatar_gift_id_$wreathId.svga"
        } else null
        val wreathInfo = AvatarSetter.EffectRes(
            wreathId,
            wreathUrl,
            null,
            null,
            "member_mine_fragment_user_avatar"
        )
        binding.layoutAvatar.setWreath(wreathInfo)
        // The online dot follows member.onLine(); bindAvatar also hides it for live members.
        if (member.onLine()) {
            binding.layoutAvatar.showOnlineStatus()
        } else {
            binding.layoutAvatar.hideOnlineStatus()
        }
        binding.textMemberId.text = getLocalizedString(R.string.base__id_count, member.member_id.toString())
        binding.textMemberId.visibility = View.VISIBLE
    }

    /**
     * Rebuilds the tag row. It empties the row first, so repeated loads do not duplicate tags, and
     * caps it at 2 lines. The age tag always comes first, styled by isFemale, where null counts as
     * male. Medals follow only when the member has effect medals.
     */
    private suspend fun handleMemberMedals(member: MemberDetailBean) {
        binding.layoutTags.removeAllViews()
        binding.layoutTags.setMaxLines(2)
        val ageTextView = TextView(this).apply {
            text = member.age.toString()
            textSize = 10f
            setTextColor(Color.parseColor("#FFFFFF"))
            setBackgroundResource(
                if (member.isFemale == true)
                    R.drawable.uikit_member_detail_tag_female_bg
                else
                    R.drawable.uikit_member_detail_tag_male_bg
            )
            val icon = if (member.isFemale == true)
                ContextCompat.getDrawable(this@MemberDetailActivity2, R.drawable.uikit__icon_home_gender_female)
            else
                ContextCompat.getDrawable(this@MemberDetailActivity2, R.drawable.uikit__icon_home_gender_male)
            icon?.let {
                // The icon gets explicit 10dp bounds because setCompoundDrawables draws a drawable
                // with the bounds it already has, unlike the intrinsic-bounds variant.
                it.setBounds(0, 0, 10.dp2px(), 10.dp2px())
                setCompoundDrawables(it, null, null, null)
                compoundDrawablePadding = 2.dp2px()
            }
            // The 16dp height and the 6dp and 8dp margins match the medal image views below, so
            // the row lines up.
            setPadding(4.dp2px(), 0, 6.dp2px(), 0)
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                16.dp2px()
            ).apply {
                setMargins(6.dp2px(), 8.dp2px(), 0, 0)
            }
        }
        binding.layoutTags.addView(ageTextView)

        // Without effect medals the row keeps only the age tag.
        val medals = member.effect?.medals ?: return

        // apply changes each medal in place, setting its url from GiftResManager by id. Medals
        // whose url comes back empty are dropped.
        val allowedMedals = medals
            .map { medal -> medal.apply { url = GiftResManager.getGiftImageUrl(medal.id.toString()) } }
            .filter { !StringUtil.isEmpty(it.url) }

        // The first pass prepares every count bitmap before any medal view is added. A count is
        // drawn only for a medal that passes isSpecialMemberId and has a count above 1: count 3
        // draws "3", while count 1 or a missing extra draws nothing.
        for (medal in allowedMedals) {
            val extra = medal.extra
            val count = extra?.count ?: 0
            val shouldDisplayCount = isSpecialMemberId(medal.id.toString()) && count > 1
            if (shouldDisplayCount) {
                // Only the bitmap load runs on Dispatchers.IO; drawing and assignment happen back
                // on the collector's dispatcher.
                val originalBitmap = withContext(Dispatchers.IO) {
                    loadMedalBitmap(this@MemberDetailActivity2, medal)
                }
                if (originalBitmap != null) {
                    // Size and left padding are converted from dp, but paddingTop is a raw 5px
                    // because it is not passed through dp2px.
                    medal.bitmap = drawTextOnBitmap(
                        bitmap = originalBitmap,
                        text = count.toString(),
                        textSize = 8.dp2px(),
                        textColor = Color.parseColor("#9925DF"),
                        paddingLeft = 17.dp2px(),
                        paddingTop = 5
                    )
                    logger.d(TAG, "drawTextOnBitmap success")
                }
            }
        }

        // In the second pass, a medal with a drawn bitmap shows that bitmap; any other medal loads
        // its url.
        for (medal in allowedMedals) {
            val view = ImageView(this).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    16.dp2px()
                ).apply {
                    setMargins(6.dp2px(), 8.dp2px(), 0, 0)
                }
                if (medal.bitmap == null) {
                    loadUrlDrawable(medal.url)
                } else {
                    setImageBitmap(medal.bitmap)
                }
            }
            binding.layoutTags.addView(view)
            // Joins the medal id and TAG; for example, id 7 gives
            // medal_id_7/MemberDetailActivity2.
            view.contentDescription = "medal_id_${medal.id}/$TAG"
            view.setSingleClickListener { clicked ->
                MedalClickAction(medal, member).onViewClick(clicked)
            }
        }
    }

    /**
     * Shows the guardian block only when hasValidGuardian() is true, and hides it otherwise. The
     * avatar and wreath come from the guardian's member data. The medal and relation effects come
     * from relation_sp under medals and relation_effect, and the medal text from the medal
     * effect's extra content.
     */
    fun bindGuardian(member: MemberDetailBean) {
        if (member.hasValidGuardian()) {
            val guardian = member.guardian
            AvatarLoader.load(binding.avatarGuardian, guardian?.member?.avatar_url)
            val wreathEffect = guardian?.member?.effect?.get("avatar")?.firstOrNull()
            // A missing avatar effect or an id of 0 or less leaves the wreath URL null; id 9 maps
            // to avatar_gift_id_9.svga.
            val wreathId = wreathEffect?.id ?: 0
            val wreathInfo = AvatarSetter.EffectRes(
                wreathId,
                if (wreathId > 0) "avatar_gift_id_$wreathId.svga" else null,
                null,
                null,
                MessageKeys.WidgetType.MEMBER_CARD_DIALOG.value
            )
            binding.avatarGuardian.setWreath(wreathInfo)
            binding.layoutGuardian.visibility = View.VISIBLE
            val medalEffect = guardian?.relation_sp?.get("medals")
            val content = medalEffect?.extra?.get("content")
            binding.guardianMedalEffect.playEffect(OnGuardianEffectPlay(medalEffect))
            binding.textGuardianMedal.text = content.toString()
            // Selecting the text view lets a marquee ellipsize scroll, if the layout declares one.
            binding.textGuardianMedal.isSelected = true
            val relationEffect = guardian?.relation_sp?.get("relation_effect")
            binding.guardianRelationEffect.playEffect(OnGuardianEffectPlay(relationEffect))
            // One listener serves the guardian avatar, both effects and the medal text. It reads
            // memberId at click time and opens the guardian ship route for it.
            val guardianClickListener = object : SingleClickListener() {
                override fun onSingleClick(view: View?) {
                    Router.navigate("/member/guardian_ship", "member_id" to memberId)
                }
            }
            binding.avatarGuardian.setOnClickListener(guardianClickListener)
            binding.guardianRelationEffect.setOnClickListener(guardianClickListener)
            binding.guardianMedalEffect.setOnClickListener(guardianClickListener)
            binding.textGuardianMedal.setOnClickListener(guardianClickListener)
        } else {
            binding.layoutGuardian.visibility = View.GONE
        }
    }

    /**
     * Used for ErrorState. The overlay header shows the error message, loads its mask image and
     * has its own back button, which finishes the activity.
     */
    private fun showHeaderBar(title: String?) {
        binding.layoutStateHeader.root.visibility = View.VISIBLE
        binding.layoutStateHeader.textContent.text = title
        binding.layoutStateHeader.imageMask.loadResIdDrawable(
            R.drawable.user_memberdetail__icon_memberdetail_mask
        )
        binding.layoutStateHeader.imageBack.setOnClickListener {
            onBackButtonClick(it)
        }
    }

    /**
     * 背景渐变值
     */
    fun setArgbAlpha(@ColorInt color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val originAlpha = Color.alpha(color)
        val newAlpha = (originAlpha * fraction).toInt()
        return Color.argb(newAlpha, red, green, blue)
    }

    private fun onNavBackClick(view: View) {
        finish()
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and negative while it collapses. The
     * threshold is two fifths of the scroll range in integer maths: for a range of 500 it is 200.
     * An offset of −100 gives background alpha 0.5, an empty title and the first icon set; −250
     * shows the nickname at full alpha with the second icon set. With a range of 0 the threshold
     * is 0, so the first branch and its division never run.
     */
    private fun onAppBarScrolled(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val alphaRatio = abs(verticalOffset)
        val totalScrollRange = appBarLayout.totalScrollRange * 2 / 5
        if (alphaRatio < totalScrollRange) {
            // Text is set only when it differs, so scroll frames do not call setText each time.
            if ("" != binding.textTopTitle.text?.toString()) {
                binding.textTopTitle.text = ""
            }
            binding.viewTopBarBg.setBackgroundResource(R.drawable.member_mine_detail_new_top_bar_background)
            val offset = verticalOffset * 1.0f
            binding.viewTopBarBg.alpha =
                abs(offset) / (appBarLayout.totalScrollRange * 2 / 5)
            binding.imageBack.setImageResource(R.drawable.user_memberdetail__icon_memberdetail_back_img)
            binding.imageRight.setImageResource(R.drawable.user_memberdetail__icon_memberdetail_avatar_switch)

            setArgbAlpha(
                ContextCompat.getColor(this, R.color.base__white),
                abs(offset) / (appBarLayout.totalScrollRange * 2 / 5)
            )
        } else {
            if (nickname != binding.textTopTitle.text?.toString()) {
                binding.textTopTitle.text = nickname
            }
            binding.viewTopBarBg.alpha = 1f
            binding.viewTopBarBg.setBackgroundResource(R.drawable.member_mine_detail_new_top_bar_background)
            binding.imageBack.setImageResource(R.drawable.user_memberdetail__icon_memberdetail_back)
            binding.imageRight.setImageResource(R.drawable.user_memberdetail__icon_memberdetail_avatar_switch_bg)
        }
    }

    /**
     * Uses the conversation's source when it is non-empty, otherwise the injected source. A
     * conversation source of chat wins over an injected live_room; a null or empty one returns
     * live_room.
     */
    fun resolveSource(): String? {
        return if (StringUtil.isEmpty(conversation?.source)) {
            source
        } else {
            conversation?.source
        }
    }

    private fun onBackButtonClick(view: View) {
        finish()
    }

    /**
     * Reloads on every follow refresh event, whichever member it is about.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollowRelation(event: FollowRefreshEvent) {
        viewModel.loadMemberInfo(memberId ?: "")
    }

    /**
     * Ignores events for other members. Relation NONE or BLACKED updates the block state through
     * the view model, and other values leave it alone. A non-null followStatus also reloads the
     * member.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFriendRelation(event: FriendRelationEvent) {
        if (event.targetId != memberId) {
            return
        }
        when (event.relation) {
            "NONE" -> {
                viewModel.onUnblackedNotified(memberId)
            }

            "BLACKED" -> {
                viewModel.onBlackedNotified(memberId)
            }
        }
        if (event.followStatus != null) {
            val memberId = memberId ?: ""
            viewModel.loadMemberInfo(memberId)
        }
    }

    /**
     * XmlStringResourceProcessor runs before super.onCreate and is removed in onDestroy.
     * Router.inject fills the routed fields before resolveMemberId reads them. The binding is
     * inflated before setupInsets and initViews, because both use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        Router.inject(this)
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers get events
        // on the main thread while the activity exists.
        EventBus.getDefault().register(this)
        resolveMemberId()
        setImmersiveStatusBar()
        _binding = ActivityMemberDetail2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        setupInsets()
        initViews()
    }

    override fun onDestroy() {
        binding.effectPlayerView.cancelAll()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * Uses pendingRefresh once; coming back from any screen other than the edit screen does not
     * reload.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            val memberId = memberId ?: ""
            viewModel.loadMemberInfo(memberId)
            pendingRefresh = false
        }
    }

    /** Produces the activity's view model from its store, creation extras and scope. */
    private class MemberViewModelProvider(
        /** Internal property for storing the activity associated with the ViewModelProvider. */
        private val activity: ComponentActivity,
        /** A property that represents the qualifier of the view model. */
        private val qualifier: Qualifier?,
        /** A property that holds a lambda function to produce the extras for the view model. */
        private val extrasProducer: (() -> CreationExtras?)?,
        /** A property that holds a lambda function to produce parameters. */
        private val parametersProducer: ParametersDefinition?
    ) : Function0<MemberDetailViewModel> {

        /**
         * Resolves the MemberDetailViewModel from the activity's view model store.
         */
        override fun invoke(): MemberDetailViewModel {
            val viewModelStore = activity.viewModelStore
            val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
            val scope = activity.getKoinScope()
            return resolveViewModel(
                MemberDetailViewModel::class,
                viewModelStore,
                null,
                extras,
                qualifier,
                scope,
                parametersProducer
            )
        }
    }

    /**
     * Confirm action for showUnfriendDialog: type 2 calls viewModel.unfriend, and any other type
     * calls viewModel.applyAddFriend. The negative button does nothing beyond closing. Holding the
     * activity lets this nested class reach its private viewModel.
     */
    private class TextHintDialogCallback(
        private val from_type: Int,
        private val activity: MemberDetailActivity2
    ) : UiKitTextHintDialog.Callback {
        override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
            if (from_type == 2) {
                activity.viewModel.unfriend()

            } else {
                activity.viewModel.applyAddFriend()
            }
        }

        override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {

        }
    }
}
