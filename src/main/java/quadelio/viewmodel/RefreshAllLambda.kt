package quadelio.viewmodel

internal class RefreshAllLambda(private val viewModel: LiveQuadeLioViewModel) {
    suspend operator fun invoke() {
        // Hands the full reload to the view model's loadQuadeLioData.
        viewModel.loadQuadeLioData()
    }
}
