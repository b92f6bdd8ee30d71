/*
 * Builds and drives one guest video seat (seat 2 or 3) of the relation stage, chosen by the
 * argument that newInstance stores. onCreateView inflates the binding once and runs initView,
 * which positions the mic icon, adds the member-info and video-frame child fragments, starts the
 * collectors that feed handleVideoMemberInfoUi and handleFreeCardUi, wires the click and switch
 * listeners, and finally asks the guest view model to load this seat's members. Taps on an empty
 * seat end in handleBellaVex, which routes to the apply-mic screen; taps on an occupied seat show
 * the member's info instead. A sticky bus event can also start handleBellaVex automatically, but
 * only for this seat's number, the video type and the current room.
 */
package com.ixradex.feature.live.relation.room.stage.video

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import click.SingleClickListener
import com.ixradex.feature.live.relation.room.stage.texture.RoomVideoFrameFragment
import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.core.uikit.view.UiKitSwitchButton
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.live.layout.LiveRelationStageBinding2 as LiveRelationStageBinding
import datasource.VideoGuestDataSource
import eventbus.EventBusHelper
import app.image.ImageLoader
import koinscope.scopeViewModel
import kotlinx.coroutines.launch
import common.getRecommendId
import toast.ToastHelper
import viewext.onClick as onClickListener
import utils.LifecycleUtils
import app.live.config.LayoutDimens
import liverelation.R
import app.live.config.LiveRelationStageLogger.logger as mRsLogger
import app.liveroom2.LiveRoomViewModel
import app.live.room.Member2 as Member
import app.live.room.RoomMember
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resource.quantityString
import router.Router
import live.uibean.FreeCardUiBean
import live.uibean.LiveRelationStageMicMemberUiBean
import live.relation.stage.LiveRelationStageVideoViewModel
import live.relation.stage.LiveRelationStageViewModel
import live.relation.stage.RelationStageViewModel
import app.text.StringUtils

/**
 * 关系连麦场嘉宾视频麦位
 */
class LiveRelationStageGuestFragment: Fragment() {

    /**
     * Inflated only in the first onCreateView and never cleared here, so later onCreateView calls
     * return the same root and skip initView.
     */
    internal var binding: LiveRelationStageBinding? = null

    /**
     * Koin's sharedViewModel resolves this from the host activity, so every seat fragment shares
     * this room state.
     */
    private val mRoomViewModel: LiveRoomViewModel by sharedViewModel()

    /**
     * Scoped to this fragment and supplies the seat's member, its auto-invite state and the
     * apply/invite requests.
     */
    internal val mRoomGuestViewModel: LiveRelationStageVideoViewModel by viewModel<LiveRelationStageVideoViewModel>()
    /**
     * Built with videoMicSeat as its parameter, so each seat gets a free-card model for its own
     * number.
     */
    internal val mFreeCardViewModel: RelationStageViewModel by scopeViewModel<RelationStageViewModel>{ parametersOf(videoMicSeat)}

    // The stage's own view model, found in the parent fragments' stores.
    internal val liveRelationStageViewModel: LiveRelationStageViewModel by lazy(LazyThreadSafetyMode.NONE, SharedViewModelFinderForShare(this, null, null, null))

    companion object {
        /**
         * 支持2个嘉宾的视频麦位，即麦位2和麦位3
         */
        fun newInstance(videoMicSeat: Int): LiveRelationStageGuestFragment {
            // The infix `and` evaluates both sides: seat 2 gives false and true, so no throw; seat
            // 4 gives true and true, so it throws.
            if ((videoMicSeat != 2) and (videoMicSeat != 3)) {
                throw RuntimeException("wrong video mic seat")
            }
            return LiveRelationStageGuestFragment().apply {
                arguments = Bundle().apply {
                    putInt("video_mic_seat", videoMicSeat)
                }
            }
        }
        // Log tag shared by every log line in this class.
        internal val TAG = LiveRelationStageGuestFragment::class.java.simpleName
    }

    /**
     * getInt returns 0 when the key is missing, so the fallback 2 applies only when arguments is
     * null; newInstance always stores the key.
     */
    internal val videoMicSeat: Int
        get() = arguments?.getInt("video_mic_seat") ?: 2

