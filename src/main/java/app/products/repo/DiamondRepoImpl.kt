/*
 * Implements DiamondRepo over BeanApi, calling execute() on each request inside the suspend
 * functions and turning the responses into state values. getDiamonds maps the product list for the
 * "exchange" scene into DiamondBean entries. exchangeDiamonds sends only the chosen bean's id.
 * getWithDrawState reports withdrawal info only when the server marks it open.
 */
package app.products.repo

import app.store2.DiamondBean
import app.store2.DiamondState
import app.store2.PaymentState
import app.store2.Sku
import app.store2.WithDrawBean
import app.store2.WithDrawState
import com.pelvinix.ixradex.products.repo.bean.ExchangeGoldRequest
import products.datasource.BeanApi
import purchase.PurchaseFeature

class DiamondRepoImpl(private val dataSource: BeanApi) : DiamondRepo {

    private val tag: String = DiamondRepoImpl::class.java.simpleName

    override suspend fun getDiamonds(): DiamondState {
        val resp = dataSource.fetchProductList(scene = "exchange", category = null).execute()
        // Requires both success and non-null data, so a success with null data becomes
        // DiamondError. Non-null data with null products yields an empty list.
        return if (resp?.isSuccess() == true && resp.data() != null) {
            val list = resp.data()?.products?.map { product ->
                DiamondBean(
                    id = product.id ?: "",
                    name = product.name ?: "",
                    price = product.price ?: "",
                    sku = Sku(product.sku_type, product.sku_count)
                )
            } ?: emptyList()
            DiamondState.DiamondList(list)
        } else {
            DiamondState.DiamondError(resp?.message() ?: "")
        }
    }

    override suspend fun exchangeDiamonds(diamond: DiamondBean): PaymentState {
        val resp = dataSource.exchangeGold(body = ExchangeGoldRequest(diamond.id)).execute()
        // Code 400002 is split out as PaymentFailure. Any other failure, including a null
        // response, becomes PaymentError, and success carries no payload.
        return if (resp?.isSuccessful() == true) PaymentState.PaymentEmpty
        else if (resp?.code == 400002) PaymentState.PaymentFailure(resp.message() ?: "")
        else PaymentState.PaymentError(resp?.message() ?: "")
    }

    override suspend fun getWithDrawState(): WithDrawState {
        val resp = dataSource.getWithdrawInfo().execute()
        // Logs the raw response before branching, so null and failed responses are recorded too.
        PurchaseFeature.purchaseFeature.logVerbose(tag, "getWithDrawState :: resp = $resp")
        return if (resp?.isSuccessful() == true) {
            val result = resp.data()
            // A closed flag, null data and a failed request all collapse to Empty, so callers
            // cannot tell them apart.
            if (result != null && result.is_open) {
                WithDrawState.Loaded(
                    data = WithDrawBean(
                        title = result.exchange_title ?: "",
                        withDrawRate = result.exchange_info ?: "",
                        withDrawDesc = result.tip ?: "",
                        isHost = result.is_host
                    )
                )
            } else {
                WithDrawState.Empty
            }
        } else {
            WithDrawState.Empty
        }
    }
}
