/*
 * Shows a one-to-one voice stage with the current member on the left avatar and a target member on
 * the right, whose id comes from the fragment arguments. onCreateView inflates the binding once,
 * then runs initData, initView and initViewModel in that order, because initView reads the member
 * that initData fetched from the shared room view model. initViewModel starts two collectors. Room
 * updates refresh the target's avatar, name and blurred background. Mic updates start a wave on
 * whichever avatar is speaking, and a main-thread handler stops its animation three seconds after
 * the last speaking update.
 */
package com.ixradex.feature.live.jalredex.stage

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.sharedViewModelTag as getLogTag
import app.fragment.getSharedSet
import app.image.ImageLoader
import app.image.ImageScaleType
import utils.LifecycleUtils
import app.live.room.Member2
import app.liveroom2.LiveRoomViewModel
import org.koin.core.logger.Level
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.ext.getFullName
import app.ui.binding4.AvatarBinding
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.jalredex.getLive1v1Logger
import livebase.LiveBaseModule
import org.koin.core.qualifier.Qualifier as ValueHolder

class Live1v1RoomVoiceStageFragment : Fragment() {

    companion object {

        const val ARG_MEMBER_ID = "arg_member_id"

        /**
         * The id may be null; initData reads it back under the same key and later passes it
         * unchanged to findMemberByUserId.
         */
        fun newInstance(targetId: String?): Live1v1RoomVoiceStageFragment {
            val fragment = Live1v1RoomVoiceStageFragment()
            val bundle = Bundle()
            bundle.putString(ARG_MEMBER_ID, targetId)
            fragment.arguments = bundle
            return fragment
        }

        const val TAG = "Live1v1RoomVoiceStageFragment"
    }

    /**
     * Stays set across later onCreateView calls, so the init steps run once per fragment instance
     * and the same root view is returned again.
     */
    private var _binding: AvatarBinding? = null

    /**
     * Compared with each speaker id in startWave to decide which avatar animates.
     */
    private var mCurrentMemberID: String? = null

    private var mTargetMemberId: String? = null

