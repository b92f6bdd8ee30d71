package app.state2

/** The outcome of sharing the UGC card: sending, shared, or refused with the server's message. */
sealed class UGCShareResult {
    data object Loading : UGCShareResult()
    data object ShareSuccess : UGCShareResult()
    data class ShareFailure(val message: String) : UGCShareResult()
}
