/*
 * Shows the profile overlay for one video mic seat (1 to 3) on a live room stage: avatar with
 * wreath effect, nickname, a label, an optional channel icon, and either a follow/say-hello row or
 * an embedded add-friend button fragment. Two view models are resolved lazily by walking up the
 * parent fragment chain. The stage video view model's per-seat member and state flows drive the UI
 * through collectors started in initViewModel, and each of those collectors ignores seats other
 * than this one. Taps on the state row end in inviteMember, while EventBus events and onResume ask
 * the stage view model to refresh the say-hello status for the member on this seat.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.relation.room.stage.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import animation.AnimationHelper
import app.avatar.AvatarSetter
import click.SingleClickListener
import com.cynovo.ixradex.data.relation.event.EvenAddFriendHandle
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi
import app.live.layout.AvatarProfileBinding
import density.dpToPx
import eventbus.EventBusHelper
import app.event2.FollowRefreshEvent
import app.i18n.ResourceHelper
import app.image.ImageLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.message.MessageKeys
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import live.repo.LiveRoomState
import liveapi.LiveStrings
import app.resources.ViewIds
import router.Router
import app.fragment.getSharedSet
import app.fragment.sharedLogTag
import live.relation.stage.LiveRelationStageVideoViewModel
import app.text.StringUtils
import app.typenames.nameOf
import live.uibean.LiveRelationStageMicMemberUiBean
import util.ActivityUtils
import toast.ToastHelper
import app.viewmodel.ViewModelUtils

/**
 * Build instances through create so the seat argument exists; without it videoMicSeat falls back
 * as described on that property.
 */
class VideoMemberInfoFragment : Fragment() {

    companion object {
        private val TAG = VideoMemberInfoFragment::class.java.simpleName

        /**
         * Only seats 1, 2 and 3 are accepted. For example, create(2) stores 2 under
         * "video_mic_seat", and create(0) or create(4) throws a RuntimeException before any
         * fragment is built.
         */
        fun create(seatNo: Int): VideoMemberInfoFragment {
            if (seatNo in 1..3) {
                return VideoMemberInfoFragment().apply {
                    arguments = Bundle().apply {
                        putInt("video_mic_seat", seatNo)
                    }
                }
            }
            throw RuntimeException("wrong video mic seat")
        }
    }

    /**
     * Kept after the view is destroyed, because onCreateView inflates only while this is null.
     * Every UI update reaches views through safe calls, so an emission that arrives while this is
     * null changes nothing.
     */
    private var binding: AvatarProfileBinding? = null

    // Looks the view model up in the parent fragments' stores; the nearest live container creates it if none is found.
    private val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // All three are null locals, so the qualifier branch below never runs and the lookup
        // always goes through the store's shared key set with default creation extras.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (LiveBaseModule.config.debug) {
            val logger = this.getKoin().logger
            val message = sharedLogTag + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        val fragment: Fragment = this
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = sharedLogTag + ", getSharedViewModel:: currentFragment:" + fragment +
                ", targetViewModel:" + LiveRoomViewModel::class.nameOf() + ", qualifier:" + qualifier +
                ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // The search starts at the direct parent, never this fragment's own store, and climbs one
        // ancestor per iteration.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = sharedLogTag + ", getSharedViewModel:: by qualifier:" + qualifier +
                        ", currentFragment:" + fragment + ",parent:" + parentFragment +
                        ", find targetViewModel:" + viewModel
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                // No break inside the key loop, so when a store holds several matching models
                // under shared keys, the last one iterated wins.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = sharedLogTag + ", getSharedViewModel:: currentFragment:" + fragment +
                                ", targetViewModel:" + LiveRoomViewModel::class.nameOf() + ",parent:" + parentFragment +
                                ",key:" + key + ",value:" + value
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            // When a BaseLiveContainerFragment has no match, the model is created in that
            // container's store with its Koin scope. The loop still advances one ancestor: a match
            // in that ancestor's shared keys replaces the created model; otherwise the next pass
            // breaks with it, or the loop ends because no ancestor is left.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = ViewModelUtils.createViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        valueHolder = qualifier,
                        scope = scope,
                        initializer = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = sharedLogTag + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no ancestor holds a match and none is a BaseLiveContainerFragment, for
        // example when the fragment sits directly in an activity.
        if (viewModel == null) {
            val name = LiveRoomViewModel::class.nameOf()
            throw IllegalStateException("$fragment can not find sharedViewModel:$name")
        }
        viewModel as LiveRoomViewModel
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so the fallback 2 applies only when arguments is
     * null. A bundle without the key yields 0, which matches none of the seat checks below.
     */
    private val videoMicSeat: Int
        get() = arguments?.getInt("video_mic_seat") ?: 2

