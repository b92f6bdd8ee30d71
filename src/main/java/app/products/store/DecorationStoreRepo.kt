/*
 * Defines the decoration store operations: listing tabs, loading one category's items as a state,
 * and sending a product, which reports success as a Boolean.
 */
package app.products.store

import app.quadatix.DecorationTabUi
import app.store2.DecorationStoreState

interface DecorationStoreRepo {

    suspend fun getStoreCategories(): List<DecorationTabUi>

    suspend fun getStoreListData(categoryId: String?): DecorationStoreState

    suspend fun sendDecorationProduct(
        low_product_id: String?,
        buy_days: Int,
        send_count: Int
    ): Boolean
}
