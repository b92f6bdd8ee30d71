/*
 * Renders one video mic seat of a live stage: a child RoomVideoFrameFragment holds the video
 * surface, and this fragment draws either an empty-seat placeholder or the occupant's avatar card,
 * plus a contribution strip, a ranking entry and a settlement dialog. Data comes from three flows
 * collected while the fragment is at least CREATED: the seat's member from a VideoViewModel scoped
 * by micId, and pkStateFlow and micStateFlow from the shared LiveRoomViewModel. Once binding is
 * set, later onCreateView calls return the same root without re-running initView, so the child
 * fragment, collectors and listeners are set up once per instance. Taps on an empty seat open the
 * member dialog or the apply-mic route, and taps on an occupied seat call applyForAudienceMic.
 */
package com.ixradex.feature.live_angel7.room.stage.fragment

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.live.stage.StageLogHolder
import app.avatar.AvatarSetter.Companion.setAvatarWithDefaults
import app.avatar.AvatarSetter.EffectRes
import com.ixradex.feature.live_angel7.room.stage.dialog.CurrentContributionRankDialog
import com.ixradex.feature.live_angel7.room.stage.dialog.CurrentSettlementDialog
import com.ixradex.feature.live_angel7.room.stage.texture.RoomVideoFrameFragment
import app.ui.card.AvatarCardBinding
import utils.LifecycleUtils
import app.prilafen.stage.VideoViewModel
import app.image.ImageLoader
import koinscope.scopeViewModel
import com.obrovan.core.liveroom.ui.shareViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import effect.state.MemberState
import effect.state.VisibilityState
import app.live.room.Member2
import app.live.room.RoomMember
import org.koin.core.parameter.parametersOf
import app.res.DrawableIds
import app.res.StringIds
import resources.ViewIds
import roomlog.RoomLogHolder
import live.repo.LiveRoomState
import router.Router
import live.angel.model.PrilaFen7StageMicMemberUiBean
import app.text.StringUtils
import app.i18n.ResourceHelper
import app.i18n.ResourceHelper.setTextFromResource
import util.ActivityUtils
import click.setOnClick
import app.message.MessageKeys

class PrilaFen7VideoFragment : Fragment() {
    private val TAG = "LiveAngel7VideoFragment"

    private val liveRoomViewModel: LiveRoomViewModel by shareViewModel()

    /**
     * Read from the "mic_id" argument on every access; with no arguments or no key it is 0.
     */
    private val micId: Int
        get() = arguments?.getInt("mic_id", 0) ?: 0

    /**
     * Parameterised by micId, so each seat fragment gets a view model for its own seat.
     */
    private val mRoomGuestViewModel: VideoViewModel by scopeViewModel {
        parametersOf(micId)
    }

    /**
     * liveId, mode and roomId are read from the current roomState on each access, falling back to
     * 0 when the state is null, so dialogs get the values current at click time.
     */
    private val liveId: Long
        get() =
            liveRoomViewModel.roomState.value?.liveId
                ?: 0

    private val mode: Int
        get() = liveRoomViewModel.roomState.value?.mode ?: 0

    private val roomId: Long
        get() =
            liveRoomViewModel.roomState.value?.roomId
                ?: 0

    /**
     * Occupant id looked up at access time; null when the seat or its member is absent.
     */
    private val targetId: String?
        get() = liveRoomViewModel.findVideoSeat(micId)?.member?.id

