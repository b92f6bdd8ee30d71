/*
 * Calls removeGiftBag with the current scene state and the first selected member's id.
 */
package quadelio.viewmodel

internal class GiftListLoadLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        quadeLioFeature.v(viewModel.TAG, "getGiftList :: repo.getQuadeLioList")
        val sceneState = viewModel.getGiftSceneState().value
        val panelMember = viewModel.selectedMembers.value.firstOrNull()
        viewModel.repository.removeGiftBag(
            sceneState, panelMember?.id ?: ""
        )
    }
}
