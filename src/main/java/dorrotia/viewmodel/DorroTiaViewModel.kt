/*
 * Turns upgrade messages from the repository's control stream into EffectData values and emits
 * them on uiState for the UI to collect. Collection starts in init on the Default dispatcher
 * inside viewModelScope, so it runs for the life of the view model and stops when it is cleared.
 * truncateText is a separate helper that shortens display strings.
 */
package dorrotia.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrovan.core.liveroom.repo.bean.LiveDorroTiaUpgradeMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import live.dorrotia.repo.DorroTiaMsgRepo
import friendlevelbean.EffectData

class DorroTiaViewModel(private val repo: DorroTiaMsgRepo): ViewModel() {
    /**
     * Created with no replay and no buffer, so an effect emitted while nothing collects is
     * dropped, and emit suspends until every current collector has taken the value.
     */
    val uiState: MutableSharedFlow<EffectData> = MutableSharedFlow()

    init {
        viewModelScope.launch {
            launch(Dispatchers.Default) {
                repo.observeControlMsg().collect { msg ->
                    if (msg is LiveDorroTiaUpgradeMsg){
                        val effect = EffectData(
                            msg.effectId,
                            msg.content,
                            msg.targetAvatar,
                            msg.targetNickname,
                            msg.memberAvatar,
                            msg.memberNickname
                        )
                        uiState.emit(effect)
                    }
                }
            }
        }
    }

    /**
     * A null text counts as empty, and the result can be one character longer than length because
     * of the ellipsis: "abcdef" with 4 gives "abcd…", while "abc" with 4 is returned unchanged.
     */
    fun truncateText(text: String?, length: Int): String {
        val safeText = text ?: ""
        return if (safeText.length > length) {
            safeText.substring(0, length) + "…"
        } else {
            safeText
        }
    }
}
