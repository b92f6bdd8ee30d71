/*
 * Supplies the list of product modules, currently the single provider module.
 */
package purchase

import app.module.Module
import app.product.ProductModuleProvider

object ProductCatalog {
    /**
     * 所有商品模块集合
     */
    fun getProducts(): List<Module> = listOf(
        ProductModuleProvider.get()
    )
}
