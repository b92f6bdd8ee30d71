/*
 * Shows the remote RTC video for one mic slot in a live room. The mic id comes from the fragment
 * arguments in onCreate, and the shared LiveRoomViewModel is found by walking up the parent
 * fragments. Once a JoinedState event arrives, the fragment watches the mic user list for the
 * video user on its slot. When that member changes, updateVideoSubscribe releases the old remote
 * video and puts the new texture view into the frame. A second collector measures how long a
 * member's join event takes after their texture was requested and reports that time to
 * StatsReporter.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live_angel7.room.stage.texture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.binding3.FrameImageBinding as CollectRewardInfo
import codec.StringCodec
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import livebase.LiveBaseModule as LiveCore
import stats.StatsReporter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import live.LiveLog
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import app.parse.LongParser
import app.live.room.ConnectionState
import app.fragment.getSharedSet
import app.fragment.sharedLogTag
import org.koin.core.annotation.KoinInternalApi
import tasks.TaskRunner

class RoomVideoFrameFragment : Fragment() {

    companion object {

        /**
         * The mic id is stored under "mic_id", which onCreate reads back with a default of 0.
         */
        fun newInstance(micId: Int): RoomVideoFrameFragment {
            return RoomVideoFrameFragment().apply {
                arguments = Bundle().apply {
                    putInt("mic_id", micId)
                }
            }
        }
    }

    /**
     * Only inflated while null, so a recreated view gets the same binding instance again.
     */
    private var _binding: CollectRewardInfo? = null

    /**
     * Throws if read before onCreateView has inflated the binding.
     */
    private val mBinding
        get() = _binding!!

    private var mMicId: Int = 0

    /**
     * The member id currently shown in the frame, or "" for none; updateVideoSubscribe compares
     * against it to skip repeated ids.
     */
    private var mCurrMemberId: String = ""

    /**
     * The time of the last texture request, starting at construction time; the join-latency
     * collector subtracts it from the event timestamp.
     */
    private var mRtcPullFrameTime: Long = System.currentTimeMillis()

    // Looks up the room view model shared by a parent fragment, creating it on a BaseLiveContainerFragment if none exists
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // All three options are fixed to null, so the walk below searches the getSharedSet keys
        // and never the qualifier branch.
        val fragment: Fragment = this
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        if (LiveCore.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "$sharedLogTag, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveCore.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "$sharedLogTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // Each ancestor's store is scanned, and the last LiveRoomViewModel among its shared keys
        // wins. If an ancestor has none and is a BaseLiveContainerFragment, a view model is
        // resolved into that ancestor's store from its Koin scope and the walk still moves up one
        // level. A match in the next ancestor's keys then replaces the resolved one; otherwise it
        // is kept and returned.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveCore.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "$sharedLogTag, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveCore.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "$sharedLogTag, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${LiveRoomViewModel::class.getFullName()},parent:$parentFragment,key:$key,value:$value"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = scope,
                        parameters = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveCore.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "$sharedLogTag, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Only reached when no ancestor holds the view model and none is a
        // BaseLiveContainerFragment.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        viewModel as LiveRoomViewModel
    }

    /**
     * Includes the mic id so that logs from several slots on screen can be told apart.
     */
    private val TAG: String
        get() = "RoomVideoFrame($mMicId)"

    /**
     * Both collectors are children of one lifecycleScope coroutine, so they stop when the
     * fragment's lifecycle is destroyed.
     */
    private fun initViewModel() {
        lifecycleScope.launch {
            // collect member id
            var membersJob: Job? = null
            launch {
                mRoomViewModel.getRtcEvents().collect { item ->
                    if (item is ConnectionState.JoinedState) {
                        // Clearing mCurrMemberId after a reset lets the same member be applied
                        // again instead of hitting the same-user check. The frame is still emptied
                        // then, because removeTextureView clears it even for a blank id.
                        if (item.needReset) {
                            membersJob?.cancel()
                            membersJob = null
                            mCurrMemberId = ""
                        }
                        // A JoinedState without needReset keeps the running observer, so only one
                        // mic-user collector exists at a time.
                        if (membersJob?.isActive != true) {
                            membersJob = launch {
                                LiveLog.logger.v(TAG, "initViewModel :: start observe")
                                val vm = mRoomViewModel
                                vm.getMicUsers()
                                    .map {
                                        // The first user with micType "video" on this mic id is
                                        // picked; no match gives null, which becomes "" and
                                        // empties the slot.
                                        it.firstOrNull { micUser ->
                                            micUser.micInfo.micType == "video" && micUser.micInfo.micId == mMicId
                                        }?.member?.id
                                    }
                                    .stateIn(this)
                                    .collect {
                                        updateVideoSubscribe(it ?: "")
                                    }
                            }
                        }
                    } else if (item is ConnectionState.ConnectedState) {
                        // Releases the member now shown and empties the frame.
                        removeTextureView("rtc exit", mCurrMemberId)
                    }
                }
            }

            // log joined video times
            launch {
                // Example: a texture requested at 10_000 ms and a matching join timestamp of
                // 10_350 report 350. A difference of zero or less is only logged.
                mRoomViewModel.getRtcEvents().collect { item ->
                    if (item is ConnectionState.JoinedState && item.memberId == mCurrMemberId) {
                        val timeDiff = item.timestamp - mRtcPullFrameTime
                        LiveLog.logger.i(TAG, "pullRtcFrame initViewModel :: memberId = ${item.memberId}, cost = $timeDiff")
                        if (timeDiff > 0) {
                            StatsReporter.report(
                                mMicId,
                                timeDiff.toInt(),
                                mRoomViewModel.roomState.value?.rtcChannelId,
                                mRoomViewModel.roomState.value?.mode
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The member id is decoded with StringCodec and parsed into a numeric uid. The release runs on
     * TaskRunner only for a uid above 0, while the frame is emptied in every case.
     */
    private fun removeTextureView(source: String, memberIdToRelease: String = "") {
        LiveLog.logger.v(TAG, "removeTextureView :: source = $source, memberIdToRelease = $memberIdToRelease")
        if (!memberIdToRelease.isBlank()) {
            val remoteUid = LongParser.parseInt(StringCodec.decode(memberIdToRelease))
            if (remoteUid > 0) {
                TaskRunner.execute {
                    // If no shared RtcService instance exists, the release is skipped.
                    RtcService.getSharedInstance()?.releaseRemoteVideo(remoteUid)
                }
                LiveLog.logger.v(TAG, "removeTextureView :: releaseRemoteVideo uid=$remoteUid")
            }
        }
        mBinding.contentFrame.removeAllViews()
    }

    /**
     * The new id is recorded before the old one is released, so a later call with the same id
     * returns early. Example: with "a" shown, a call with "" releases "a", leaves the frame empty
     * and logs "empty mic".
     */
    private fun updateVideoSubscribe(memberId: String) {
        if (mCurrMemberId == memberId) {
            LiveLog.logger.w(TAG, "addTextureView :: same user ignored, memberId = $memberId")
            return
        }
        LiveLog.logger.v(TAG, "addTextureView :: memberId = $memberId, current = $mCurrMemberId")
        val lastMemberId = mCurrMemberId
        mCurrMemberId = memberId
        removeTextureView("clear last user", lastMemberId)
        if (!memberId.isBlank()) {
            LiveLog.logger.i(TAG, "addTextureView :: switch to micId = $mMicId, memberId = $memberId")
            StringCodec.decode(memberId).let {
                val remoteUid = LongParser.parseInt(it)
                if (remoteUid > 0) {
                    // Set just before the texture is fetched, so the reported latency runs from
                    // this request to the member's join event.
                    mRtcPullFrameTime = System.currentTimeMillis()

                    val textureView = RtcService.getSharedInstance()?.getTextureView(remoteUid)

                    if (textureView != null) {
                        LiveLog.logger.i(TAG, "addTextureView :: added memberId = $memberId")
                        textureView.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        // The view is added into a frame that removeTextureView has just emptied,
                        // so the frame holds at most one texture view.
                        mBinding.contentFrame.addView(textureView)
                    } else {
                        LiveLog.logger.e(TAG, "addTextureView :: get agora texture failed for memberId = $memberId ")
                    }
                } else {
                    LiveLog.logger.e(TAG, "addTextureView :: empty mic")
                }
            }
        } else {
            LiveLog.logger.e(TAG, "addTextureView :: empty mic")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the mic id at 0.
        mMicId = arguments?.getInt("mic_id", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = CollectRewardInfo.inflate(inflater, container, false)
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection starts here rather than in onCreate, because updateVideoSubscribe needs the
        // binding from onCreateView.
        initViewModel()
    }
}
