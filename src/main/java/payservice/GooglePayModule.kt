package payservice

import app.billing.QueryProductParam
import app.pay.callback.ProductListCallback

/** The Google Play module: it also answers product queries from the store. */
interface GooglePayModule : PayService {
    fun getProductsList(param: QueryProductParam, callback: ProductListCallback)
}
