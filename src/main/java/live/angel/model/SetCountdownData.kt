/*
 * Wraps a single countdown value, which defaults to zero.
 */
package live.angel.model

data class SetCountdownData(
    val countdown: Long = 0
)
