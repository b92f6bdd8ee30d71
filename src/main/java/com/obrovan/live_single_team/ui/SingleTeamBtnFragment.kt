/*
 * Shows one of five single-team buttons in a live room, chosen by the button state that the button
 * view model emits, and sends taps to a follow action, H5 pages or a task event. onCreateView
 * inflates the binding and calls initViewModel. initViewModel then watches the room flow to ask
 * for the presenter's button status, and watches the status flow to redraw the buttons. While the
 * join animation is visible, new states are not drawn, and the current state is drawn again when
 * the animation finishes. The lifecycle overrides pass each callback on to the tracking helper.
 */
package com.obrovan.live_single_team.ui

import databinding.LiveSingleTeamBtnBinding as GiftTabConfig
import singleteam.state.SingleTeamBtnState
import singleteam.config.SingleTeamConfigHolder
import app.image.ImageLoader
import app.liveroom2.LiveRoomViewModel
import app.i18n.getStringForFragment
import singleteam.ui.SingleTeamLiveBtnViewModel
import koinscope.scopeViewModel
import com.obrovan.core.liveroom.ui.shareViewModel
import util.ActivityUtils
import router.Router
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.ui.chat.event.EventOpenSingleTeamTask
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import com.obrovan.core.uikit.view.UiKitSVGAImageView
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.live_single_team.R
import com.opensource.svgaplayer.SVGACallback
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch

/**
 *<pre>
 *desc   : 单人CP 开关按钮
 *</pre>
 */

class SingleTeamBtnFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onCreateView. Every view access uses safe calls, so any call made before inflation
     * does nothing.
     */
    private var mBinding: GiftTabConfig? = null
    private val liveRoomViewModel: LiveRoomViewModel by shareViewModel()
    private val btnViewModel: SingleTeamLiveBtnViewModel by scopeViewModel(ownerProducer = { this })
    /**
     * Read from the shared view model on each access rather than cached, so it gives the current
     * room, or null if no room is set yet.
     */
    private val liveRoom: LiveRoom?
        get() = liveRoomViewModel.liveRoomState.value
    private val presenter
        get() = liveRoomViewModel.presenter
    // 加入动画播放期间收到新的按钮状态时置为 true
    private var refreshBtnState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to the container here; the fragment manager attaches the
        // returned root.
        mBinding = GiftTabConfig.inflate(inflater, container, false)
        initViewModel()
        // All five buttons share this fragment as their click handler, and onClick tells them
        // apart by view id.
        mBinding?.joinTeamView?.setOnClickListener(this)
        mBinding?.joinMemberView?.setOnClickListener(this)
        mBinding?.myTeamView?.setOnClickListener(this)
        mBinding?.joinOtherTeamView?.setOnClickListener(this)
        mBinding?.acceptApplyView?.setOnClickListener(this)
        return mBinding?.root
    }

    private fun initViewModel() {
        btnViewModel.extBean = ExtBean(ActivityUtils.getPageName(this))
        // The collectors run in the view lifecycle scope, so both stop when the view is destroyed,
        // even if the fragment itself lives on.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                // Each room emission with a positive roomId asks for the button status again for
                // the current presenter. A null room or a roomId of 0 is ignored.
                liveRoomViewModel.roomLiveData.collect { room: LiveRoom? ->
                    if (room != null && room.roomId > 0) {
                        btnViewModel.getBtnStatus(liveRoomViewModel.presenter.id)
                    }
                }
            }
            launch {
                // A null status is skipped, which leaves the buttons as they were last drawn.
                btnViewModel.btnStatusState.collect { btnStatus ->
                    btnStatus?.let {
                        // A visible join animation counts as "animation playing". The new state is
                        // not drawn now, and the animation's onFinished draws btnStatusState.value
                        // instead, so only the latest state is shown.
                        if (mBinding?.joinTeamSvga?.visibility == View.VISIBLE) {
                            refreshBtnState = true
                        } else {
                            handleSingleTeamBtn(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * 单人CP 开关按钮
     */
    private fun handleSingleTeamBtn(singleTeamBtnState: SingleTeamBtnState) {
        // This guard matters because the call can come from an animation callback after the
        // fragment is detached, and getStringForFragment needs an attached fragment.
        if (!isAdded) return
        // Every button is hidden first, so at most one is visible afterwards. A type that matches
        // none of the five constants leaves all of them hidden.
        mBinding?.joinTeamView?.visibility = View.GONE
        mBinding?.joinMemberView?.visibility = View.GONE
        mBinding?.myTeamView?.visibility = View.GONE
        mBinding?.joinOtherTeamView?.visibility = View.GONE
        mBinding?.acceptApplyView?.visibility = View.GONE

        when (singleTeamBtnState.type) {
            SingleTeamBtnState.STATE_JOIN_TEAM -> {
                mBinding?.joinTeamText?.setText(getStringForFragment(this, R.string.single_team_join))
                mBinding?.joinTeamView?.visibility = View.VISIBLE
            }
            SingleTeamBtnState.STATE_JOIN_MEMBER -> {
                mBinding?.joinMemberView?.visibility = View.VISIBLE
            }
            SingleTeamBtnState.STATE_MY_TEAM -> {
                mBinding?.myTeamView?.visibility = View.VISIBLE
                // A null imageUrl is passed as an empty string.
                ImageLoader.loadUrlDrawable(mBinding?.myTeamView, singleTeamBtnState.imageUrl ?: "")
            }
            SingleTeamBtnState.STATE_JOIN_OTHER_TEAM -> {
                mBinding?.joinOtherTeamView?.visibility = View.VISIBLE
                ImageLoader.loadUrlDrawable(mBinding?.joinOtherTeamView, singleTeamBtnState.imageUrl ?: "")
            }
            SingleTeamBtnState.STATE_ACCEPT_APPLY -> {
                mBinding?.acceptApplyView?.visibility = View.VISIBLE
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A null view matches no branch, but the click is still tracked below.
        when (v?.id) {
            // 加入小队
            R.id.join_team_view -> {
                // 关注
                btnViewModel.follow {
                    // The team info is read when the follow block runs, not when the button was
                    // tapped.
                    val value = btnViewModel.singleTeamInfoState.value
                    // 判断是否在团队线中，如果在特殊处理返回原状态
                    if (value != null && value.inSingleGroup()) {
                        // For a user already in a single group, the animation is skipped and the
                        // current state is drawn again.
                        btnViewModel.btnStatusState.value?.let { handleSingleTeamBtn(it) }
                    } else {
                        // The animation is shown before it starts, so that status updates arriving
                        // during playback are deferred by the collector.
                        mBinding?.joinTeamSvga?.visibility = View.VISIBLE
                        mBinding?.joinTeamSvga?.showEffect(
                            "live_join_team_guide.svga",
                            object : UiKitSVGAImageView.SvgaAnimListener {
                                override fun onSuccess(view: UiKitSVGAImageView) {
                                    // INVISIBLE rather than GONE keeps the button's space while
                                    // the animation covers it.
                                    mBinding?.joinTeamView?.visibility = View.INVISIBLE
                                }

                                override fun onError(errorCause: String?) {
                                }

                            })
                        mBinding?.joinTeamSvga?.setCallback(object : SVGACallback {
                            override fun onFinished() {
                                // The animation can finish after the fragment has detached, and in
                                // that case nothing is redrawn.
                                if (isAdded) {
                                    mBinding?.joinTeamSvga?.visibility = View.GONE
                                    btnViewModel.btnStatusState.value?.let {
                                        handleSingleTeamBtn(it)
                                    }
                                }
                            }

                            override fun onPause() {
                            }

                            override fun onRepeat() {
                            }

                            override fun onStep(frame: Int, percentage: Double) {
                            }
                        })
                    }
                    // The follow is reported to the room view model in both branches.
                    liveRoomViewModel.onPresenterFollowed(presenter.id)
                }
            }
            // 我有团队
            R.id.my_team_view -> {
                SingleTeamConfigHolder.openH5Page(
                    SingleTeamConfigHolder.getMyTeamUrl(),
                    btnViewModel.getH5ArgumentBean(),
                    alreadyTrack = true
                )
            }
            // 加入他人团队 || 加入成员
            R.id.join_other_team_view, R.id.join_member_view -> {
                // Both buttons fire the same task event.
                btnViewModel.jumpMemberTask(EventOpenSingleTeamTask())
            }
            // 接受申请
            R.id.accept_apply_view -> {
                val url = SingleTeamConfigHolder.getAcceptApplyUrl()
                val bean = H5ArgumentBean()
                // String templates turn a null room into the text "null" in every room field.
                bean.room_id = "${liveRoom?.roomId}"
                bean.live_id = "${liveRoom?.liveId}"
                bean.mode = "${liveRoom?.mode}"
                bean.cupidId = presenter.id
                bean.chat_room_id = "${liveRoom?.imRoomId}"
                SingleTeamConfigHolder.openH5Page(url, bean, true)
            }
        }
        // Tracking runs for every click, including ids that no branch handles.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * This and the lifecycle overrides below call super first and then pass the same event to the
     * tracking helper.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The join animation is stopped so it does not keep playing after the fragment is
        // destroyed.
        mBinding?.joinTeamSvga?.stopEffect()
    }
}
