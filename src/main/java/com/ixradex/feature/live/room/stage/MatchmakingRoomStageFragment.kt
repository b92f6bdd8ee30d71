/*
 * Builds the stage of a matchmaking live room: it inflates a CardGridLargeBinding once and fills
 * its containers with child fragments, each looked up by tag first so that none is added twice. It
 * then collects two flows from a LiveRoomViewModel that it does not create. That view model is
 * found by walking up the parent fragment chain, or resolved through Koin in a
 * BaseLiveContainerFragment ancestor. Other code can ask for the frame view that matches a role
 * number through getVideoItemView. Any use of the binding before onCreateView has run throws.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import animation.AnimationHelper
import app.binding3.CardGridLargeBinding
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import kotlinx.coroutines.delay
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
import app.resources.ViewIds
import router.Router
import storage.KeyValueStore
import app.viewmodel.ViewModelUtils

class MatchmakingRoomStageFragment : Fragment() {

    private var _binding: CardGridLargeBinding? = null

    /**
     * Non-null view of _binding. It throws NullPointerException if read before onCreateView has
     * set the binding.
     */
    private val mBinding get() = _binding!!

    // 沿父 Fragment 链查找共享的 LiveRoomViewModel，在 BaseLiveContainerFragment 中创建
    private val liveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE means the first read must happen on one thread. Here that read
        // comes from a lifecycleScope coroutine, which runs on the main thread.
        val fragment: Fragment = this
        // qualifier, extrasProducer and parameters are all null. So the lookup below always scans
        // every key of each store, and the Koin resolution gets no qualifier or parameters.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        // Each debug log is written only when the module debug flag is on and the Koin logger
        // accepts DEBUG.
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val msg = "${ViewModelUtils.logTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, msg)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val msg = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, msg)
            }
        }
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        // Visits ancestors from the nearest parent upward and stops at the first one whose store
        // yields a LiveRoomViewModel.
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val msg = "${ViewModelUtils.logTag()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, msg)
                    }
                }
            } else {
                val keys = ViewModelUtils.viewModelKeys(viewModelStore)
                if (keys != null) {
                    // All keys are checked, so if a store holds several LiveRoomViewModel
                    // instances, the last key in iteration order wins.
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val msg = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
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
            // With no match in this store, a BaseLiveContainerFragment parent gets the view model
            // resolved into its own store with its own Koin scope. The loop then still moves one
            // level up. On that next pass the non-null value is kept, because the key scan only
            // overwrites it on a match, and the loop breaks. If there is no grandparent, the loop
            // simply ends with the resolved instance.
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
                val msg = "${ViewModelUtils.logTag()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, msg)
                }
            }
            break
        }
        // Reached when no ancestor held one and none was a BaseLiveContainerFragment, for example
        // a fragment with no parent at all.
        if (viewModel == null) {
            throw IllegalStateException(
                "$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}"
            )
        }
        viewModel as LiveRoomViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // _binding is only ever assigned here and never cleared. A second onCreateView therefore
        // returns the same root view and does not add modules or start collectors again.
        if (_binding == null) {
            _binding = CardGridLargeBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    private fun initModules() {
        // 主持人位
        val tagPresenterFragment = "LiveRoomPresenterFragment"
        // A fragment found by tag but not added is replaced by a new instance. One that is already
        // added is reused, which keeps restored child fragments from being duplicated.
        var fragment = childFragmentManager.findFragmentByTag(tagPresenterFragment)
        if (fragment == null || !fragment.isAdded) {
            fragment = LiveRoomPresenterFragment()
            childFragmentManager.beginTransaction()
                .add(ViewIds.presenterContainer, fragment, tagPresenterFragment).commit()
        }
        // 男方嘉宾位
        val tagLiveRoomMaleFragment = "LiveRoomMaleFragment"
        var maleFragment = childFragmentManager.findFragmentByTag(tagLiveRoomMaleFragment)
        if (maleFragment == null || !maleFragment.isAdded) {
            maleFragment = LiveRoomGuestFragment.newInstance(2)
            childFragmentManager.beginTransaction()
                .add(ViewIds.maleGuestContainer, maleFragment, tagLiveRoomMaleFragment).commit()
        }
        // 女方嘉宾位
        val tagLiveRoomFemaleFragment = "LiveRoomFemaleFragment"
        var femaleFragment = childFragmentManager.findFragmentByTag(tagLiveRoomFemaleFragment)
        if (femaleFragment == null || !femaleFragment.isAdded) {
            femaleFragment = LiveRoomGuestFragment.newInstance(3)
            childFragmentManager.beginTransaction()
                .add(ViewIds.femaleGuestContainer, femaleFragment, tagLiveRoomFemaleFragment).commit()
        }

        // 结束按钮位置
        val tagEndButtonFragment = "MatchingEndButtonFragment"
        var endButtonFragment = childFragmentManager.findFragmentByTag(tagEndButtonFragment)

        if (endButtonFragment == null || !endButtonFragment.isAdded) {
            // The router may return null or a non-Fragment. In either case the cast yields null
            // and this container stays empty.
            endButtonFragment = Router.getFragment("/live/matching_end_button_fragment") as? Fragment
            endButtonFragment?.let {
                childFragmentManager.beginTransaction()
                    .add(ViewIds.endButtonContainer, it, tagEndButtonFragment).commit()
            }
        }

        // 倒计时位置
        val tagCountdownFragment = "MatchingCountdownFragment"
        var countdownFragment = childFragmentManager.findFragmentByTag(tagCountdownFragment)

        if (countdownFragment == null || !countdownFragment.isAdded) {
            countdownFragment = Router.getFragment("/live/matching_countdown_fragment") as? Fragment
            countdownFragment?.let {
                childFragmentManager.beginTransaction()
                    .add(ViewIds.countdownContainer, it, tagCountdownFragment).commit()
            }
        }

        // 规则按钮位置
        val tagRuleButtonFragment = "MatchingRuleButtonFragment"
        var ruleButtonFragment = childFragmentManager.findFragmentByTag(tagRuleButtonFragment)

        if (ruleButtonFragment == null || !ruleButtonFragment.isAdded) {
            val fragmentRouter = Router.getFragment("/live/matching_rule_button_fragment")
            ruleButtonFragment = fragmentRouter as? Fragment
            ruleButtonFragment?.let {
                childFragmentManager.beginTransaction()
                    .add(ViewIds.ruleButtonContainer, it, tagRuleButtonFragment).commit()
            }
        }

        // 每日排行入口
        val showRankEntrance = KeyValueStore.getInstance().getBoolean("key_show_rank_entrance", false)
        // The flag defaults to false when the key is missing, so the daily rank slot is hidden and
        // no RoomDailyRankFragment is created.
        if (showRankEntrance == true) {
            mBinding.frameOne.visibility = View.VISIBLE
            val tagDailyRank = "RoomDailyRankFragment"
            var dailyRankFragment = childFragmentManager.findFragmentByTag(tagDailyRank)

            if (dailyRankFragment == null || !dailyRankFragment.isAdded) {
                dailyRankFragment = RoomDailyRankFragment()
                // commit() only schedules the transaction, so the child fragment is not attached
                // yet when initModules returns.
                childFragmentManager.beginTransaction()
                    .add(ViewIds.dailyRankContainer, dailyRankFragment, tagDailyRank).commit()
            }
        } else {
            mBinding.frameOne.visibility = View.GONE
        }
    }

    private fun initView() {
        // initModules reads mBinding, so both calls depend on onCreateView having assigned
        // _binding first.
        initModules()
        initViewModel()
    }

    private fun initViewModel() {
        // Collection is tied to the fragment lifecycle rather than the view lifecycle. It first
        // touches liveRoomViewModel here, which triggers the parent-chain lookup and can throw
        // IllegalStateException.
        lifecycleScope.launch {
            launch {// Follow
                liveRoomViewModel.getFollowFlow().collect {
                    // Null emissions are skipped. Each non-null one waits 1000 ms before the
                    // animation is played. Because collect handles values one at a time, a burst
                    // of three follow events plays three times, about a second apart.
                    it ?: return@collect
                    delay(1000)
                    // Reads the nullable _binding rather than mBinding, so a missing binding is
                    // skipped instead of throwing.
                    playFollowAnimation(_binding?.stateContainer)
                }
            }
            launch {// MicUsers
                liveRoomViewModel.getMicUsers().collect {
                    // Every mic user list is passed on to the view model, which compares it
                    // against the current stage members.
                    liveRoomViewModel.compareStageMemberChanged(it)
                }
            }
        }
    }

    /**
     * Does nothing for a null view. Otherwise it hands the view to the shared AnimationHelper
     * instance.
     */
    private fun playFollowAnimation(targetView: View?) {
        targetView ?: return
        AnimationHelper.getInstance().playFollow(targetView, 0)
    }

    /**
     * Maps role 1 to frameSeven, 2 to frameSix and 3 to frameFive. Any other value, such as 0 or
     * 4, falls back to frameSeven. It throws if called before the binding exists.
     */
    fun getVideoItemView(role: Int):View{
        return when(role){
            1->{
                mBinding.frameSeven
            }
            2->{
                mBinding.frameSix
            }
            3->{
                mBinding.frameFive
            }
            else->{
                mBinding.frameSeven
            }
        }
    }
}
