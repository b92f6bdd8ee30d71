/*
 * Builds the stage of a live room from child fragments and keeps it in step with a
 * LiveRoomViewModel shared with an enclosing fragment. On the first onCreateView it inflates a
 * CardGridBinding and calls initView, which adds the presenter, two guest, mic-rewards and
 * optional daily-rank fragments, then starts collecting the view model's streams. The view model
 * is found lazily by walking up the parent fragments. Once a game start value arrives, a listener
 * is registered with GameModule. A finished close event makes reLoadModules remove the presenter
 * and guest fragments and call initModules again.
 */
@file:OptIn(KoinInternalApi::class)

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
import com.obrovan.core.game.GameModule
import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import app.binding3.CardGridBinding
import gameevent.GameEventListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.R
import app.liveroom2.LiveRoomViewModel
import config.LogConfig
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import router.Router
import storage.KeyValueStore
import utils.LifecycleUtils
import app.fragment.getViewModelKeys
import app.fragment.sharedViewModelTag

class LiveRoomStageFragment : Fragment() {

    /**
     * Set once in onCreateView and never cleared here, so later onCreateView calls skip inflation
     * and setup.
     */
    private var _binding: CardGridBinding? = null
    /**
     * Throws if read before inflation; only initModules uses it, and that runs after the binding
     * exists.
     */
    private val mBinding: CardGridBinding get() = _binding!!

    // Looks the view model up in the stores of the parent fragments; if none holds it,
    // it is created in the store of the nearest BaseLiveContainerFragment.
    private val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // All four are fixed to null, so the loop below always takes the key-scan branch and
        // creation uses the default creation extras with no parameters.
        val fragment: Fragment = this
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null

