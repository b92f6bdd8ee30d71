/*
 * Shows the remote video of whichever member sits on one video mic slot, picked by the mic id
 * passed to newInstance. It gets a LiveRoomViewModel shared by its parent fragments and collects
 * the room's connection state in two coroutines. The first starts watching the mic list once the
 * room is joined and swaps the RTC texture view in contentFrame when the slot's member changes.
 * The second reports how long a member's join state took to arrive after this fragment subscribed
 * to that member. Both coroutines read mCurrMemberId and mRtcPullFrameTime, which only
 * updateVideoSubscribe and the reset branch change.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.binding3.FrameImageBinding
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import codec.StringCodec
import app.parse.LongParser
import org.koin.core.qualifier.Qualifier
import app.live.room.ConnectionState
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import live.room.stage.StageModule
import stats.StatsReporter
import tasks.TaskRunner
import org.koin.ext.getFullName
import org.koin.core.annotation.KoinInternalApi
import app.fragment.getSharedSet
import app.fragment.sharedLogTag

class RoomVideoFrameFragment : Fragment() {
    // Looks the view model up in the parent fragments' stores; a live container parent creates it if missing
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lookup is built from fixed values: qualifier, extrasProducer and parameters are
        // always null. The null values still appear in the debug log messages below.
        val fragment: Fragment = this
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: (() -> Nothing)? = null
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "$sharedLogTag, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "$sharedLogTag, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The walk starts at the direct parent and moves outward. If no ancestor holds the model
        // and none is a BaseLiveContainerFragment, the loop runs out and the lazy throws on first
        // access.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            // qualifier is null here, so only the shared-key branch below runs.
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = "$sharedLogTag, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    // The loop does not stop at the first match. When one store holds several
                    // LiveRoomViewModel entries, the last one in the key set wins.
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = "$sharedLogTag, getSharedViewModel:: currentFragment:$fragment" +
                                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                                ",parent:$parentFragment,key:$key,value:$value"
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
            // A model created at a container parent is not returned straight away. The walk still
            // moves to the grandparent, and since viewModel is never reset to null, the next pass
            // logs and breaks. If there is no grandparent, the loop simply ends with the model
            // set.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    // The model is created in the container parent's store and Koin scope, so
                    // sibling fragments under that container can find it through the same store.
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val parentScope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore = viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parentScope,
                        parameters = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "$sharedLogTag, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        viewModel as LiveRoomViewModel
    }
    private var _binding: FrameImageBinding? = null
    /**
     * Throws if read before onCreateView has inflated the binding.
     */
    private val mBinding get() = _binding!!

    private var mMicId = 0
    /**
     * The mic id is part of the tag, so log lines from several slot fragments can be told apart.
     */
    private val TAG get() = "RoomVideoFrame($mMicId)"

    /**
     * An empty string means no member is shown. The value changes before the texture view does,
     * and the timing collector compares join states against it.
     */
    private var mCurrMemberId: String = ""
    /**
     * Reset each time a positive rtc uid is subscribed; until then it holds the fragment's
     * construction time.
     */
    private var mRtcPullFrameTime = System.currentTimeMillis()

    companion object {
        fun newInstance(micId: Int): RoomVideoFrameFragment {
            val fragment = RoomVideoFrameFragment()
            val bundle = Bundle().apply {
                // onCreate reads this key back, with 0 as the default when arguments are missing.
                putInt("mic_id", micId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMicId = it.getInt("mic_id", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_binding == null) {
            // Inflation needs a non-null container, so this fragment must be added into a view
            // container. The binding is inflated only once and reused if the view is created
            // again.
            _binding = FrameImageBinding.inflate(inflater, container!!, false)
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        // Both child coroutines run in lifecycleScope, so they end with the fragment's lifecycle.
        lifecycleScope.launchWhenCreated {
            var collectJob: Job? = null
            launch {
                mRoomViewModel.connectionState.collect {
                    when (it) {
                        is ConnectionState.JoinedState -> {
                            // needReset drops the old mic observer and forgets the current member
                            // without touching the view. For example, if member "a" is shown and
                            // the list still says "a", the new observer calls
                            // updateVideoSubscribe("a"). Because the current id is now "", this
                            // clears contentFrame without a release and adds "a" again.
                            if (it.needReset) {
                                collectJob?.cancel()
                                collectJob = null
                                mCurrMemberId = ""
                            }
                            // A new observer starts only when there is none, or the previous one
                            // has finished or been cancelled. Repeated JoinedState emissions
                            // therefore do not stack collectors.
                            if (collectJob?.isActive != true) {
                                collectJob = launch {
                                    StageModule.module.v(TAG, "initViewModel :: start observe")
                                    // Maps each mic list to the id of the first member on a
                                    // "video" mic whose index equals this slot's mMicId, or null
                                    // when that seat is empty.
                                    mRoomViewModel.micUsers.map { list ->
                                        val mic = list.firstOrNull {
                                            it.micInfo.type == "video" &&
                                                it.micInfo.index == mMicId
                                        }?.member
                                        mic?.id
                                    }.stateIn(this).collect {
                                        updateVideoSubscribe(it ?: "")
                                    }
                                }
                            }
                        }
                        is ConnectionState.ConnectedState -> {
                            // Releases the shown member's remote video and empties the frame.
                            // mCurrMemberId and collectJob are left as they are.
                            removeTextureView("rtc exit", mCurrMemberId)
                        }
                        else -> {
                        }
                    }
                }
            }

            launch {
                mRoomViewModel.connectionState.collect {
                    if (it is ConnectionState.JoinedState) {
                        // Only the join state of the member currently subscribed in this slot is
                        // timed.
                        if (it.memberId == mCurrMemberId) {
                            // Time from subscribing to this member's video until the state's timestamp
                            val span = it.timestamp - mRtcPullFrameTime
                            StageModule.module.i(
                                TAG,
                                "pullRtcFrame initViewModel :: memberId = ${it.memberId}, cost = $span"
                            )
                            // Spans of zero or less are logged but not reported. The span is
                            // narrowed to Int and sent with the room's current channel id and
                            // mode, both of which may be null.
                            if (span > 0) {
                                StatsReporter.report(
                                    mMicId,
                                    span.toInt(),
                                    mRoomViewModel.roomState.value?.rtcChannelId,
                                    mRoomViewModel.roomState.value?.mode
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun removeTextureView(source: String, memberIdToRelease: String = "") {
        StageModule.module.v(
            TAG,
            "removeTextureView :: source = $source, memberIdToRelease = $memberIdToRelease"
        )
        // A blank id skips the release, so an empty current member only clears the views.
        if (!memberIdToRelease.isBlank()) {
            // The member id goes through StringCodec.decode and then LongParser.parseInt. Only a
            // positive uid is released.
            val rtcUid = LongParser.parseInt(StringCodec.decode(memberIdToRelease))
            if (rtcUid > 0) {
                // The release is passed to TaskRunner. If RtcService has no shared instance,
                // nothing is released.
                TaskRunner.execute { RtcService.getSharedInstance()?.releaseRemoteVideo(rtcUid) }
                StageModule.module.v(TAG, "removeTextureView :: releaseRemoteVideo uid=$rtcUid")
            }
        }
        // Runs whether or not a release happened, so the frame is emptied on every call.
        mBinding.contentFrame.removeAllViews()
    }

    private fun updateVideoSubscribe(memberId: String) {
        // Keeps the same member from being torn down and re-added. This includes "" to "", which
        // would otherwise clear an already empty frame.
        if (mCurrMemberId == memberId) {
            StageModule.module.w(TAG, "addTextureView :: same user ignored, memberId = $memberId")
            return
        }
        StageModule.module.v(TAG, "addTextureView :: memberId = $memberId, current = $mCurrMemberId")
        val lastMemberId = mCurrMemberId
        // The new id is stored before the old view is removed and before the uid is checked. A
        // member whose uid does not parse to a positive number, or whose texture view is
        // unavailable, is still recorded, so later emissions of that same id are ignored.
        mCurrMemberId = memberId
        removeTextureView("clear last user", lastMemberId)
        if (memberId.isNotBlank()) {
            StageModule.module.i(TAG, "addTextureView :: switch to micId = $mMicId, memberId = $memberId")
            val rtcUid = LongParser.parseInt(StringCodec.decode(memberId))
            if (rtcUid > 0) {
                // Marks when this subscription starts; the second collector in initViewModel
                // subtracts it from the member's join timestamp.
                mRtcPullFrameTime = System.currentTimeMillis()
                StageModule.module.i(TAG, "pullRtcFrame :: switch to micId = $mMicId, memberId = $memberId")
                val textureView = RtcService.getSharedInstance()?.getTextureView(rtcUid)
                if (textureView != null) {
                    StageModule.module.i(TAG, "addTextureView :: added memberId = $memberId")
                    // -1 is MATCH_PARENT for both width and height, so the video fills
                    // contentFrame.
                    textureView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                    mBinding.contentFrame.addView(textureView)
                } else {
                    StageModule.module.e(
                        TAG,
                        "addTextureView :: get agora texture failed for memberId = $memberId "
                    )
                }
            } else {
                StageModule.module.e(TAG, "addTextureView :: empty mic")
            }
        } else {
            StageModule.module.e(TAG, "addTextureView :: empty mic")
        }
    }
}
