/*
 * Adds no logic; it only delegates to callUpdateGiftList.
 */
package quadelio.viewmodel

internal class GiftListRefreshLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        viewModel.callUpdateGiftList()
    }
}
