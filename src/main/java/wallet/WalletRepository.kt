package wallet

/**
 * The member's wallet: gold, diamonds and gold beans, and whether the gold bonus and the bean
 * sale show.
 */
interface WalletRepository {
    suspend fun getWalletBalance(): WalletBalanceState
}
