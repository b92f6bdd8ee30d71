/*
 * Immutable snapshot of gold, diamond and bean counts plus two display flags.
 */
package wallet

data class WalletBalanceState(
    val goldCount: Long,
    val diamondCount: Long,
    val showGoldCoinBonus: Boolean = false,
    val beanCount: Long = 0,
    val showBeansSell: Boolean = false
)
