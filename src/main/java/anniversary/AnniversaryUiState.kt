package anniversary

/** The room's anniversary card: None, or the card's page at url. */
sealed class AnniversaryUiState {
    object None : AnniversaryUiState()
    data class Url(val url: String) : AnniversaryUiState()
}