    // Looks the view model up in the parent fragments' stores; the nearest live container creates it if none is found.
    private val mViewModel: LiveRelationStageVideoViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Same ancestor walk as liveRoomViewModel, keyed to LiveRelationStageVideoViewModel. The
        // two resolutions run independently and can stop at different ancestors.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (LiveBaseModule.config.debug) {
            val logger = this.getKoin().logger
            val message = sharedLogTag + ", shareViewModel:: class:" +
                LiveRelationStageVideoViewModel::class.simpleName + ", qualifier:" + qualifier +
                ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        val fragment: Fragment = this
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = sharedLogTag + ", getSharedViewModel:: currentFragment:" + fragment +
                ", targetViewModel:" + LiveRelationStageVideoViewModel::class.nameOf() + ", qualifier:" + qualifier +
                ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRelationStageVideoViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = sharedLogTag + ", getSharedViewModel:: by qualifier:" + qualifier +
                        ", currentFragment:" + fragment + ",parent:" + parentFragment +
                        ", find targetViewModel:" + viewModel
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = sharedLogTag + ", getSharedViewModel:: currentFragment:" + fragment +
                                ", targetViewModel:" + LiveRelationStageVideoViewModel::class.nameOf() +
                                ",parent:" + parentFragment + ",key:" + key + ",value:" + value
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveRelationStageVideoViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = ViewModelUtils.createViewModel(
                        LiveRelationStageVideoViewModel::class,
                        viewModelStore,
                        extras = extras,
                        valueHolder = qualifier,
                        scope = scope,
                        initializer = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = sharedLogTag + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        if (viewModel == null) {
            val name = LiveRelationStageVideoViewModel::class.nameOf()
            throw IllegalStateException("$fragment can not find sharedViewModel:$name")
        }
        viewModel as LiveRelationStageVideoViewModel
    }

    /**
     * Toggles the embedded add-friend button: showing makes the container visible and adds a
     * router-built child fragment once, and hiding removes that fragment by tag and collapses the
     * container.
     */
    private fun addFriendButton(addButtonShow: Boolean, userId: String?) {
        if (addButtonShow) {
            binding?.frameLayout?.visibility = View.VISIBLE
            val fragment by lazy {
                childFragmentManager.findFragmentByTag("LiveRoomAddFriendButtonFragment")
            }
            // Skips the add when a fragment with this tag is already present and added, so
            // repeated seat-state emissions do not stack copies in the container.
            if (fragment == null || fragment?.isAdded != true) {
                // The room arguments come from roomState at call time; a null state passes nulls
                // for the live id, room id and mode.
                val routerFragment = Router.build(
                    "/live/live_room_add_friend_button_fragment",
                    "arg_scene" to "video_stage",
                    "arg_target_id" to userId,
                    "arg_live_id" to liveRoomViewModel.roomState.value?.liveId,
                    "arg_room_id" to liveRoomViewModel.roomState.value?.roomId,
                    "arg_mode" to liveRoomViewModel.roomState.value?.mode
                )
                // If the router returns something that is not a Fragment, nothing is added, but
                // the container made visible above stays visible.
                val roomLiveFragment = if (routerFragment is Fragment) {
                    routerFragment
                } else {
                    null
                }
                roomLiveFragment?.let {
                    childFragmentManager
                        .beginTransaction()
                        .add(ViewIds.addFriendButtonContainer, it, "LiveRoomAddFriendButtonFragment")
                        .commit()
                }
            }
        } else {
            childFragmentManager.findFragmentByTag("LiveRoomAddFriendButtonFragment")?.let {
                childFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commit()
            }
            binding?.frameLayout?.visibility = View.GONE
        }
    }

    //关注后播放动画
    private fun playFollowAnimation(view: View?) {
        // A null view, for example while binding is null, makes this a no-op.
        view ?: return
        AnimationHelper.getInstance().play(view, 0)
    }

    private fun sayHello(uid: String) {
        // Without a current room, zeros are sent for the room id, live id and mode.
        val roomId = liveRoomViewModel.currentRoom?.roomId ?: 0L
        val liveId = liveRoomViewModel.currentRoom?.liveId ?: 0L
        val mode = liveRoomViewModel.currentRoom?.mode ?: 0
        // The seat goes out as its decimal string, for example seat 3 sends "3". The self user's
        // id is passed as targetName, and the ext bean carries this fragment's name from
        // ActivityUtils.
        mViewModel.inviteMember(
            roomId,
            liveId,
            mode,
            uid,
            micSeat = "$videoMicSeat",
            targetName = liveRoomViewModel.selfUser().id, extBean = ExtBean(ActivityUtils.getFragmentName(this))
        )
    }

