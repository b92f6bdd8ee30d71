/*
 * Immutable wallet screen state holding gold, diamond and bean balances, plus two display toggles
 * that default to off.
 */
package app.wallet

data class WalletUiState(
    val goldCount: Long,
    val diamondCount: Long,
    val showGoldCoinBonus: Boolean = false,
    val beanCount: Long = 0,
    val showBeansSell: Boolean = false
)
