/*
 * Turns control messages and angel stage info into flows that a screen collects. Control messages
 * collected in init go through handleMessage, which drops stale timestamps and emits member
 * counts, phase updates, effect ids and a settle delay. handleAngelStageInfo builds the stage list
 * UI into _stageState. setAngelProcessDuration and switchAngelProcess read the Success value of
 * that state to query the repo. effectId links a switch call to the next phase message, so the
 * same effect is not emitted twice.
 */
package app.prilafen.stage

import VB.b0_2
import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.repo.ControlMsgSource
import app.live.stage.StageLogHolder
import app.res.AngelStageRes
import app.text.StringUtils
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.AngelStageInfo
import com.obrovan.core.liveroom.repo.bean.RoomTopOffMicMembers
import com.obrovan.core.liveroom.repo.bean.UpdateAngelPhaseMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import live.angel.model.AngelPhaseUpdate
import live.angel.model.AngelProcessBean
import live.angel.model.AngelProcessUiState
import live.angel.model.SwitchAngelProcessData as ISwitchStageData
import live.angel.model.PrilaFenProcessUi
import live.angel7.repo.StageInfoRepo

class AngelStageViewModel(
    private val mControlRepo: ControlMsgSource,
    private val mAngelProcessRepo: StageInfoRepo
) : ViewModel() {
    private val tag = AngelStageViewModel::class.java.simpleName

    /**
     * These SharedFlows have no replay, so a value emitted while nothing collects is dropped
     * rather than stored.
     */
    private val _memberCountFlow = MutableSharedFlow<Int>()
    val memberCountFlow: Flow<Int> = _memberCountFlow

    /**
     * The StateFlow keeps the latest UI state, which the repo-calling methods below read back
     * through its value.
     */
    private val _stageState = MutableStateFlow<AngelProcessUiState?>(null)
    val stageState: Flow<AngelProcessUiState?> = _stageState

    // 七天天使阶段变化
    private val _processFlow = MutableSharedFlow<AngelPhaseUpdate>()
    val processFlow: Flow<AngelPhaseUpdate> = _processFlow

    private val _settleDelayFlow = MutableSharedFlow<Long>()
    val settleDelayFlow: SharedFlow<Long> = _settleDelayFlow

    private val _effectIdFlow = MutableSharedFlow<Int>()
    val effectIdFlow: Flow<Int> = _effectIdFlow

    private val _loadingFlow = MutableSharedFlow<Boolean>()
    val loadingFlow: Flow<Boolean> = _loadingFlow

    /**
     * These hold the timestamps of the last accepted messages of each kind; older messages are
     * ignored.
     */
    private var memberTimestamp = 0L
    private var phaseTimestamp = 0L

    // 切换阶段返回的效果id，处理阶段消息后重置
    private var effectId = 0

    init {
        viewModelScope.launch {
            // The collection lives as long as viewModelScope, and handleMessage suspends on each
            // emit, so messages are handled one at a time in order.
            mControlRepo.observeControlMsg().collect { handleMessage(it) }
        }
    }

    private suspend fun handleMessage(msg: AbsControlMsg) {
        when (msg) {
            is RoomTopOffMicMembers -> {
                // An equal timestamp is still accepted: with memberTimestamp 100, a message
                // stamped 100 emits.
                if (msg.timestamp < memberTimestamp) return
                memberTimestamp = msg.timestamp
                _memberCountFlow.emit(msg.memberCount)
            }

            is UpdateAngelPhaseMsg -> {
                // A rejected phase message also clears effectId, so an effect stored by a switch
                // cannot suppress a later effect.
                if (msg.timestamp <= 0 || msg.timestamp < phaseTimestamp) {
                    effectId = 0
                    return
                }
                phaseTimestamp = msg.timestamp
                _processFlow.emit(AngelPhaseUpdate(msg.id, msg.angelStage, msg.countdown))

                val e = msg.angelEffectId
                // With effectId 7 stored by switchAngelProcess, a message carrying effect 7 is not
                // re-emitted because the switch already emitted it, while effect 8 is emitted.
                val hasEffect = e > 0 && e != effectId
                if (hasEffect) _effectIdFlow.emit(e)
                // A zero or negative stage, or a missing id, counts as the first stage; only then
                // is a settle delay sent: 5000 when an effect was just emitted, 0 without one, and
                // -1 when needPopSettle is not 1.
                val isFirstStage = msg.angelStage <= 0 || msg.id.isNullOrEmpty()
                if (isFirstStage) {
                    if (msg.needPopSettle == 1) {
                        _settleDelayFlow.emit(if (hasEffect) 5000L else 0L)
                    } else {
                        _settleDelayFlow.emit(-1L)
                    }
                }

                // The stored id applies to one accepted phase message only.
                effectId = 0
            }
        }
    }

    fun handleAngelStageInfo(info: AngelStageInfo, isBlock: Boolean) {
        viewModelScope.launch(b0_2.b()) {
            StageLogHolder.logger.logInfo(
                tag,
                "seven_angel -> handleAngelStageInfo :: id = ${info.id}, angelStage = ${info.angelStage}, angelCountdown = ${info.angelCountdown}, angelStageList size = ${info.angelStageList?.size}"
            )
            // Any switch value other than 1 shows the empty state.
            if (info.switch != 1) {
                _stageState.emit(AngelProcessUiState.Empty)
                return@launch
            }
            val stageList = info.angelStageList

            // 没有当前阶段或阶段列表为空
            val isMatch = info.angelStage == 0 || stageList.isNullOrEmpty()
            // With no current stage or no stages, isBlock chooses Idle, otherwise Loading.
            if (isMatch) {
                _stageState.emit(if (isBlock) AngelProcessUiState.Idle else AngelProcessUiState.Loading)
                return@launch
            }

            val ui = stageList?.mapIndexed { index, stage ->
                val isSelected = stage.stage == info.angelStage
                // The branch order matters: with two stages, index 1 is lastIndex and gets the
                // last background, and with one stage, index 0 gets the first background. Indexes
                // past 2 that are not last reuse the second background.
                val normalBg = when (index) {
                    0 -> AngelStageRes.firstNormalBg  // 第一个未选中背景
                    stageList.lastIndex -> AngelStageRes.lastNormalBg  // 最后一个未选中背景
                    1 -> AngelStageRes.secondNormalBg
                    2 -> AngelStageRes.thirdNormalBg
                    else -> AngelStageRes.secondNormalBg
                }

                val selectedBg = when (index) {
                    0 -> AngelStageRes.firstSelectedBg  // 第一个选中背景
                    stageList.lastIndex -> AngelStageRes.lastSelectedBg  // 最后一个选中背景
                    1 -> AngelStageRes.secondSelectedBg
                    2 -> AngelStageRes.thirdSelectedBg
                    else -> AngelStageRes.secondSelectedBg
                }

                AngelProcessBean(
                    stage = stage.stage,
                    desc = stage.desc,
                    timestamp = if (isSelected) info.angelCountdown else 0,  // 只有选中项有倒计时
                    isSelected = isSelected,
                    selectedBgRes = selectedBg,
                    normalBgRes = normalBg,
                    selectedTextColor = Color.parseColor("#69FFFFFF"),  // 选中项边框颜色（半透明白色）
                    normalTextColor = Color.parseColor("#FFFFFF")   // 未选中项边框颜色（白色）
                )
            }
            val liveUi = PrilaFenProcessUi(info.id, info.angelStage, ui)
            // Only a Success state is read by setAngelProcessDuration and switchAngelProcess, so
            // after Updated they find no data.
            _stageState.emit(
                if (isBlock) AngelProcessUiState.Success(liveUi)
                else AngelProcessUiState.Updated(liveUi)
            )
        }
    }

    /**
     * 获取某个阶段的时间
     */
    fun setAngelProcessDuration(liveId: Int) {
        viewModelScope.launch(b0_2.b()) {
            val data = (_stageState.value as? AngelProcessUiState.Success)?.data
            StageLogHolder.logger.logDebug(
                tag,
                "seven_angel -> setAngelProcessDuration :: id = ${data?.id}"
            )
            // Without a stage id there is nothing to query.
            if (StringUtils.isBlankOrNull(data?.id)) {
                return@launch
            }
            val res = mAngelProcessRepo.getHostInfo(
                data?.id, liveId
            ) ?: return@launch
            StageLogHolder.logger.logVerbose(
                tag, "seven_angel -> setAngelProcessDuration :: countdown = ${res.countdown}"
            )
            // The state is read again after the suspending repo call because it may have changed
            // meanwhile.
            val cur = (_stageState.value as? AngelProcessUiState.Success)?.data ?: return@launch
            StageLogHolder.logger.logVerbose(
                tag,
                "seven_angel -> setAngelProcessDuration :: id = ${cur.id}, angelStage = ${cur.angelStage}"
            )
            _processFlow.emit(AngelPhaseUpdate(cur.id, cur.angelStage, res.countdown))
            _loadingFlow.emit(true)
        }
    }

    /**
     * 切换阶段
     */
    fun switchAngelProcess(type: Int) {
        // effectId is cleared before the request so that a phase message handled during the call
        // is not compared with an earlier switch's id.
        effectId = 0
        viewModelScope.launch(b0_2.b()) {
            // The id is null when the state is not Success; a null result ends the call without
            // emitting.
            val info: ISwitchStageData = mAngelProcessRepo.getHostStatus(
                (_stageState.value as? AngelProcessUiState.Success)?.data?.id, type
            ) ?: return@launch
            StageLogHolder.logger.logVerbose(
                tag,
                "seven_angel -> switchAngelProcess :: id = ${info.id}, angelStage = ${info.angelStage}"
            )
            // Storing the id lets handleMessage skip the matching effect when the phase message
            // arrives.
            effectId = info.effectId
            val old = (_stageState.value as? AngelProcessUiState.Success)?.data
            val stageList = old?.angelStageList
            // 如果阶段ID是非法值并且阶段列表非空，就走本地计算
            if ((info.angelStage < 0 && !stageList.isNullOrEmpty())) {
                val curAngelStage = old?.angelStage ?: 0
                var nextStage = 0
                // Type 2 leaves nextStage at 0.
                if (type != 2) {
                    val process = curAngelStage
                    // 一开始没有阶段 选中列表第一个
                    if (process == 0) {
                        nextStage = stageList.firstOrNull()?.stage ?: 0
                    } else {  // 取当前阶段的下一个阶段
                        val inx =
                            stageList.indexOfFirst { item -> item.stage == curAngelStage }
                        // For stages [1, 2, 3], current 2 gives index 1 and next 3. Current 3 is
                        // at lastIndex and leaves 0, and a stage missing from the list gives -1,
                        // which also leaves 0.
                        if (inx in 0 ..<stageList.lastIndex) {
                            nextStage = stageList.getOrNull(inx + 1)?.stage ?: 0
                        }
                    }
                }
                _processFlow.emit(AngelPhaseUpdate(info.id, nextStage, 0))
            } else {
                _processFlow.emit(AngelPhaseUpdate(info.id, info.angelStage, 0))
            }
            _loadingFlow.emit(true)
            // The effect is emitted after the phase and loading events.
            if (info.effectId > 0) {
                _effectIdFlow.emit(info.effectId)
            }
        }
    }
}