    /**
     * Order matters: the layout and the child fragments exist before the collectors can update
     * views, and the listeners are set before loadRoomMembers triggers the first emissions.
     */
    private fun initView() {
        initLayout()
        initModules()
        initViewModel()
        initListener()
        mRsLogger.d(TAG, "${this.javaClass.simpleName} videoMicSeat = ${videoMicSeat}")
        mRoomGuestViewModel.loadRoomMembers(videoMicSeat)
    }

    /**
     * Registering in onCreate, before any view exists, lets the sticky auto-apply event reach
     * receiverAutoBellaVexEvent as soon as the fragment is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The null check makes initView run once per fragment instance, not once per view
        // creation.
        if (null == binding) {
            binding = LiveRelationStageBinding.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Each child is looked up by tag first, so one restored by the child fragment manager is not
     * added twice.
     */
    private fun initModules() {
        val fm = childFragmentManager
        var videoMemberInfoFragment = fm.findFragmentByTag("VideoMemberInfoFragment")
        if (null == videoMemberInfoFragment || !videoMemberInfoFragment.isAdded) {
            videoMemberInfoFragment =
                VideoMemberInfoFragment.create(videoMicSeat)
            fm
                .beginTransaction()
                .add(
                    R.id.video_layout_guest_info,
                    videoMemberInfoFragment, "VideoMemberInfoFragment"
                )
                .commit()
        }
        // The seat number is in the tag, e.g. "GuestVideoFrameFragment_3" for seat 3.
        val tag = "GuestVideoFrameFragment_$videoMicSeat"
        var guestVideoFrameFragment = fm.findFragmentByTag(tag)
        if (null == guestVideoFrameFragment || !guestVideoFrameFragment.isAdded) {
            guestVideoFrameFragment = RoomVideoFrameFragment.newInstance(videoMicSeat)
            fm.beginTransaction()
                .add(R.id.frameLayoutContainer, guestVideoFrameFragment, tag).commit()
        }
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // CREATED keeps these collectors running while the fragment is stopped, and cancels
            // them only when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The seat's member (refreshed on every change of the room's members), its free
                // card and its auto-invite switch, through the collectors beside this fragment.
                launch { observeMicSeatTwo() }
                launch { observeMicSeatThree() }
                launch { FreeCardUiCollectJob() }
                launch { VideoMicSeatCollectJob() }
                // The stage's friend relations, and this seat's friend effect as its member's relation comes, changes or goes.
                launch { observeGuestList() }
                launch { observeFriendOnline() }
                launch { observeFriendChanged() }
                launch { observeFriendDrop() }
            }
        }
    }

    /**
     * Places the mic icon on a ConstraintLayout circle whose radius is 78% of half the large
     * ratio, truncated; for a ratio of 400 that gives 200 * 0.78 = 156.
     */
    private fun initLayout() {
        // 按屏幕比例设置麦克风图标的布局参数
        binding?.liveRelationJalraLor?.let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                circleRadius =
                    (LayoutDimens.largeRatio / 2 * 0.78f).toInt()
            }
        }
    }

    /**
     * An occupied seat (non-blank id) opens the member's info; an empty seat opens the members
     * dialog for a special member, and otherwise applies directly with flag 0.
     */
    private fun bellaVex() {
        var itemBt =
            mRoomGuestViewModel.getSeatValue(videoMicSeat)
        if (!StringUtils.isBlankOrNull(itemBt?.id)) {
            //已经被占用, 则弹详情
            val member = RoomMember(
                Member(itemBt?.id ?: "", itemBt?.avatar ?: "", itemBt?.nickname ?: "")
            )
            mRoomViewModel.showMemberInfo(member)
            return
        } else {
            if (mRoomGuestViewModel.isCurrentMemberSpecial()) {
                showMembersDialog()
            } else {
                handleBellaVex(videoMicSeat, 0)
            }
        }
    }

    /**
     * Guards stop the dialog from being shown on a fragment manager that is no longer reachable; a
     * route result that is not a DialogFragment is silently dropped.
     */
    private fun showMembersDialog() {
        if (!LifecycleUtils.isActive(this)) return
        if (!isAdded) return
        val dialog = Router.navigate("/live/live_room_members_dialog", "mic_id" to videoMicSeat.toString()) as? DialogFragment
        dialog?.show(parentFragmentManager, "LiveRoomMembersDialog")
    }

    /**
     * 上麦
     * @param showPriceDialog 是否显示价格信息
     */
    internal fun handleBellaVex(micSeat: Int, bellaVexFlag: Int, showPriceDialog: Boolean = true) {
        // The tracking call runs even when there is no current room, but navigation happens only
        // when a room exists.
        val room = mRoomViewModel.getCurrentRoom()
        Analytics.getTracker().track("/feature/live/apply_mic/route_handle") {
            this["mic_id"] = micSeat.toString()
            this["show_price_dialog"] = showPriceDialog.toString()
            this["room"] = room.toString()
            this["apply_mic_flag"] = bellaVexFlag.toString()
        }
        room?.also {
            // mic_audio_status is always sent as 1; apply_mic_flag is 0 from a tap and 1 from the
            // auto event.
            Router.navigate(
                "/live/handle_apply_mic", "room_id" to it.roomId,
                "live_id" to it.liveId, "mode" to it.mode,
                "mic_id" to micSeat, "mic_type" to "video",
                "show_price_dialog" to showPriceDialog,
                "mic_audio_status" to 1,
                "apply_mic_flag" to bellaVexFlag,
                "cupid_id" to mRoomViewModel.getCupid().id,
                "recommend_id" to getRecommendId()
            )
        }
    }

    /**
     * 自动邀麦和手动上麦切换
     * @param status :1开启自动邀上麦,  0 关自动邀麦
     */
    private fun switchAutoInvite(status: Int) {
        // Each getCurrentRoom call is separate; any field missing from the room is sent as 0.
        val roomId = mRoomViewModel.getCurrentRoom()?.roomId ?: 0L
        val liveId = mRoomViewModel.getCurrentRoom()?.liveId ?: 0L
        val mode = mRoomViewModel.getCurrentRoom()?.mode ?: 0
        mRoomGuestViewModel.switchAutoInvite(roomId, liveId, mode, videoMicSeat, status)
    }

    private fun initListener() {
        // The bottom strip only shows an occupant's info and never starts an apply; that is done
        // by the content and overlay taps.
        binding?.bottomLayout?.setOnClickListener(object :SingleClickListener(){
            override fun onSingleClick(v: View) {
                clickGuestVideoStage()
            }
        })

        binding?.contentLayout?.onClickListener {
            bellaVex()
        }

        binding?.overlayLayout?.onClickListener {
            bellaVex()
        }
        // Switch off sends status 0 and switch on sends 1, always for this fragment's seat.
        binding?.switchButton?.setOnStateChangedListener(object : UiKitSwitchButton.OnStateChangedListener {
            override fun toggleToOff(switchButton: UiKitSwitchButton?) {
                switchAutoInvite(0)
            }

            override fun toggleToOn(switchButton: UiKitSwitchButton?) {
                switchAutoInvite(1)
            }
        })
    }

    /**
     * 点击嘉宾位置，如果已被占用则展示详情
     */
    private fun clickGuestVideoStage() {
        // Same occupancy test as bellaVex, but an empty seat does nothing here.
        var itemBt = mRoomGuestViewModel.getSeatValue(videoMicSeat)
        if (!StringUtils.isBlankOrNull(itemBt?.id)) {
            //已经被占用, 则弹详情
            val member = RoomMember(
                Member(itemBt?.id ?: "", itemBt?.avatar ?: "", itemBt?.nickname ?: "")
            )
            mRoomViewModel.showMemberInfo(member)
        }
    }

    /**
     * 接收免费卡信息的处理，免费卡作为浮层展示在嘉宾的连麦框，点击浮层提示免费卡数量
     */
    internal fun handleFreeCardUi(bean : FreeCardUiBean) {
        // takeIf yields null when bean.show is false, and `?.` yields null when the binding is
        // gone, so either case reaches the branch that hides the card; `also` returns the binding,
        // so a shown card never falls through.
        binding?.takeIf {
            bean.show
        }?.also {
            it.roomStageFreeCardLl.visibility = View.VISIBLE
            // A zero icon id keeps whatever image the view already shows.
            if(bean.iconResId != 0) {
                it.imageEnd.setImageResource(bean.iconResId)
            }
            it.titleText.text = bean.content ?: ""
            // The count is taken from this bean, so the toast shows the number from the latest
            // shown bean, not a fresh one.
            val freeCardCount = bean.freeCardCount
            it.roomStageFreeCardLl.onClickListener {
                ToastHelper.showToast(quantityString(R.plurals.live_room_free_card_count, freeCardCount, freeCardCount))
            }
        }?:let{
            binding?.roomStageFreeCardLl?.visibility = View.GONE
        }
    }

    /**
     * 麦位成员信息变化
     */
    internal fun handleVideoMemberInfoUi(e: LiveRelationStageMicMemberUiBean) {
        // Writes the data source's own current value back through update before the views are
        // changed.
        VideoGuestDataSource.update(VideoGuestDataSource.current())
        var memberID = e.id
        var resMicResId = e.micResId
        var localContent = binding
        // Empty seat: the avatar, top bar and mic icon are hidden, and showAutoInviteBt decides
        // whether the overlay or the plain content layout takes the tap.
        if(StringUtils.isBlankOrNull(memberID)){
            //无占位用户实现
            localContent?.liveRelationJalraLor?.visibility = View.GONE
            localContent?.topLayout?.visibility = View.GONE
            localContent?.imageBottom?.visibility = View.GONE
            if(e.showAutoInviteBt) {
                localContent?.contentLayout?.visibility = View.GONE
                localContent?.overlayLayout?.visibility = View.VISIBLE
            } else {
                localContent?.contentLayout?.visibility = View.VISIBLE
                localContent?.overlayLayout?.visibility = View.GONE
            }
        }else{
            // 有人占位 展示头像
            localContent?.imageBottom?.visibility = View.VISIBLE
            ImageLoader.loadUrl(localContent?.imageBottom, e.avatar)
            localContent?.contentLayout?.visibility = View.GONE
            localContent?.overlayLayout?.visibility = View.GONE
            localContent?.topLayout?.visibility = View.VISIBLE
            //显示麦位图标 resMicResId
            if(resMicResId > 0){
                localContent?.liveRelationJalraLor?.visibility = View.VISIBLE
                localContent?.liveRelationJalraLor?.setImageResource(resMicResId)
            }else{
                localContent?.liveRelationJalraLor?.visibility = View.GONE
            }
        }
    }

    /**
     * These overrides only forward each lifecycle or visibility change to the Sensors Analytics
     * fragment tracker after the normal super call.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * Sticky main-thread delivery means an event posted before onCreate registered is still
     * received here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiverAutoBellaVexEvent(event: EventAutoBellaVex) {
        mRsLogger.e(TAG, "apply_mic -> receiverAutoBellaVexEvent :: roomId = ${event.roomId}, mode = ${event.mode}, micId = ${event.micId}, micType = ${event.micType}")
        // Seat 2 and seat 3 fragments both get every event; e.g. micId 3 at the seat-2 fragment is
        // tracked and ignored, and it is not removed, so the seat-3 fragment can still take it.
        if (event.micId <= 0 ||
            event.micId != videoMicSeat ||
            StringUtils.isBlankOrNull(event.micType) ||
            event.micType != "video"
        ) {
            Analytics.getTracker().track("/feature/live/apply_mic/received_event") {
                this["event"] = event.toString()
                this["video_mic_seat"] = videoMicSeat.toString()
            }
            return
        }
        val room = mRoomViewModel.getCurrentRoom()
        Analytics.getTracker().track("/feature/live/apply_mic/received_event") {
            this["event"] = event.toString()
            this["room"] = room.toString()
        }
        if (room != null) {
            // A room id or mode mismatch leaves the event sticky and does nothing else.
            if (room.roomId == event.roomId && room.mode == event.mode) {
                handleBellaVex(event.micId, 1, event.showPriceDialog)
                // Removing the sticky event after handling stops it from being delivered again
                // when another subscriber registers.
                EventBusHelper.removeStickyEvent(event)
            }
        } else {
            // 房间信息未就绪时，等待房间数据后再处理
            lifecycleScope.launch {
                mRoomViewModel.getRoomFlow().collect { currentRoom ->
                    if (currentRoom != null && currentRoom.roomId == event.roomId && currentRoom.mode == event.mode) {
                        handleBellaVex(event.micId, 1, event.showPriceDialog)
                        EventBusHelper.removeStickyEvent(event)
                    }
                }
            }
        }
    }
}
