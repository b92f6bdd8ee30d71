/*
 * Retrofit GET of asset/v1/wallet, returning WalletDataBean wrapped in e_2.
 */
package wallet.network

import Zq.e_2
import com.ixradex.data.wallet.bean.WalletDataBean
import retrofit2.http.GET

/**
 * 钱包相关 Api
 */
interface WalletApi {
    @GET("asset/v1/wallet")
    fun fetchWallet(): e_2<WalletDataBean>
}
