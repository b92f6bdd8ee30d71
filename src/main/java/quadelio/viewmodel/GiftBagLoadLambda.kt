/*
 * Collects fetchGiftBags through a GiftBagCollector, suspending until the flow completes.
 */
package quadelio.viewmodel

internal class GiftBagLoadLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        viewModel.repository.fetchGiftBags().collect(GiftBagCollector(viewModel))
    }
}
