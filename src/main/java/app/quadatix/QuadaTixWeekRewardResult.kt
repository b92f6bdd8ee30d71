/*
 * Result of loading weekly reward data: the data or an error message.
 */
package app.quadatix

sealed class QuadaTixWeekRewardResult {
    class Success(val data: QuadaTixWeekRewardData) : QuadaTixWeekRewardResult()
    class Error(val message: String) : QuadaTixWeekRewardResult()
}
