/*
 * Shows the remote video of whichever member sits in one video seat of the live room by putting
 * that member's RTC texture view into the layout's frame container. The seat index comes from the
 * fragment arguments in onCreate, and once the view exists initViewModel starts two collectors on
 * the shared room view model's rtcStateFlow. On each joined state the first collector starts a
 * collector of micUsers, or restarts it after a channel switch; that collector maps the room's
 * users to the member id in this seat and passes it to updateVideoSubscribe, while a connected
 * state tears the view down. updateVideoSubscribe and removeTextureView share mCurrMemberId and
 * mRtcPullFrameTime with the second collector, which reports the time from requesting a view to a
 * joined state for that member.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.relation.room.stage.texture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.logging2.AppLogger as AppLog
import codec.StringCodec
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import app.live.layout.ImageOverlayBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import app.parse.LongParser
import stats.StatsReporter
import app.live.room.ConnectionState
import tasks.TaskRunner
import org.koin.core.annotation.KoinInternalApi
import app.fragment.getSharedSet
import app.fragment.sharedLogTag

class RoomVideoFrameFragment: Fragment() {

    companion object {
        /**
         * Stores micId under "mic_id", the key onCreate reads back.
         */
        fun newInstance(micId: Int) = RoomVideoFrameFragment().apply {
            arguments = Bundle().apply {
                putInt("mic_id", micId)
            }
        }
    }

    private var _binding: ImageOverlayBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has inflated the layout.
     */
    private val mBinding get() = _binding!!

    // Looks the shared view model up in the parent fragments' stores and creates it in the
    // nearest BaseLiveContainerFragment when no parent holds one yet.
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        // With these three fixed to null, the lookup below always scans the shared-set keys and
        // resolves with this fragment's default creation extras.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = sharedLogTag + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                    ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = sharedLogTag + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ", qualifier:" + qualifier +
                    ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        // Walks the ancestors from the nearest parent outward and stops at the first one after
        // which a view model is held.
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = sharedLogTag + ", getSharedViewModel:: by qualifier:" + qualifier +
                            ", currentFragment:" + fragment + ",parent:" + parentFragment + ", find targetViewModel:" + viewModel
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                // A null key set means this parent is not checked for a view model at all. When
                // several keys hold a LiveRoomViewModel, the last one scanned wins.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = sharedLogTag + ", getSharedViewModel:: currentFragment:" + fragment +
                                    ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ",parent:" + parentFragment +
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
            // When the parent is a BaseLiveContainerFragment, a view model is resolved into that
            // parent's store, but the loop still moves up one level. For example, if container P1
            // resolves A and its parent P2 shares B, the result is B. If P2 shares nothing, or P1
            // has no parent, the result is A.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, extras, qualifier, scope, parameters)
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
        // Reached when no ancestor shared one and none was a BaseLiveContainerFragment, for
        // example when the fragment sits directly in an activity.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        viewModel as LiveRoomViewModel
    }
    private var mMicId: Int = 0
    /**
     * Encoded member id currently shown in this seat. An empty string means nothing is shown.
     */
    private var mCurrMemberId: String = ""
    /**
     * Set just before a texture view is requested and used by the second collector as the start of
     * the latency measurement.
     */
    private var mRtcPullFrameTime: Long = System.currentTimeMillis()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to seat index 0.
        mMicId = arguments?.getInt("mic_id", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflates only once, so a later onCreateView returns the root that was inflated earlier.
        if (_binding == null) {
            _binding = ImageOverlayBinding.inflate(inflater, container, false)
        }

        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private fun initViewModel() {
        // Both collectors run in the fragment's lifecycleScope and start only once the lifecycle
        // is at least CREATED.
        lifecycleScope.launchWhenCreated {

            // Shared across joined-state events so that at most one micUsers collector runs at a
            // time.
            var subscribeJob: Job? = null
            launch {
                mRoomViewModel.rtcStateFlow.collect { rtc ->
                    when (rtc) {
                        is ConnectionState.JoinedState -> {
                            AppLog.logger.verbose(TAG, "initViewModel :::: RoomRtcState.Rtc :: switchChannel = ${rtc.isSwitchChannel}")
                            // After a channel switch, clearing mCurrMemberId makes the next
                            // emission count as new even for the same id. The previous member's
                            // video is then not released by uid, but the container is still
                            // emptied.
                            if (rtc.isSwitchChannel == true) {
                                subscribeJob?.cancel()
                                subscribeJob = null
                                mCurrMemberId = ""
                            }
                            // A joined state that arrives while the collector is still active
                            // starts nothing new.
                            if (subscribeJob?.isActive != true) {
                                subscribeJob = launch {
                                    AppLog.logger.verbose(TAG, "initViewModel :: start observe")
                                    // Maps the users to the id of the first member in a "video"
                                    // seat whose index equals mMicId. An empty seat gives null,
                                    // which becomes "" and clears the view. Because stateIn yields
                                    // a StateFlow, equal consecutive ids are passed on only once.
                                    mRoomViewModel.micUsers.map { memberModels ->
                                        memberModels.firstOrNull {
                                            it.seat.type == "video" && it.seat.index == mMicId
                                        }?.member?.id
                                    }.stateIn(this).collect {
                                        updateVideoSubscribe(it ?: "")
                                    }
                                }
                            }
                        }
                        is ConnectionState.ConnectedState -> {
                            // Releases the current member's video and empties the container,
                            // leaving mCurrMemberId and the micUsers collector as they are.
                            removeTextureView("rtc exit", mCurrMemberId)
                        }
                        else -> {

                        }
                    }
                }
            }

            // Collects the same flow independently, only to measure how long a joined state takes
            // to arrive for the member being shown.
            launch {
                mRoomViewModel.rtcStateFlow.collect { rtc ->
                    when (rtc) {
                        is ConnectionState.JoinedState -> {
                            if (rtc.memberId == mCurrMemberId) {
                                // For example, a view requested at 1000 with a joined-state
                                // timestamp of 1350 reports 350. A cost of zero or below is not
                                // reported.
                                val cost = rtc.timestamp - mRtcPullFrameTime
                                AppLog.logger.info(TAG, "pullRtcFrame initViewModel :: memberId = ${rtc.memberId}, cost = $cost")
                                if (cost > 0) {
                                    StatsReporter.report(mMicId, cost.toInt(), mRoomViewModel.roomState.value?.rtcChannelId, mRoomViewModel.roomState.value?.mode)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Clears the container in every case and releases remote video only when the id is not blank
     * and parses to a positive uid. The release call is handed to TaskRunner instead of running
     * inline.
     */
    private fun removeTextureView(source: String, memberIdToRelease: String = "") {
        AppLog.logger.verbose(TAG, "removeTextureView :: source = $source, memberIdToRelease = $memberIdToRelease")
        if (!memberIdToRelease.isBlank()) {
            // The id is decoded with StringCodec before parsing, the same way updateVideoSubscribe
            // does it.
            val uid = LongParser.parseInt(StringCodec.decode(memberIdToRelease))
            if (uid > 0) {
                TaskRunner.execute {
                    RtcService.getSharedInstance()?.releaseRemoteVideo(uid)
                }
                AppLog.logger.verbose(TAG, "removeTextureView :: releaseRemoteVideo uid=${uid}")
            }
        }
        mBinding.frameLayout.removeAllViews()
    }

    private fun updateVideoSubscribe(memberId: String) {
        // Repeated emissions of the same member keep the current view instead of rebuilding it.
        if (mCurrMemberId == memberId) {
            AppLog.logger.warn(TAG, "addTextureView :: same user ignored, memberId = $memberId")
            return
        }
        AppLog.logger.verbose(TAG, "addTextureView :: memberId = $memberId, current = ${mCurrMemberId}")
        // The old id is captured before it is overwritten so that the previous member is released.
        // mCurrMemberId takes the new id even if no view can be created for it.
        val memberIdToRelease = mCurrMemberId
        mCurrMemberId = memberId
        removeTextureView("clear last user", memberIdToRelease)
        if (!memberId.isBlank()) {
            AppLog.logger.info(TAG, "addTextureView :: switch to micId = $mMicId, memberId = $memberId")
            val userId = StringCodec.decode(memberId)
            val uid = LongParser.parseInt(userId)
            if (uid > 0) {
                // Timing starts before getTextureView, so the reported cost includes creating the
                // view.
                mRtcPullFrameTime = System.currentTimeMillis()
                val view = RtcService.getSharedInstance()?.getTextureView(uid)
                if (view != null) {
                    AppLog.logger.info(TAG, "addTextureView :: added memberId = $memberId")
                    // Makes the texture view fill the frame container.
                    view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    mBinding.frameLayout.addView(view)
                } else {
                    AppLog.logger.logError(TAG, "addTextureView :: get agora texture failed for memberId = $memberId ")
                }
            } else {
                AppLog.logger.logError(TAG, "addTextureView :: empty mic")
            }

        } else {
            AppLog.logger.logError(TAG, "addTextureView :: empty mic")
        }
    }

    /**
     * This override and the next three only forward visibility and lifecycle changes to
     * FragmentTrackHelper after calling the superclass.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Recomputed on each access, so log lines carry the seat index read in onCreate.
     */
    private val TAG: String get() = "RoomVideoFrame($mMicId)"
}