    // Finds the room view model held by an enclosing fragment; when none holds it yet,
    // it is created in the store of the nearest BaseLiveContainerFragment.
    @OptIn(KoinInternalApi::class)
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        // Qualifier, extras producer and parameters are all null here, so every parent is searched
        // through its shared key set rather than by qualifier.
        val qualifier: ValueHolder? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: (() -> Nothing)? = null
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = getLogTag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = getLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ", qualifier:" + qualifier +
                ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Walks up the parent chain from the nearest parent and stops at the first level where a
        // view model is held after that level's checks.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = getLogTag() + ", getSharedViewModel:: by qualifier:" + qualifier +
                        ", currentFragment:" + fragment + ",parent:" + parentFragment +
                        ", find targetViewModel:" + viewModel
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                // Every shared key in this parent's store is checked, and if several hold a
                // LiveRoomViewModel the last one visited is kept.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = getLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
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
            if (viewModel == null) {
                // A view model created here is stored in this container's store under the
                // container's Koin scope. The walk then moves one level up, where a shared
                // LiveRoomViewModel held by a higher ancestor replaces it; otherwise it is kept.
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
                val message = getLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached only when no ancestor held one and none was a BaseLiveContainerFragment, so the
        // first read in initData fails for a fragment outside such a container.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:" + LiveRoomViewModel::class.getFullName())
        }
        viewModel as LiveRoomViewModel
    }

    private var mCurrentMember: Member2? = null

    /**
     * Throws while _binding is null; the delayed runnables check fragment validity before using
     * it.
     */
    private val mBinding get() = _binding!!


    /**
     * Bound to the main looper, so both stop runnables touch views on the UI thread; onDestroy
     * drops any still pending.
     */
    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Posted by startWave 3000 ms after the latest speaking update for the current member, so
     * continuous speech keeps the animation running.
     */
    private val selfRunnable = Runnable {
        if (!LifecycleUtils.isFragmentValid(this)) return@Runnable
        mBinding.avatar1.stopLottie()
    }

    private val targetRunnable = Runnable {
        if (!LifecycleUtils.isFragmentValid(this)) return@Runnable
        mBinding.avatar2.stopLottie()
    }

    private fun initData() {
        mTargetMemberId = arguments?.getString(ARG_MEMBER_ID)
        mCurrentMember = mRoomViewModel.getCurrentMember()
        mCurrentMemberID = mCurrentMember?.id
        getLive1v1Logger().d(TAG, "initData: mTargetMemberId =  ${mTargetMemberId}  mCurrentMember = $mCurrentMemberID")
    }


    private fun initView() {
        mBinding.avatar1.setAvatarUrl(mCurrentMember?.avatar, true)
        mBinding.avatar1.setAvatarBorderVisible(View.VISIBLE)
        mBinding.avatar1.setLivingStatusVisible(View.VISIBLE)

        // Names longer than 10 characters are cut and marked, for example "ABCDEFGHIJKLM" becomes
        // "ABCDEFGHIJ..."; a missing nickname shows as empty.
        var currentName = mCurrentMember?.nickname.orEmpty()
        val nameAw = mBinding.text1
        if (currentName.length > 10) {
            currentName = currentName.substring(0, 10)
            currentName = "$currentName..."
        }
        nameAw.text = currentName
    }

    private fun initViewModel() {
        // Tied to the fragment lifecycle rather than the view lifecycle, so both collectors run
        // until the fragment is destroyed.
        lifecycleScope.launch {
            launch {
                mRoomViewModel.roomLiveData
                    .collect {
                        // The emitted value is not used; after 200 ms the target is looked up
                        // again in the view model.
                        delay(200)
                        setTargetsInfo()
                    }
            }

            launch {
                // Each emission lists all seats, and each seat is logged and passed on, though
                // only speaking seats that match one of the two ids change anything.
                mRoomViewModel.micUsers.collect {
                    it.forEach { seat ->
                        getLive1v1Logger().d(
                            TAG,
                            "micState :: id = ${seat.member.id}  speaking = ${seat.mic.speaking}"
                        )
                        startWave(seat.member.id, seat.mic.speaking)
                    }
                }
            }
        }
    }

    private fun setTargetsInfo() {
        // When no member matches the target id, including a null id, none of the right-side views
        // change.
        val targetMember = mRoomViewModel.findMemberByUserId(mTargetMemberId)
        targetMember?.apply {
            mBinding.avatar2.setAvatarUrl(member.avatar, true)
            mBinding.avatar2.setAvatarBorderVisible(View.VISIBLE)
            mBinding.avatar2.setLivingStatusVisible(View.VISIBLE)
            mBinding.avatar2.stopLottie()

            // A room refresh stops both animations, so a wave in progress ends early until the
            // next speaking update.
            mBinding.avatar1.stopLottie()
            var targetName = member.nickname
            val anotherAw = mBinding.text2
            if (targetName.length > 10) {
                targetName = targetName.substring(0, 10)
                targetName = "$targetName..."
            }
            anotherAw.text = targetName

            // The query string asks the image host for a 50x50 fit-resized copy, which is then
            // blurred with radius 25 and center-cropped as the background.
            ImageLoader.loadUrlDrawable(
                imageView = mBinding.icon,
                url = "${member.avatar}?x-oss-process=image/resize,m_lfit,h_50,w_50",
                blurRadius = 25,
                scaleType = ImageScaleType.CENTER_CROP
            )
        }
    }


    private fun startWave(memberId: String?, speaking: Boolean) {
        // The current member is checked first, so if both ids are equal only the left avatar
        // waves. A false speaking flag does nothing, and the animation ends only through the
        // delayed runnable. For example, speaking updates at 0 s and 2 s stop it at 5 s.
        if (memberId == mCurrentMemberID && speaking) {
            mBinding.avatar1.startWave()
            // Removing the pending stop before reposting restarts the three-second countdown
            // instead of letting an earlier stop cut the wave short.
            mHandler?.removeCallbacks(selfRunnable)
            mHandler?.postDelayed(selfRunnable, 3000)
        } else if (memberId == mTargetMemberId && speaking) {
            mBinding.avatar2.startWave()
            mHandler?.removeCallbacks(targetRunnable)
            mHandler?.postDelayed(targetRunnable, 3000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = AvatarBinding.inflate(inflater, container, false)
            initData()
            initView()
            initViewModel()
        }
        return _binding?.root
    }

    /**
     * Pending stop runnables are dropped so none fires after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacksAndMessages(null)
    }

}
