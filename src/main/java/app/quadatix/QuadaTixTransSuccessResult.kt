package app.quadatix

/**
 * Unlike QuadaTixTransResult, there is no Loading state, only the final outcome.
 */
sealed class QuadaTixTransSuccessResult {
    class Success(val data: QuadaTixTransSuccessUi) : QuadaTixTransSuccessResult()
    class Error(val message: String) : QuadaTixTransSuccessResult()
}
