package wallet

import wallet.network.WalletApi

/**
 * Reads the wallet from the server; a failed request counts as an empty wallet.
 */
class WalletRepositoryImpl(private val api: WalletApi) : WalletRepository {

    override suspend fun getWalletBalance(): WalletBalanceState {
        val wallet = api.fetchWallet().await()?.takeIf { it.isSuccess }?.data
            ?: return WalletBalanceState(goldCount = 0, diamondCount = 0)
        return WalletBalanceState(
            goldCount = wallet.gold_count,
            diamondCount = wallet.diamond_count,
            showGoldCoinBonus = wallet.showChargeBonus(),
            beanCount = wallet.bean_count,
            showBeansSell = wallet.has_bean
        )
    }
}
