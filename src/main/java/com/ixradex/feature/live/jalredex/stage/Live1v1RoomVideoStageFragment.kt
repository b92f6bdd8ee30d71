/*
 * Shows two video frames in one card, one for the RTC source member and one for the current user,
 * and swaps which member's stream each frame shows when the card is tapped. onCreateView inflates
 * the binding once and then runs three steps in order: initData, initView and initListener.
 * initData reads the target id from the arguments and the current id from the shared room view
 * model. initView adds the two frame child fragments, and initListener wires the tap. The room
 * view model is resolved lazily by walking up the parent fragments, and mIsNormalVideoStage
 * records which of the two id assignments the frames currently hold.
 */
package com.ixradex.feature.live.jalredex.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import ui.onViewClick
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import app.ui.binding4.CardBinding
import utils.isAlive
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import liveroom1v1.R
import live.jalredex.getLive1v1Logger
import org.koin.core.logger.Level
import app.fragment.getSharedSet
import app.fragment.sharedViewModelTag as getSharedTag
import org.koin.core.parameter.ParametersHolder
import org.koin.ext.getFullName
import org.koin.core.qualifier.Qualifier as ValueHolder
import org.koin.androidx.viewmodel.resolveViewModel

class Live1v1RoomVideoStageFragment : Fragment() {
    companion object {
        const val ARG_MEMBER_ID = "arg_member_id"
        const val TAG = "Live1v1RoomVideoFragment"

        /**
         * The id is stored as given, including null, and initData reads it back, so a null here
         * becomes a null target id for the target frame.
         */
        fun newInstance(memberId: String?): Live1v1RoomVideoStageFragment {
            val frag = Live1v1RoomVideoStageFragment()
            val bundle = Bundle()
            bundle.putString(ARG_MEMBER_ID, memberId)
            frag.arguments = bundle
            return frag
        }
    }

    // Looks up the shared LiveRoomViewModel in the parent fragments' view model stores;
    // a BaseLiveContainerFragment parent creates it in its own store when none is found.
    @OptIn(KoinInternalApi::class)
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        val qualifier: ValueHolder? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: (() -> ParametersHolder)? = null
        // Both log blocks only build their message when the debug config is on, and only write it
        // when the Koin logger is at DEBUG level.
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = getSharedTag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = getSharedTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ", qualifier:" + qualifier +
                ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // The walk starts at the direct parent, so a fragment with no parent skips the loop and
        // reaches the exception below.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = getSharedTag() + ", getSharedViewModel:: by qualifier:" + qualifier +
                        ", currentFragment:" + fragment + ",parent:" + parentFragment +
                        ", find targetViewModel:" + viewModel
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                // Every key in the returned set is read from the store, and a later
                // LiveRoomViewModel match overwrites an earlier one, so the last match in
                // iteration order wins.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = getSharedTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                                ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ",parent:" +
                                parentFragment + ",key:" + key + ",value:" + value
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
            // A container parent with no match gets the model resolved into its own store with its
            // own Koin scope. The walk still moves on to the grandparent, because viewModel is not
            // reset. If a grandparent's shared keys hold another LiveRoomViewModel, that one
            // replaces the created one; otherwise the next pass breaks with the created model, or
            // the loop ends at the root.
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
                val message = getSharedTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        if (viewModel == null) {
            throw IllegalStateException(
                fragment.toString() + " can not find sharedViewModel:" + LiveRoomViewModel::class.getFullName()
            )
        }
        // The cast holds because each assignment is either a LiveRoomViewModel key match or a
        // resolveViewModel result for that class.
        viewModel as LiveRoomViewModel
    }

    // rtc 的来源 uid
    private var mTargetMemberId: String? = null

    // 当前用户的 uid
    private var mCurrentMemberId: String? = null

    // 普通视频流
    private var mIsNormalVideoStage = true

    private var mTargetFragment: Live1v1RoomVideoFrameFragment? = null

    private var mSelfFragment: Live1v1RoomVideoFrameFragment? = null

    private var _binding: CardBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val mBinding get() = _binding!!

    private fun initData() {
        val arguments = arguments
        mTargetMemberId = arguments?.getString(ARG_MEMBER_ID)
        // This is the first read of mRoomViewModel, so the parent lookup runs here and throws if
        // no ancestor supplies the model. LazyThreadSafetyMode.NONE adds no locking, so access
        // must stay on one thread.
        mCurrentMemberId = mRoomViewModel.currentMember().id
        getLive1v1Logger().d(
            "Live1v1RoomVideoFragment",
            "mTargetMemberId=$mTargetMemberId  mCurrentMemberId=$mCurrentMemberId"
        )
    }

    private fun initListener() {
        // Each tap toggles the assignment. With the flag true, the target frame shows the target
        // id and the self frame shows the current id. A tap sets the flag false and gives the
        // target frame the current id and the self frame the target id, and a second tap restores
        // the original assignment.
        onViewClick(mBinding.card) {
            // Taps are dropped unless isAlive holds for this fragment and both frames, so the flag
            // only flips when both frames are sent new ids.
            if (!this.isAlive()) {
                return@onViewClick
            }
            if (!mTargetFragment.isAlive() || !mSelfFragment.isAlive()) {
                return@onViewClick
            }
            if (mIsNormalVideoStage) {
                mIsNormalVideoStage = false
                mTargetFragment?.handleStageMemberRtc(mCurrentMemberId)
                mSelfFragment?.handleStageMemberRtc(mTargetMemberId)
            } else {
                mIsNormalVideoStage = true
                mTargetFragment?.handleStageMemberRtc(mTargetMemberId)
                mSelfFragment?.handleStageMemberRtc(mCurrentMemberId)
            }
        }
    }

    private fun initModules() {
        // Each frame is built from one of the two ids read in initData, so initData must run
        // first.
        mTargetFragment = Live1v1RoomVideoFrameFragment.newInstance(mTargetMemberId)
        mSelfFragment = Live1v1RoomVideoFrameFragment.newInstance(mCurrentMemberId)

        // Fixed tags let a frame that is already added under the same tag be found, so a second
        // frame is not added to the same container.
        val f: Fragment? = childFragmentManager.findFragmentByTag("Live1v1RoomVideoFrameFragment_target")
        if (f == null || !f.isAdded) {
            // commitAllowingStateLoss lets the add go through even after the host state is saved;
            // the transaction runs asynchronously.
            childFragmentManager.beginTransaction()
                .add(R.id.cardFrame1, mTargetFragment!!, "Live1v1RoomVideoFrameFragment_target")
                .commitAllowingStateLoss()
        }

        val fs: Fragment? = childFragmentManager.findFragmentByTag("Live1v1RoomVideoFrameFragment_self")
        if (fs == null || !fs.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.cardFrame2, mSelfFragment!!, "Live1v1RoomVideoFrameFragment_self")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Setting up the view consists only of attaching the two frame children.
     */
    private fun initView() {
        initModules()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because the binding is kept across calls, a repeated onCreateView returns the same root
        // and skips setup, so data, children and listener are initialised once per instance.
        if (_binding == null) {
            _binding = CardBinding.inflate(inflater, container, false)
            initData()
            initView()
            initListener()
        }
        return mBinding.root
    }
}
