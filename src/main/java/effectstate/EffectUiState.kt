package effectstate

import app.effect.EffectComponentRequest
import app.effect.SidebarEffectRequest

/** What a room's effect layer is asked to play: nothing yet, a centred component, or a sidebar effect. */
sealed class EffectUiState {
    object Idle : EffectUiState()

    data class PlayComponent(val request: EffectComponentRequest) : EffectUiState()

    data class PlaySidebar(val request: SidebarEffectRequest) : EffectUiState()
}