    /**
     * Renders one seat's member. A null member hides the whole overlay, and any later non-null
     * member makes it visible again. addEnable is true only on the seat 1 path in initViewModel.
     */
    private fun showUiMember(member: LiveRelationStageMicMemberUiBean?, addEnable: Boolean) {
        member ?: run {
            binding?.root?.visibility = View.GONE
            return
        }
        binding?.root?.visibility = View.VISIBLE
        // Seats 2 and 3 get the guest avatar description; seat 1 and any other value get the host
        // description.
        binding?.root?.contentDescription = when (videoMicSeat) {
            2, 3 -> "嘉宾麦头像"
            else -> "主持人头像"
        }

        // The two branches swap which of body and header layout is shown and set the footer's
        // bottom margin to 7dp or 0dp. Reassigning layoutParams makes the view request a new
        // layout so the margin change takes effect.
        if (addEnable) {
            binding?.bodyLayout?.visibility = View.VISIBLE
            binding?.headerLayout?.visibility = View.GONE
            binding?.footerLayout?.let {
                (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = 7.dpToPx
                    it.layoutParams = this
                }
            }
        } else {
            binding?.bodyLayout?.visibility = View.GONE
            binding?.headerLayout?.visibility = View.VISIBLE
            binding?.footerLayout?.let {
                (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = 0.dpToPx
                    it.layoutParams = this
                }
            }
        }

        // Seat 1 shows the follow-host label and ignores the age; other seats format the mic seat
        // label with member.age. genderText receives the nickname.
        binding?.ageText
            ?.text = if (videoMicSeat == 1) {
            ResourceHelper.getStringForFragment(this, LiveStrings.followHostLabel)
        } else {
            ResourceHelper.getFormattedStringForFragment(this, LiveStrings.micSeatLabel, member.age)
        }
        binding?.genderText?.text = member.nickname
        binding?.avatarView?.loadAvatar(member.avatar, true)
        // A null animation id is replaced by 0. The effect key combines the current room type with
        // the GUEST_VIDEO widget type.
        binding?.avatarView?.setWreath(
            AvatarSetter.EffectRes(
                member.avatarSvgaId ?: 0,
                member.avatarSvgaName,
                member.avatarSvgaUrl,
                member.avatarSvgaImg,
                MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.GUEST_VIDEO)
            )
        )
        val channelIcon = member.channelIcon
        // Blank and null icon URLs hide the icon rather than load an empty image.
        if (StringUtils.isBlankOrNull(channelIcon)) {
            binding?.iconImage?.visibility = View.GONE
        } else {
            binding?.iconImage?.visibility = View.VISIBLE
            ImageLoader.loadUrlDrawable(binding?.iconImage, channelIcon)
        }
        // A new listener replaces the previous one on every render, so a tap always opens the card
        // for the member shown most recently.
        binding?.root?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                liveRoomViewModel.showMemberCard(member.id)
            }
        })
    }

    private fun initListener() {
        // Only seat 1 gets an accessibility description for the state row; other seats get an
        // empty one.
        binding?.stateRow?.contentDescription = if (videoMicSeat == 1) "关注主持人" else ""
        binding?.stateRow?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                lifecycleScope.launch {
                    // let runs even when the seat state is null, because the safe call stops
                    // before let, not at it. A missing state therefore gives a null id, which the
                    // blank check turns into the unavailable toast.
                    mViewModel.getSeatState(videoMicSeat)?.id.let {
                        if (StringUtils.isBlankOrNull(it)) {
                            ToastHelper.showToast(LiveStrings.sayHelloUnavailable)
                        } else {
                            // The empty-string fallback is never used here, since null ids were
                            // already sent to the toast branch.
                            sayHello(it ?: "")
                        }
                    }
                }
            }
        })
    }

    /**
     * Runs once, from the first onCreateView. The collectors use the fragment's lifecycleScope at
     * CREATED, so they live until the fragment is destroyed and persist across view recreation, in
     * line with the reused binding. Each collector has its own child coroutine, so the one-second
     * delays below do not hold up the others.
     */
    private fun initViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Every instance subscribes to all three seat flows and ignores the two that
                    // are not its seat; only seat 1 renders with addEnable true.
                    mViewModel.seat1Value.collect { member ->
                        if (videoMicSeat != 1) return@collect
                        showUiMember(member, true)
                    }
                }
                launch {
                    mViewModel.seat2Value.collect { member ->
                        if (videoMicSeat != 2) return@collect
                        showUiMember(member, false)
                    }
                }
                launch {
                    mViewModel.seat3Value.collect { member ->
                        if (videoMicSeat != 3) return@collect
                        showUiMember(member, false)
                    }
                }
                launch {
                    // Only seat 1 reacts, and only to non-null ids. The emitted id is not compared
                    // with the seat's occupant; any non-null value plays the animation after one
                    // second.
                    liveRoomViewModel.followAnimationFlow.collect { userId ->
                        userId ?: return@collect
                        if (videoMicSeat != 1) return@collect
                        delay(1000)
                        playFollowAnimation(binding?.stateLayout)
                    }
                }
                launch {
                    // The seat occupant is looked up after the one-second delay, so the animation
                    // plays only if the pair's first element still equals the id of the user on
                    // this seat at that moment.
                    liveRoomViewModel.fromWhoInfo.collect { send ->
                        send?.let {
                            delay(1000)
                            val toSeat = send.first
                            if (liveRoomViewModel.findVideoSeat(videoMicSeat)?.user?.id == toSeat) {
                                playFollowAnimation(binding?.stateLayout)
                            }
                        }
                    }
                }
                launch {
                    // The follow row and the add-friend button never show together. With
                    // showFollowButton true, the row is visible and the add-friend fragment is
                    // removed. With it false, the button appears only if showAddFriendButton is
                    // true. A null state leaves the UI unchanged.
                    mViewModel.seat1StateFlow.collect { state ->
                        if (videoMicSeat != 1) return@collect
                        state ?: return@collect
                        binding?.stateRow?.visibility =
                            if (state.showFollowButton) View.VISIBLE else View.GONE
                        addFriendButton(
                            !state.showFollowButton && state.showAddFriendButton,
                            state.id
                        )
                    }
                }
                launch {
                    // Same handling as seat 1, for seat 2's state flow.
                    mViewModel.seat2StateFlow.collect { state ->
                        if (videoMicSeat != 2) return@collect
                        state ?: return@collect
                        binding?.stateRow?.visibility =
                            if (state.showFollowButton) View.VISIBLE else View.GONE
                        addFriendButton(
                            !state.showFollowButton && state.showAddFriendButton,
                            state.id
                        )
                    }
                }
                launch {
                    // Same handling as seat 1, for seat 3's state flow.
                    mViewModel.seat3StateFlow.collect { state ->
                        if (videoMicSeat != 3) return@collect
                        state ?: return@collect
                        binding?.stateRow?.visibility =
                            if (state.showFollowButton) View.VISIBLE else View.GONE
                        addFriendButton(
                            !state.showFollowButton && state.showAddFriendButton,
                            state.id
                        )
                    }
                }
                launch {
                    // Every emitted say-hello target is forwarded to the room view model's
                    // follow-success handling without a seat check.
                    mViewModel.sayHelloTargetFlow.collect { userId ->
                        liveRoomViewModel.onFollowSuccess(userId)
                    }
                }
                launch {
                    // Refreshes only when the emitted collection contains the id of the member on
                    // this seat. This check reads seat.member.id, while the fromWhoInfo check
                    // above reads seat.user.id. Blank or missing ids never trigger a refresh.
                    mViewModel.followRefreshIdsFlow.collect {
                        val seat = liveRoomViewModel.findVideoSeat(videoMicSeat)
                        val id = seat?.member?.id
                        if (!StringUtils.isBlankOrNull(id) && it.contains(id)) {
                            mViewModel.refreshSayHelloStatus("$videoMicSeat")
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration follows the fragment's lifetime, not the view's, and is paired with the
        // unregister in onDestroy. Events can therefore arrive while no view exists; they only
        // touch the view model.
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A recreated view gets the same root back. Listeners and collectors are attached only at
        // the first inflation, so they are not duplicated.
        if (binding == null) {
            binding = AvatarProfileBinding.inflate(inflater, container, false)
            initListener()
            initViewModel()
        }
        return binding?.root
    }

    /**
     * Refreshes the say-hello status when the friend-handling event targets the member on this
     * seat. A missing seat state gives a null id, which matches only a null targetId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvenAddFriendHandle(event: EvenAddFriendHandle) {
        lifecycleScope.launch {
            if (mViewModel.getSeatState(videoMicSeat)?.id == event.targetId) {
                mViewModel.refreshSayHelloStatus("$videoMicSeat")
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a fragment past
        // destruction.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports visibility changes to the Sensors analytics helper after the base class has
        // handled them.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Reports the pause to analytics after the base pause.
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Every resume re-requests the say-hello status for this seat, before the resume is
        // reported to analytics.
        mViewModel.refreshSayHelloStatus("$videoMicSeat")
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the created view to analytics after the base implementation.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reports the visibility hint to analytics after the base call records it.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollowRelation(event: FollowRefreshEvent) {
        lifecycleScope.launch {
            if (mViewModel.getSeatState(videoMicSeat)?.id == event.targetId) {
                mViewModel.refreshSayHelloStatus("$videoMicSeat")
            }
        }
    }
}
