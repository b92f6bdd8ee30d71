package app.model

/** A member's honour wall entrance fetch: its items, or the error message. */
sealed class MemberInfoFetchResult {
    data class Success(val data: List<WeldaNexItem>) : MemberInfoFetchResult()

    data class Error(val message: String) : MemberInfoFetchResult()
}
