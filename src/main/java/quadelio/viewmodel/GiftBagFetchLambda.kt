/*
 * Reads the current gift scene state once and passes it to requestGiftBagRefresh.
 */
package quadelio.viewmodel

internal class GiftBagFetchLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        val sceneState = viewModel.getGiftSceneState().value
        viewModel.repository.requestGiftBagRefresh(sceneState)
    }
}
