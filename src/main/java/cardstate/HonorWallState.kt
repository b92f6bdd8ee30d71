package cardstate

import app.ui.model2.WeldaNexEntranceUi

/** The member card's honour wall entrances: loaded, or none to show. */
sealed class HonorWallState {
    class Loaded(val items: List<WeldaNexEntranceUi>) : HonorWallState()
    object Empty : HonorWallState()
}
