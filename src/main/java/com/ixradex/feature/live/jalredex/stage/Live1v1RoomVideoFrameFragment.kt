/*
 * Shows one member's remote video inside this fragment's frame layout, driven by the RTC
 * connection state of a room view model shared with an ancestor fragment. newInstance stores the
 * member id in the arguments; onCreateView inflates the binding once, reads that id and starts
 * collecting rtcState. A JoinedState for self posts handleStageMemberRtc to the main thread to
 * attach the texture view, a JoinedState for another member sets the frame alpha to 1 when that
 * member is the current one, and a ConnectedState removes the view and releases the remote video.
 * mCurrFrameMemberId records the member whose view sits in the frame, so the same view is not
 * added twice.
 */
package com.ixradex.feature.live.jalredex.stage

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.ui.binding4.FrameImageBinding
import app.fragment.sharedViewModelTag as getLogTag
import app.fragment.getSharedSet
import app.liveroom2.LiveRoomViewModel
import app.live.room.ConnectionState
import org.koin.core.logger.Level
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import app.text.StringUtils
import org.koin.ext.getFullName
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import app.parse.LongParser
import kotlinx.coroutines.launch
import live.jalredex.getLive1v1Logger
import livebase.LiveBaseModule
import org.koin.core.qualifier.Qualifier as ValueHolder
import tasks.TaskRunner
import codec.StringCodec

class Live1v1RoomVideoFrameFragment : Fragment() {

    companion object {
        const val TAG = "Live1v1RoomVideoFrameFragment"
        /**
         * Argument key under which newInstance stores the member id that initData reads back.
         */
        const val BUNDLE_KEY_MIC_ID = "member_id"

        /**
         * A null memberId is stored as is, so initData yields null and a later addTextureView only
         * clears the frame.
         */
        fun newInstance(memberId: String?): Live1v1RoomVideoFrameFragment {
            return Live1v1RoomVideoFrameFragment().apply {
                val bundle = Bundle()
                bundle.putString(BUNDLE_KEY_MIC_ID, memberId)
                arguments = bundle
            }
        }
    }

    /**
     * Set once in onCreateView and never reset to null in this class; mBinding throws if used
     * before inflation.
     */
    private var _binding: FrameImageBinding? = null
    private val mBinding get() = _binding!!