        // Both debug messages are built only when LogConfig is enabled, and shown only if the Koin
        // logger is at DEBUG.
        if (LogConfig.options.enabled) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, shareViewModel:: class:${LiveRoomViewModel::class.simpleName}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LogConfig.options.enabled) {
            val logger = fragment.getKoin().logger
            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment" +
                ", targetViewModel:${LiveRoomViewModel::class.getFullName()}" +
                ", qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }

        // The search starts at the parent; this fragment's own store is never checked.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore[qualifier.value] as? LiveRoomViewModel
                if (LogConfig.options.enabled) {
                    val logger = fragment.getKoin().logger
                    val message = "${sharedViewModelTag()}, getSharedViewModel:: by qualifier:$qualifier" +
                        ", currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$viewModel"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // A null key set means nothing is found in this parent. Every key is scanned
                // without stopping, so if several entries hold a LiveRoomViewModel, the last one
                // seen wins.
                val keys = getViewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore[key as String]
                        if (LogConfig.options.enabled) {
                            val logger = fragment.getKoin().logger
                            val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment" +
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
            // Not found here: if this parent is a BaseLiveContainerFragment, the model is resolved
            // into its store with its Koin scope. The loop still steps to the next parent. Because
            // viewModel is now non-null, that iteration keeps it unless that store holds another
            // LiveRoomViewModel, then breaks.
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
            if (LogConfig.options.enabled) {
                val logger = fragment.getKoin().logger
                val message = "${sharedViewModelTag()}, getSharedViewModel:: currentFragment:$fragment" +
                    ", find the targetModel:$viewModel from $parentFragment; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no ancestor store holds the model and no ancestor is a
        // BaseLiveContainerFragment, including when there is no parent at all.
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:${LiveRoomViewModel::class.getFullName()}")
        }
        viewModel as LiveRoomViewModel
    }

    /**
     * Each child is added only when no fragment with its tag is currently added. This keeps calls
     * from reLoadModules from stacking duplicates. Each child uses its own commit, so the
     * additions run asynchronously after this method returns.
     */
    private fun initModules() {
        val fm = childFragmentManager

        val presenterForStage = fm.findFragmentByTag("LiveRoomPresenterFragment")
        if (presenterForStage == null || !presenterForStage.isAdded) {
            fm.beginTransaction()
                .add(R.id.presenter_container, LiveRoomPresenterFragment(), "LiveRoomPresenterFragment")
                .commit()
        }

        val maleSite = fm.findFragmentByTag("LiveRoomMaleFragment")
        if (maleSite == null || !maleSite.isAdded) {
            val maleFragmentForStage = LiveRoomGuestFragment.newInstance(2)
            fm.beginTransaction()
                .add(R.id.male_guest_container, maleFragmentForStage, "LiveRoomMaleFragment")
                .commit()
        }

        val femaleSite = fm.findFragmentByTag("LiveRoomFemaleFragment")
        if (femaleSite == null || !femaleSite.isAdded) {
            val femaleFragmentForStage = LiveRoomGuestFragment.newInstance(3)
            fm.beginTransaction()
                .add(R.id.female_guest_container, femaleFragmentForStage, "LiveRoomFemaleFragment")
                .commit()
        }

        val stageRewards = fm.findFragmentByTag("LiveMicRewardsFragment")
        if (stageRewards == null || !stageRewards.isAdded) {
            val stageRewardsFragment =
                Router.navigate("/live/live_mic_rewards") as? Fragment
            if (stageRewardsFragment != null) {
                fm.beginTransaction()
                    .add(R.id.mic_rewards_container, stageRewardsFragment, "LiveMicRewardsFragment")
                    .commit()
            }
        }

        // The rank entrance appears only when the stored flag is true; a missing key reads as
        // false and hides frameOne.
        val isShowRankEntrance = KeyValueStore.instance.getBoolean("key_show_rank_entrance", false)
        if (isShowRankEntrance) {
            mBinding.frameOne.visibility = View.VISIBLE
            val rankFragment = fm.findFragmentByTag("RoomDailyRankFragment")
            if (rankFragment == null || !rankFragment.isAdded) {
                fm.beginTransaction()
                    .add(R.id.daily_rank_container, RoomDailyRankFragment(), "RoomDailyRankFragment")
                    .commit()
            }
        } else {
            mBinding.frameOne.visibility = View.GONE
        }
    }

    private fun initView() {
        initModules()
        initViewModel()
    }

    /**
     * The three collectors run as siblings in the fragment's lifecycleScope, so they are tied to
     * the fragment's lifecycle rather than the view's. They are cancelled together when that scope
     * ends.
     */
    private fun initViewModel() {
        lifecycleScope.launch {
            launch {
                liveRoomViewModel.followState.collect {
                    // Null states are skipped. Each non-null state waits one second before
                    // animating, and since collect is sequential, a new state waits for the
                    // previous delay to finish. The binding is read after the delay, so a cleared
                    // binding skips the animation.
                    if (it == null) return@collect
                    delay(1000)
                    val followView = _binding?.stateContainer
                    playFollowAnimation(followView)
                }
            }

            launch {
                liveRoomViewModel.micUsers.collect {
                    // Every emitted mic user list is handed back to the view model for comparison.
                    liveRoomViewModel.compareStageMemberChanged(it)
                }
            }

            launch {
                liveRoomViewModel.gameStartLiveData.collect {
                    // Every non-null game start value registers the same lazily created listener
                    // with GameModule.
                    it ?: return@collect
                    GameModule.addGameListener(gameListener)
                }
            }
        }
    }

    private fun playFollowAnimation(view: View?) {
        // Does nothing when the view is null.
        view ?: return
        AnimationHelper.shared.play(view, 0)
    }

    /**
     * Lazy so the same listener object is passed on every registration.
     */
    private val gameListener by lazy { GameListener(this) }

    /**
     * Holds a reference to the fragment so that close events can reload its modules.
     */
    private class GameListener(val fragment: LiveRoomStageFragment) : GameEventListener {

        override fun onCloseGame(closeGameEvent: CloseGameEvent) {
            super.onCloseGame(closeGameEvent)
            // Events that arrive after the fragment is dead or detached are dropped. The reload is
            // launched in lifecycleScope so the fragment transactions run there.
            if (LifecycleUtils.isAlive(fragment) && fragment.isAdded) {
                fragment.lifecycleScope.launch {
                    if (closeGameEvent.finish) {
                        fragment.reLoadModules()
                    }
                }
            }
        }
    }

    /**
     * Removes only the presenter and both guest fragments; the mic-rewards and rank fragments
     * stay. initModules then adds back whichever tagged fragments it finds missing or not added.
     */
    private fun reLoadModules() {
        val fm = childFragmentManager
        val presenterForStage = fm.findFragmentByTag("LiveRoomPresenterFragment")
        if (presenterForStage != null && presenterForStage.isAdded) {
            fm.beginTransaction()
                .remove(presenterForStage)
                .commit()
        }

        val maleSite = fm.findFragmentByTag("LiveRoomMaleFragment")
        if (maleSite != null && maleSite.isAdded) {
            fm.beginTransaction()
                .remove(maleSite)
                .commit()
        }

        val femaleSite = fm.findFragmentByTag("LiveRoomFemaleFragment")
        if (femaleSite != null && femaleSite.isAdded) {
            fm.beginTransaction()
                .remove(femaleSite)
                .commit()
        }

        initModules()
    }

    fun getVideoItemView(position: Int): View? {
        // Position 2 gives frameFour and 3 gives frameThree. Position 1 and every other value, for
        // example 0 or 7, give frameFive. The result is null when no binding exists.
        return when (position) {
            1 -> {
                _binding?.frameFive
            }
            2 -> {
                _binding?.frameFour
            }
            3 -> {
                _binding?.frameThree
            }
            else -> {
                _binding?.frameFive
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation and initView happen only once per fragment instance. Later calls return the
        // root inflated the first time.
        if (_binding == null) {
            _binding = CardGridBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }
}
