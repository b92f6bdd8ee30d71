/*
 * Parcelable product record holding id, price, SKU, bonus details and optional per-product payment
 * methods, so it can be passed between Android components.
 */
package app.store2

import android.os.Parcelable
import com.pelvinix.ixradex.products.repo.bean.PayMethodV2
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductBean(
    val id: String,  // product id
    val name: String,// product name
    var price: String,
    val sku: Sku,
    var default: Boolean,
    val hot: Int = 0,// 1 is hot
    val bonusCount: Int = 0,
    val bonusIcon: String?,
    val currencyPrice: String?,
    val icon: String,// product icon
    val payMethods: List<PayMethodV2>? = null,
    val chatPropCount: Int = 0
    ) : Parcelable {

    /**
     * Only hot == 1 counts as hot; the default 0 or any other value gives false.
     */
    val isHot: Boolean
        get() = hot == 1
}
