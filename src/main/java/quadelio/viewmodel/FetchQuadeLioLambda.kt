package quadelio.viewmodel

internal class FetchQuadeLioLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        // Suspends until the repository flow completes; QuadeLioEmitter handles each response.
        viewModel.repository.fetchQuadeLio().collect(QuadeLioEmitter(viewModel))
    }
}
