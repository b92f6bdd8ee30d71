/*
 * Turns live-room control messages into effect data for display. A background collector reads the
 * repo's message stream, keeps wealth-level messages that carry an effect URL and befriend
 * messages with a positive effect id, and passes each to handleEffectMessage. That method maps the
 * message to WealthLevelEffectData on the view model's scope and emits it to effectFlow, which is
 * the only output observers collect.
 */
package app.live.level

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.BeFriendEffectMsg
import com.obrovan.core.liveroom.repo.bean.WealthLevelEffectMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import live.level.repo.LevelEffectRepo
import live.level.model.WealthLevelEffectData

class LevelEffectViewModel(private val repo: LevelEffectRepo) : ViewModel() {
    private val tag = LevelEffectViewModel::class.java.simpleName
    /**
     * With no replay or buffer, emit waits for every current collector, and an item emitted while
     * no one is collecting is lost.
     */
    private val _effectFlow = MutableSharedFlow<WealthLevelEffectData>()
    val effectFlow: Flow<WealthLevelEffectData> = _effectFlow
    init {
        viewModelScope.launch {
            // Runs as a child of viewModelScope on Dispatchers.Default, so collection stops when
            // the ViewModel is cleared.
            launch(Dispatchers.Default) {
                repo.controlMsgs().collect {
                    if (it is WealthLevelEffectMsg) {
                        if (it.effectUrl != null) {
                            handleEffectMessage(it)
                        }
                    } else if (it is BeFriendEffectMsg) {
        if (it.effectId > 0) {
                            handleEffectMessage(it)
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    private fun handleEffectMessage(msg: AbsControlMsg) {
        viewModelScope.launch {
            if (msg is WealthLevelEffectMsg) {
                // isPng is set when effectUrl ends in .jpg or .png, ignoring case: "x/a.PNG" gives
                // true, "x/a.webp" gives false.
                val data = WealthLevelEffectData(
                    avatar = msg.avatar,
                    nickname = msg.nickname,
                    content = msg.content,
                    bgUrl = msg.contentBg,
                    levelIconUrl = msg.levelIcon,
                    effectUrl = msg.effectUrl,
                    isPng = msg.effectUrl?.endsWith(".jpg", true) == true || msg.effectUrl?.endsWith(".png", true) == true
                )
                _effectFlow.emit(data)
            } else if (msg is BeFriendEffectMsg) {
                // Befriend effects fix effectLevel at 2 and pass no avatar, nickname or effect
                // URL.
                val data = WealthLevelEffectData(
                    content = msg.content,
                    bgUrl = msg.contentBg,
                    effectLevel = 2,
                    effectId = msg.effectId,
                    effectDuration = msg.effectDuration,
                    leftMember = msg.leftMember,
                    rightMember = msg.rightMember
                )
                _effectFlow.emit(data)
            }
        }
    }
}
