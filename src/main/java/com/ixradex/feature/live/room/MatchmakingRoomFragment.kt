package com.ixradex.feature.live.room

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.live.room.LiveRoomConfig2
import app.live.room.RoomMember
import app.liveroom2.LiveRoomViewModel
import app.ui.binding3.MatchmakingRoomBinding
import com.ixradex.feature.live.room.stage.MatchmakingRoomStageFragment
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import live.matchmaking.viewmodel.MatchmakingViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import router.Router

/**
 * The matchmaking (ice-breaking) room page: enters its room, or opens it for the presenter, as
 * the other room pages do.
 */
class MatchmakingRoomFragment : BaseLiveContainerFragment() {

    companion object {
        const val TAG = "MatchmakingRoomFragment"
        const val ARG_MODE = "arg_mode"
        const val ARG_ROOM_ID = "arg_room_id"
        const val ARG_LIVE_ID = "arg_live_id"
        const val ARG_ENTER_ROOM_EXT = "arg_enter_room_ext"
        const val ARG_HIGH_PRIORITY_MEMBER = "arg_high_priority_member"
        const val ARG_IS_OPEN_LIVE = "arg_is_open_live"
        const val ARG_ROOM_RESPONSE = "arg_room_response"

        fun newInstance(roomId: Long, liveId: Long, mode: Int, ext: EnterRoomExt?, openLiveResponse: OpenLiveResponse?): MatchmakingRoomFragment {
            return MatchmakingRoomFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, mode)
                    putLong(ARG_ROOM_ID, roomId)
                    putLong(ARG_LIVE_ID, liveId)
                    putBoolean(ARG_HIGH_PRIORITY_MEMBER, ext?.isHighPriorityMember ?: false)
                    putSerializable(ARG_ENTER_ROOM_EXT, ext)
                    if (openLiveResponse != null) putSerializable(ARG_ROOM_RESPONSE, openLiveResponse)
                }
            }
        }

        fun newOpenLiveInstance(mode: Int, highPriorityMember: Boolean): MatchmakingRoomFragment {
            return MatchmakingRoomFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, mode)
                    putBoolean(ARG_IS_OPEN_LIVE, true)
                    putBoolean(ARG_HIGH_PRIORITY_MEMBER, highPriorityMember)
                }
            }
        }
    }

    val mRoomViewModel: LiveRoomViewModel by viewModel()

    internal var _binding: MatchmakingRoomBinding? = null
    internal val mBinding get() = _binding!!

    /**
     * In the page's store, where the widgets (its children) look it up, under its own key: without one Koin keys it
     * by the page's scope, the key the room's view model takes.
     */
    @OptIn(KoinInternalApi::class)
    val mMatchmakingViewModel: MatchmakingViewModel by lazy {
        resolveViewModel(MatchmakingViewModel::class, viewModelStore, MatchmakingViewModel::class.java.name, defaultViewModelCreationExtras, null, getKoinScope(), null)
    }

    val mExtBean: ExtBean by lazy {
        ExtBean((arguments?.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt)?.recomId ?: "")
    }

    private fun initData() {
        val args = arguments ?: Bundle()
        val mode = args.getInt(ARG_MODE)
        if (args.getBoolean(ARG_IS_OPEN_LIVE)) {
            mRoomViewModel.openLiveRoom(mode, mExtBean, args.getBoolean(ARG_HIGH_PRIORITY_MEMBER))
            return
        }
        val response = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(ARG_ROOM_RESPONSE, OpenLiveResponse::class.java)
        } else {
            @Suppress("DEPRECATION") args.getSerializable(ARG_ROOM_RESPONSE) as? OpenLiveResponse
        }
        mRoomViewModel.enterLiveRoom(
            mode, args.getLong(ARG_LIVE_ID), args.getLong(ARG_ROOM_ID), LiveRoomConfig2(
                enterRoomExt = args.getSerializable(ARG_ENTER_ROOM_EXT) as? EnterRoomExt, extBean = mExtBean,
                roomResponse = response
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initData()
        _binding = MatchmakingRoomBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** The seat of [member] on the stage (its type and view), where a friend gift flies from or to. */
    internal fun getTargetView(member: RoomMember?): Pair<String, View>? {
        val stage = childFragmentManager.findFragmentByTag("MatchmakingRoomStageFragment") as? MatchmakingRoomStageFragment
        if (member?.seat?.type != "video" || stage?.view == null) return null
        return "video" to stage.getVideoItemView(member.seat.index)
    }

    /** The add-friend dialogs open over the page. */
    fun getFriendDialogFragmentManager(): FragmentManager = childFragmentManager

    /**
     * The stage (seats and the matching widgets) and the matching's topic above it, by their routes; the matching
     * starts once the room is entered; the room's web dialogs, a priority member's entry (the dispatcher view), the
     * room's background, a friend gift between seats and the add-friend dialogs show on the page.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val matchmaking = mMatchmakingViewModel
        val widgets = listOf(
            "/live/matchmaking_room_stage_fragment" to "MatchmakingRoomStageFragment",
            "/live/matching_topic_fragment" to "MatchingTopicFragment"
        )
        for ((route, tag) in widgets) {
            if (childFragmentManager.findFragmentByTag(tag) == null) {
                (Router.getFragment(route) as? Fragment)?.let {
                    childFragmentManager.beginTransaction().add(mBinding.stageContainer.id, it, tag).commit()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            mRoomViewModel.getRoomFlow().filterNotNull().first()
            matchmaking.getMatchingInfo()
            collectMatchmakingState()
        }
        viewLifecycleOwner.lifecycleScope.launch { MatchmakingRoomStateCollector(this@MatchmakingRoomFragment).collectRoomState() }
        viewLifecycleOwner.lifecycleScope.launch { collectLiveDispatcher() }
        viewLifecycleOwner.lifecycleScope.launch { MatchmakingRoomBackgroundCollector(this@MatchmakingRoomFragment).collectBackground() }
        viewLifecycleOwner.lifecycleScope.launch { MatchmakingRoomFriendGifCollector(this@MatchmakingRoomFragment).collectFriendGif() }
        viewLifecycleOwner.lifecycleScope.launch { MatchmakingRoomAddFriendCollector(this@MatchmakingRoomFragment).collectAddFriend() }
    }

    /** A repeat entry of the room this page shows, in the same mode, leaves it as it is. */
    fun onNewIntent(roomId: Long, liveId: Long, mode: Int, ext: EnterRoomExt? = null, openLiveResponse: OpenLiveResponse? = null) {
        val currentRoom = mRoomViewModel.getCurrentRoom()
        if (currentRoom != null && openLiveResponse == null && currentRoom.roomId == roomId && currentRoom.mode == mode) return
        mRoomViewModel.enterLiveRoom(mode, liveId, roomId, LiveRoomConfig2(enterRoomExt = ext, extBean = mExtBean, roomResponse = openLiveResponse))
    }
}
