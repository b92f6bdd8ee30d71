package effectstate

import app.effect.EffectComponentRequest
import app.effect.SidebarEffectRequest

/** What a room's effect layer is asked to play: nothing yet, a centred component, or a sidebar effect. */
sealed class EffectUiState {
    object Idle : EffectUiState()

    // Plain classes: two requests of one anchor are equal, and a state flow keeps only one of two equal states.
    class PlayComponent(val request: EffectComponentRequest) : EffectUiState()

    class PlaySidebar(val request: SidebarEffectRequest) : EffectUiState()
}