    companion object {
        /**
         * The only path that sets "mic_id"; a fragment built with the bare constructor works as
         * seat 0.
         */
        fun newInstance(micId: Int): PrilaFen7VideoFragment {
            val fragment = PrilaFen7VideoFragment()
            val bundle = Bundle()
            bundle.putInt("mic_id", micId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Every view access goes through safe calls, so UI updates are silently skipped while this is
     * null.
     */
    private var binding: AvatarCardBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (binding == null) {
            binding = AvatarCardBinding.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }

    private fun initView() {
        //嘉宾视频麦位的initModules 方法
        initModules()

        //嘉宾视频麦位的initViewModel 方法
        initViewModel()

        //初始化点击事件
        initListener()

        StageLogHolder.logger.d(TAG, PrilaFen7VideoFragment::class.java.simpleName + " videoMicSeat = " + micId)
        // Requests the seat's member; the result is drawn by the getVideoMemberState collector
        // launched in initViewModel.
        mRoomGuestViewModel.getRoomMember(micId)
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Runs on the fragment's lifecycleScope rather than a view lifecycle, matching the
            // binding that outlives view recreation.
            repeatOnLifecycle(Lifecycle.State.CREATED) { // 在 CREATED 或更高生命周期状态活跃
                launch {
                    mRoomGuestViewModel.getVideoMemberState().collect {
                        // Null states are skipped, so the card keeps showing the last member
                        // drawn.
                        it?.let { handleVideoMemberInfoUi(it) }
                    }
                }

                launch {
                    // resetActiveInfo can suspend in delay for a Show state, and collect waits for
                    // it, so a newer pk state is only handled after that delay ends.
                    liveRoomViewModel.pkStateFlow.collect { state ->
                        resetActiveInfo(state)
                        if (state is VisibilityState.ShowText) {
                            resetEmpty(true)
                        } else {
                            resetEmpty(false)
                        }
                    }
                }

                launch {
                    liveRoomViewModel.micStateFlow.collect { member ->
                        resetContribution(member)
                    }
                }
            }
        }
    }

    private fun resetEmpty(isBigShow: Boolean) {
        if (isBigShow) {
            binding?.firstIcon?.setImageResource(DrawableIds.emptyStageIcon)
            binding?.titleText?.setTextFromResource(StringIds.emptyTextMembers)
        } else {
            binding?.firstIcon?.setImageResource(DrawableIds.emptyStageIconAlt)
            binding?.titleText?.setTextFromResource(StringIds.emptyTextDefault)
        }
    }

    /**
     * Active and Inactive states apply only when their memberId is non-empty and equals this
     * seat's current member id; StartActive applies to every seat. Each applied case records an
     * APM event with the score, then redraws the strip. For example, if this seat holds "a", a
     * MemberActive for "a" redraws and one for "b" is ignored.
     */
    private fun resetContribution(member: MemberState) {
        if (member is MemberState.MemberActive) {
            val targetId = mRoomGuestViewModel.getVideoMemberState().value?.id
            if (targetId == member.memberId && member.memberId.isNotEmpty()) {
                Analytics.apmMonitor.trackApmMonitor(
                    "/live/angel7/set_member_contribution",
                    "join_member_contribution",
                    member.score,
                ) {
                    put("member_id", member.memberId)
                }
                resetContributionPoints(member.score, member.names)
            }
        } else if (member is MemberState.MemberInactive) {
            val targetId = mRoomGuestViewModel.getVideoMemberState().value?.id
            if (targetId == member.memberId && member.memberId.isNotEmpty()) {
                Analytics.apmMonitor.trackApmMonitor(
                    "/live/angel7/set_member_contribution",
                    "update_member_contribution",
                    member.score,
                ) {
                    put("member_id", member.memberId)
                }
                resetContributionPoints(member.score, member.names)
            }
        } else if (member is MemberState.StartActive) {
            Analytics.apmMonitor.trackApmMonitor(
                "/live/angel7/set_member_contribution",
                "start_member_contribution",
                member.score,
            ) {}
            resetContributionPoints(member.score, member.names)
        }
    }

    /**
     * Takes the first three entries of list as image URLs; extra entries are ignored and missing
     * ones become null. An image and its divider are hidden when their entry is null or empty. For
     * example, ["u1","u2"] shows the top and middle images and hides the bottom one and the third
     * divider, and a null list hides all three.
     */
    private fun resetContributionPoints(
        score: String,
        list: List<String?>?,
    ) {
        binding?.timeText?.setText(score)
        val first = list?.getOrNull(0)
        val second = list?.getOrNull(1)
        val third = list?.getOrNull(2)

        ImageLoader.loadUrlDrawableWithDefaults(binding?.topImage, first)
        ImageLoader.loadUrlDrawableWithDefaults(binding?.middleImage, second)
        ImageLoader.loadUrlDrawableWithDefaults(binding?.bottomImage, third)

        if (third.isNullOrEmpty()) {
            binding?.thirdDivider?.setVisibility(GONE)
            binding?.bottomImage?.setVisibility(GONE)
        } else {
            binding?.thirdDivider?.setVisibility(VISIBLE)
            binding?.bottomImage?.setVisibility(VISIBLE)
        }

        if (second.isNullOrEmpty()) {
            binding?.secondDivider?.setVisibility(GONE)
            binding?.middleImage?.setVisibility(GONE)
        } else {
            binding?.secondDivider?.setVisibility(VISIBLE)
            binding?.middleImage?.setVisibility(VISIBLE)
        }

        if (first.isNullOrEmpty()) {
            binding?.firstDivider?.setVisibility(GONE)
            binding?.topImage?.setVisibility(GONE)
        } else {
            binding?.firstDivider?.setVisibility(VISIBLE)
            binding?.topImage?.setVisibility(VISIBLE)
        }
    }

    /**
     * Hide hides the ranking entry, ShowText shows it for an occupied seat, Show hides it and may
     * open the settlement dialog, and any other state, including null, changes nothing.
     */
    private suspend fun resetActiveInfo(state: VisibilityState?) {
        when (state) {
            is VisibilityState.Hide -> {
                binding?.secondLayout?.setVisibility(GONE)
            }
            is VisibilityState.ShowText -> {
                val memberId = mRoomGuestViewModel.getVideoMember()?.id
                // With no occupant this returns before touching secondLayout, so its visibility
                // stays as it was.
                if (memberId.isNullOrEmpty()) {
                    return
                }
                binding?.secondLayout?.setVisibility(VISIBLE)
                // The dialog arguments are read when the user taps, not when the listener is
                // bound; a null text or target is passed as "".
                binding?.secondLayout?.setOnClick {
                    CurrentContributionRankDialog.show(
                        childFragmentManager,
                        roomId,
                        liveId,
                        mode,
                        state.text ?: "",
                        targetId ?: "",
                    )
                }
            }
            is VisibilityState.Show -> {
                binding?.secondLayout?.setVisibility(GONE)
                // A negative duration only hides the entry, 0 opens the dialog at once, and a
                // positive value waits first. Only seat 1 opens it: for example, durationMillis
                // 3000 on mic 1 waits three seconds and then shows the dialog.
                if (state.durationMillis >= 0) {
                    if (state.durationMillis == 0L) {
                        if (micId == 1) {
                            showSettleDialog(state.token ?: "")
                        }
                    } else {
                        if (micId == 1) {
                            delay(state.durationMillis)
                            showSettleDialog(state.token ?: "")
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    private suspend fun handleVideoMemberInfoUi(videoMember: PrilaFen7StageMicMemberUiBean) {
        RoomLogHolder.update(RoomLogHolder.snapshot())
        val userId = videoMember.id
        val userIcon = videoMember.micResId
        // An empty id shows the placeholder, clears the avatar and hides the ranking entry.
        if (StringUtils.isEmpty(userId)) {
            binding?.contentLayout?.visibility = VISIBLE
            binding?.firstLayout?.visibility = GONE
            binding?.avatarView?.reset()
            resetActiveInfo(VisibilityState.Hide)
        } else {
            // A ShowText that arrived while the seat was empty returned early, so the current one
            // is applied again here to show the ranking entry once a member is present.
            val pkState = liveRoomViewModel.pkStateFlow.value
            if (pkState is VisibilityState.ShowText) {
                resetActiveInfo(state = VisibilityState.ShowText(pkState.text))
            }
            binding?.contentLayout?.visibility = GONE
            binding?.firstLayout?.visibility = VISIBLE
            binding?.subtitleText?.setText(videoMember.nickname)
            binding?.avatarView?.setAvatarWithDefaults(videoMember.avatar)
            // Seat 1 shows the host label; any other seat shows micId minus one, so micId 3 shows
            // "2".
            binding?.nameText?.setText(if (micId == 1) ResourceHelper.getStringForFragment(this, StringIds.hostLabel) else micId.minus(1).toString())
            // micResId is used as a drawable id only when it is positive.
            if (userIcon > 0) {
                binding?.secondIcon?.setVisibility(VISIBLE)
                binding?.secondIcon?.setImageResource(userIcon)
            } else {
                binding?.secondIcon?.setVisibility(GONE)
            }

            // Rebound on every member update, so the tap uses the member shown last.
            binding?.avatarView?.setOnClick {
                liveRoomViewModel.onGuestAvatarClick(videoMember.id)
            }

            // A null avatarSvgaId is passed as 0.
            binding?.avatarView?.setWreath(
                EffectRes(
                    effectId = videoMember.avatarSvgaId ?: 0,
                    effectName = videoMember.avatarSvgaName,
                    effectUrl = videoMember.avatarSvgaUrl,
                    placeHolder = videoMember.avatarSvgaImg,
                    scene = MessageKeys.buildKey(
                        LiveRoomState.getRoomType(),
                        MessageKeys.WidgetType.GUEST_VIDEO,
                    ),
                ),
            )
            val channelIcon = videoMember.channelIcon
            if (StringUtils.isEmpty(channelIcon)) {
                binding?.thirdIcon?.setVisibility(GONE)
            } else {
                binding?.thirdIcon?.setVisibility(VISIBLE)
                ImageLoader.loadUrlDrawableWithDefaults(binding?.thirdIcon, channelIcon)
            }
        }
    }

    private fun initListener() {
        binding?.contentLayout?.setOnClick {
            bellaVex()
        }

        // An occupied seat applies with the seat object; a missing seat or an empty member id
        // falls back to the same path as tapping the placeholder.
        binding?.thirdLayout?.setOnClick {
            val videoSeat = liveRoomViewModel.findVideoSeat(micId)
            val userId = videoSeat?.member?.id
            if (videoSeat == null || userId.isNullOrEmpty()) {
                bellaVex()
            } else {
                liveRoomViewModel.applyForAudienceMic(videoSeat)
            }
        }
    }

    /**
     * Empty seat: a matching room opens the member dialog, and any other room goes to the
     * apply-mic route with status 0. Occupied seat: builds a Member2, replacing null fields with
     * "", and applies with it.
     */
    private fun bellaVex() {
        val videoMember = mRoomGuestViewModel.getVideoMember()
        if (StringUtils.isEmpty(videoMember?.id)) {
            if (mRoomGuestViewModel.isCurrentRoomMatch()) {
                showMembersDialog()
            } else {
                // Status 0 is tracked as "click_mic", and isAuto keeps its default of true.
                handleBellaVex(micId, 0)
            }
        } else if (videoMember != null) {
            val member =
                Member2(
                    id = videoMember.id ?: "",
                    avatar = videoMember.avatar ?: "",
                    nickname = videoMember.nickname ?: "",
                )
            liveRoomViewModel.applyForAudienceMic(RoomMember(member))
        }
    }

    // 申请上麦：先埋点，再跳转申麦路由
    private fun handleBellaVex(
        micId: Int,
        micAudioStatus: Int,
        isAuto: Boolean = true,
    ) {
        // The event is tracked even with no current room, with room_id and mode reported as 0, but
        // the route is then not opened.
        val room = liveRoomViewModel.currentRoom
        Analytics.tracker.track("/feature/live/apply_mic/route_handle") {
            put("mic_id", micId)
            put("mic_type", "video")
            put("show_price_dialog", isAuto)
            put("room_id", room?.roomId ?: 0L)
            put("mode", room?.mode ?: 0)
            put("action", if (micAudioStatus == 1) "auto_mic" else "click_mic")
        }
        room?.let {
            Router.open(
                "/live/handle_apply_mic",
                "room_id" to room.roomId,
                "live_id" to room.liveId,
                "mode" to room.mode,
                "mic_id" to micId,
                "mic_type" to "video",
                "show_price_dialog" to isAuto,
                "mic_audio_status" to 1,
                "apply_mic_flag" to micAudioStatus,
                "cupid_id" to liveRoomViewModel.cupidInfo.id,
                "recommend_id" to ActivityUtils.getRecomId(this),
            )
        }
    }

    /**
     * Uses one tag per micId and adds the video frame only when no fragment with that tag is found
     * or the one found is not added. commit is asynchronous, so the child appears after the
     * transaction runs.
     */
    private fun initModules() {
        val fragmentTag =
            ("GuestVideoFrameFragment_$micId")
        val roomGuestVideoFragment = childFragmentManager.findFragmentByTag(fragmentTag)
        if (roomGuestVideoFragment == null || !roomGuestVideoFragment.isAdded) {
            childFragmentManager
                .beginTransaction()
                .add(
                    ViewIds.guestVideoFrame,
                    RoomVideoFrameFragment.newInstance(micId),
                    fragmentTag,
                ).commit()
        }
    }

    private fun showMembersDialog() {
        // Returns without opening anything when the fragment is not alive or not added.
        if (!LifecycleUtils.isAlive(this) || !isAdded) {
            return
        }
        val room = liveRoomViewModel.currentRoom
        val mode = room?.mode ?: 0
        val angelStageInfo = liveRoomViewModel.angelStageInfo.value
        val id = angelStageInfo?.id

        // show_invite_tool is true when the angel stage info is null or its id is empty. Only a
        // DialogFragment result is shown; any other result is ignored.
        Router.open(
            "/live/live_room_members_dialog",
            "mic_id" to micId.toString(),
            "mode" to mode,
            "show_invite_tool" to id.isNullOrEmpty(),
        ).let {
            (it as? DialogFragment)?.apply {
                // Uses parentFragmentManager, while the ranking and settlement dialogs use
                // childFragmentManager.
                show(parentFragmentManager, "LiveRoomMembersDialog")
            }
        }
    }

    private fun showSettleDialog(token: String) {
        CurrentSettlementDialog.show(
            childFragmentManager,
            roomId,
            liveId,
            mode,
            token,
        )
    }
}
