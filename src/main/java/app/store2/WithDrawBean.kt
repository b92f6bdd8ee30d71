/*
 * Withdrawal display data: title, rate and description text, plus a host flag.
 */
package app.store2

data class WithDrawBean(
    val title: String,
    val withDrawRate: String,
    val withDrawDesc: String,
    val isHost: Boolean,
)
