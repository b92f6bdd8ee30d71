/*
 * Reads the current gift scene state and passes it to the repository's cancelGiftBag.
 */
package quadelio.viewmodel

internal class GiftBagRefreshLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        val sceneState = viewModel.getGiftSceneState().value
        viewModel.repository.cancelGiftBag(sceneState)
    }
}