    // Walks up the parent fragments looking for an existing room view model; the nearest
    // BaseLiveContainerFragment creates one when none is found in its store.
    @OptIn(KoinInternalApi::class)
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The qualifier, extras producer and parameters are fixed to null, so the loop only takes
        // the shared-set branch and any creation uses the fragment's default extras.
        val fragment: Fragment = this
        val qualifier: ValueHolder? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: Nothing? = null
        // Debug messages are built only when the module config is in debug mode and shown only
        // when the Koin logger is at DEBUG level.
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val msg = "${getLogTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                    ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, msg)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val msg = "${getLogTag()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                    ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, msg)
            }
        }
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val msg = "${getLogTag()}, getSharedViewModel:: by qualifier:$qualifier" +
                            ", currentFragment:$fragment,parent:$parentFragment" +
                            ", find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, msg)
                    }
                }
            } else {
                // Every key in the parent's shared set is looked up; when several hold a
                // LiveRoomViewModel, the last one checked wins.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val msg = "${getLogTag()}, getSharedViewModel:: currentFragment:$fragment" +
                                    ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                                    ",parent:$parentFragment,key:$key,value:$value"
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, msg)
                            }
                        }
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            // If this ancestor holds none, a BaseLiveContainerFragment resolves one into its own
            // store with its Koin scope. The walk still moves up, and a higher ancestor's shared
            // LiveRoomViewModel then replaces the created one.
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
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val msg = "${getLogTag()}, getSharedViewModel:: currentFragment:$fragment" +
                        ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, msg)
                }
            }
            break
        }
        // Reached with null only when no ancestor held one and none was a
        // BaseLiveContainerFragment; the throw happens on first access of the lazy value.
        if (viewModel == null) {
            throw IllegalStateException(
                "$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}"
            )
        }
        viewModel as LiveRoomViewModel
    }

    /**
     * Member id from the arguments, used when this client's own join arrives.
     */
    private var mMemberId: String? = null

    /**
     * Last id passed to handleStageMemberRtc; another member's JoinedState is compared with it.
     */
    private var mCurrMemberId: String? = null

    /**
     * Id whose texture view is in the frame, or null when the frame was cleared.
     */
    private var mCurrFrameMemberId: String? = null

    /**
     * Main-thread handler; its pending callbacks are dropped in onDestroy.
     */
    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    private fun initData() {
        mMemberId = arguments?.getString(BUNDLE_KEY_MIC_ID)
        getLive1v1Logger().i(TAG, "initData :: memberId = $mMemberId")
    }

    private fun initView() {
        initViewModel()
    }

    private fun initViewModel() {
        // Collection runs only while the lifecycle is at least CREATED and is suspended otherwise.
        lifecycleScope.launchWhenCreated {
            launch {
                mRoomViewModel.rtcState.collect {
                    handleRoomRtcState(it)
                }
            }
        }
    }

    private fun handleRoomRtcState(rtcState: ConnectionState?) {
        when (rtcState) {
            is ConnectionState.JoinedState -> {
                if (rtcState.isSelf) { //我
                    // Posted at the front of the queue so it runs before pending main-thread
                    // messages, such as a removal posted by a ConnectedState.
                    mHandler?.postAtFrontOfQueue {
                        handleStageMemberRtc(mMemberId)
                    }
                } else if(!StringUtils.isBlankOrNull(rtcState.memberId)){
                    mHandler?.postAtFrontOfQueue {
                        // Compared when the callback runs, so it uses mCurrMemberId as set by
                        // then.
                        if(rtcState.memberId == mCurrMemberId){
                            mBinding.frame.alpha = 1f
                        }
                    }
                }
            }
            is ConnectionState.ConnectedState -> {
                // Posted at the back of the queue, so any binding queued at the front runs first.
                mHandler?.post {
                    removeTextureView()
                }
            }
            else -> {}
        }
    }

    //所有[addTextureView]都是在这里触发,确保连麦成员进入麦位后唯一
    fun handleStageMemberRtc(bindMemberId: String?) {
        // Recorded before the state check, so the alpha match uses it even when no view is added
        // now.
        mCurrMemberId = bindMemberId
        try {
            // When not yet joined, nothing is added; the self JoinedState later calls this with
            // mMemberId.
            if (mRoomViewModel.rtcState.value is ConnectionState.JoinedState) {
                addTextureView(bindMemberId)
            }
        } catch (e: Exception) {
            // Failures, including a missing shared view model, are only printed.
            e.printStackTrace()
        }
    }

    private fun addTextureView(memberId: String?) {
        getLive1v1Logger().i(TAG, "addTextureView :: memberId = $memberId")
        // A blank id clears whatever is shown instead of adding a view.
        if (StringUtils.isBlankOrNull(memberId)) {
            removeTextureView()
            return
        }
        getLive1v1Logger().i(
            TAG,
            "addTextureView :: " +
                    ", mCurrFrameMemberId = $mCurrFrameMemberId"
        )
        // Same member already shown: returns so the same view is not added to the frame again.
        if (mCurrFrameMemberId == memberId) {
            return
        }

        // Only a positive parsed uid is used; toInt keeps only the low 32 bits of the Long.
        val uid = LongParser.parse(memberId?.let { StringCodec.toUid(it) })
        if (uid > 0) {
            // If the service or the view is null, nothing is added and mCurrFrameMemberId stays
            // unchanged, so a later call tries again.
            RtcService.getSharedInstance()?.getTextureView(uid.toInt())?.let {
                it.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                mBinding.frame.addView(it)
                mCurrFrameMemberId = memberId
            }
        }
    }

    private fun removeTextureView() {
        val currMemberId = mCurrFrameMemberId
        if (!currMemberId.isNullOrEmpty()) {
            val uid = LongParser.parse(StringCodec.toUid(currMemberId))
            if (uid > 0) {
                // The release call is handed to TaskRunner instead of running inline in this
                // method.
                TaskRunner.execute {
                    RtcService.getSharedInstance()?.releaseRemoteVideo(uid.toInt())
                }

                getLive1v1Logger().v(
                    TAG, "removeTextureView :: " +
                            "releaseRemoteVideo uid=$uid"
                )
            }
        }

        // The frame is cleared and the id reset even when no uid could be parsed, so the next
        // addTextureView for any member proceeds.
        mBinding.frame.removeAllViews()
        mCurrFrameMemberId = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initialisation happen only on the first call; later calls return the same
        // root without starting a second collector.
        if (_binding == null) {
            _binding = FrameImageBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued add, remove and alpha callbacks so none touch the binding after
        // destruction; the handler itself stays set.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
