/*
 * Renders a stage-process card in a live room and keeps the room's stage info in step with stage
 * progress. Room stage info goes into AngelStageViewModel.handleAngelStageInfo, whose stageState
 * drives handleAngelProcessUiState, which sets the visibility of the open button, the container
 * and the grid and fills the grid. Process updates are merged into a new stage info value and
 * emitted back into the room flow, which starts an activity or marks it over. Positive effect ids
 * are played through the effect view model. The binding is inflated once in onCreateView, and
 * every collector and listener is attached only then.
 */
package com.ixradex.feature.live_angel7.room.stage.ui

import app.host.ui.HostAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import ui.onViewClick
import com.obrovan.core.liveroom.repo.bean.AngelStageInfo
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import databinding.CardAngelProcessBinding
import decoration.SpaceItemDecoration
import density.dp
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import logging.logger
import live.angel.model.AngelProcessBean
import live.angel.model.AngelProcessUiState
import app.player.PlayerController
import app.prilafen.stage.AngelStageViewModel
import koinscope.scopeViewModel
import com.obrovan.core.liveroom.ui.shareViewModel

class Angel7RoomProcessFragment : Fragment() {

    private var _binding: CardAngelProcessBinding? = null
    /**
     * Throws if read before onCreateView has inflated the binding, so every helper below must run
     * after inflation.
     */
    private val mBinding get() = _binding!!
    private val TAG = Angel7RoomProcessFragment::class.java.simpleName

    private val mRoomViewModel by shareViewModel<LiveRoomViewModel>()
    private val mEffectViewModel by scopeViewModel<EffectViewModel>()
    private val mViewModel by shareViewModel<AngelStageViewModel>()

    /**
     * A null or empty list returns at once, so the grid keeps showing whatever it held before.
     */
    private fun handleAngelProcessOpening(angelProcesses: List<AngelProcessBean>?) {
        if (angelProcesses.isNullOrEmpty()) return

        mBinding.processList.apply {
            // When the current adapter already has as many items as the new list, only the items
            // are swapped and the layout manager and decoration stay. For example, going from 3
            // entries to 3 reuses the adapter, while going from 2 to 3 rebuilds the grid.
            if (adapter != null && adapter?.itemCount == angelProcesses.size) {
                (adapter as? HostAdapter)?.setItems(angelProcesses)
                return
            }
            // The span count equals the item count, so all entries sit side by side in one row.
            layoutManager = GridLayoutManager(requireContext(), angelProcesses.size)
            addItemDecoration(
                SpaceItemDecoration(
                    itemSpace = -when (angelProcesses.size) {
                        2 -> 14.dp
                        3 -> 11.dp
                        else -> 8.dp
                    }, columnCount = angelProcesses.size
                )
            )
            adapter = HostAdapter(this@Angel7RoomProcessFragment, angelProcesses.toMutableList())
        }
    }

