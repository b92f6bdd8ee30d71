/*
 * Streams observeBlindBoxGifts into a BlindBoxCollector, suspending until that flow completes.
 */
package quadelio.viewmodel

internal class BlindBoxLoadLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        viewModel.repository.observeBlindBoxGifts().collect(BlindBoxCollector(viewModel))
    }
}
