/*
 * Holds the result of looking up a transfer recipient; on success, search() combines the found
 * member with an amount and notes from the caller.
 */
package app.quadatix

sealed class QuadaTixTransSearchState {

    class Error(val message: String) : QuadaTixTransSearchState()
    class Success(
        val data: QuadaTixTransSearchData
    ) : QuadaTixTransSearchState() {

        /**
         * This never fails: it always returns QuadaTixTransResult.Success carrying the recipient
         * fields and the given amount and notes unchanged.
         */
        suspend fun search(amount: Long, notes: String?): QuadaTixTransResult {
            val searchUi = QuadaTixTransSearchUi(
                id = data.id,
                memberId = data.memberId,
                nickname = data.nickname,
                avatarUrl = data.avatarUrl,
                amount = amount,
                notes = notes
            )
            return QuadaTixTransResult.Success(searchUi)

        }
    }
}