    /**
     * Success and Updated are handled identically. Loading and Empty both only remove the
     * container.
     */
    private fun handleAngelProcessUiState(state: AngelProcessUiState) {
        when (state) {
            is AngelProcessUiState.Idle -> {
                // INVISIBLE rather than GONE keeps the list's layout space while the open button
                // is shown.
                mBinding.processList.visibility = View.INVISIBLE
                mBinding.processContainer.visibility = View.VISIBLE

                mBinding.prilaFenOpenBtn.visibility = View.VISIBLE
            }

            is AngelProcessUiState.Loading -> {
                mBinding.processContainer.visibility = View.GONE
            }

            is AngelProcessUiState.Success -> {
                mBinding.prilaFenOpenBtn.visibility = View.GONE
                mBinding.processContainer.visibility = View.VISIBLE
                mBinding.processList.visibility = View.VISIBLE
                handleAngelProcessOpening(state.data.angelStageList)
            }

            is AngelProcessUiState.Updated -> {
                mBinding.prilaFenOpenBtn.visibility = View.GONE
                mBinding.processContainer.visibility = View.VISIBLE
                mBinding.processList.visibility = View.VISIBLE
                handleAngelProcessOpening(state.data.angelStageList)
            }

            is AngelProcessUiState.Empty -> {
                mBinding.processContainer.visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        mBinding.prilaFenOpenBtn.onViewClick {
            // The view model's response, not this click handler, moves the card into a new UI
            // state through stageState.
            mViewModel.switchAngelProcess(1)
        }
    }

    private fun initView() {
        // Collectors are started before the click listener. Both run from onCreateView right after
        // inflation.
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Each collect runs in its own child launch so that one suspended collection does not hold
        // back the others.
        lifecycleScope.launchWhenCreated {
            launch {
                mRoomViewModel.angelStageInfoFlow.collect {
                    if (it == null) {
                        return@collect
                    }
                    logger.e(
                        TAG,
                        "seven_angel -> initViewModel :::: angelStageInfo :: id = ${it.id}, angelStage = ${it.angelStage}, angelCountdown = ${it.angelCountdown} ,switch = ${it.switch}"
                    )
                    // Passes whether the current user is the presenter along with the info.
                    mViewModel.handleAngelStageInfo(it, mRoomViewModel.isCurrentUserPresenter())
                }


            }
            launch {
                mViewModel.stageState.collect {
                    if (it == null) {
                        return@collect
                    }
                    logger.e(TAG, "seven_angel -> initViewModel :::: angelProcessUiState ::")
                    handleAngelProcessUiState(it)
                }

            }
            launch {
                mViewModel.processFlow.collect {
                    logger.e(
                        TAG,
                        "seven_angel -> initViewModel :::: updateAngelStage :: first = ${it.id}, second = ${it.stage}, third = ${it.countdown}"
                    )
                    logger.d(
                        TAG,
                        "seven_angel -> initViewModel :::: updateAngelStage :: angelStageInfo is null = ${mRoomViewModel.angelStageInfoFlow.value == null}"
                    )
                    // If the room has no stage info yet, the process update is dropped.
                    mRoomViewModel.angelStageInfoFlow.value?.let { angelStageInfo ->
                        if (angelStageInfo.id != it.id
                            || angelStageInfo.angelStage != it.stage
                            || angelStageInfo.angelCountdown != it.countdown
                        ) {

                            // Read from the old info before the new object is built, so it drives
                            // the transition below.
                            var oldActiveStatus = angelStageInfo.activeStatus
                            // A new object is built rather than the old one being mutated. It
                            // keeps the old switch, stage list and active status and takes the new
                            // id, stage and countdown.
                            val newAngelStageInfo = AngelStageInfo().apply {
                                id = it.id
                                switch = angelStageInfo.switch
                                angelStage = it.stage
                                angelStageList = angelStageInfo.angelStageList
                                angelCountdown = it.countdown
                                activeStatus = angelStageInfo.activeStatus
                            }
                            logger.d(
                                TAG,
                                "updateAngelStage oldActiveStatus :: $oldActiveStatus ,activeId :: ${it.id} ,angelStage :: ${it.stage}"
                            )
                            // An active id with a positive stage starts the activity
                            if (oldActiveStatus == 0) {
                                // For example, with old status 0, id "a" and stage 2, the status
                                // becomes 1 and the activity starts for "a". With stage 0, the
                                // status stays 0 and nothing starts.
                                if (!it.id.isNullOrEmpty() && it.stage > 0) {
                                    logger.d(TAG, "active start :: ${it.id}")
                                    newAngelStageInfo.activeStatus = 1
                                    mRoomViewModel.startAngel7NewActive(it.id)
                                }
                            } else {
                                // A missing active id or a non-positive stage ends the activity
                                if (it.id.isNullOrEmpty() || it.stage <= 0) {
                                    logger.d(TAG, "active over :: $${it.id}")
                                    newAngelStageInfo.activeStatus = 0
                                }
                            }
                            mRoomViewModel.angelStageInfoFlow.emit(newAngelStageInfo)
                        }
                    }
                }
            }
            launch {
                mViewModel.effectIdFlow.collect {
                    logger.e(
                        TAG,
                        "seven_angel -> initViewModel :::: angelEffect :: effectId = $it"
                    )
                    // Ids of zero or below are ignored. A positive id is passed as its decimal
                    // string.
                    if (it > 0) {
                        mEffectViewModel.playEffectInit {
                            this.initData {
                                effectId = it.toString()
                            }
                            this.mode = PlayerController.PlayMode.INSERT
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated and initialised only on the first call. Later calls return the same
        // root and do not start the collectors again.
        if (_binding == null) {
            _binding = CardAngelProcessBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }
}
