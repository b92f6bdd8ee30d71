/*
 * Registers the purchase, store, exchange and record screens in one RouteTable with priority -1,
 * holding twelve routes and five injection entries. Every route except DecorationStoreDialog is
 * typed ACTIVITY. Gold bean selling has two routes side by side. Among the quadatix package
 * classes, only the order detail and sellers screens have injection entries.
 * ConsumeRecordActivity, PurchaseGoldActivity and PurchaseGoldCoinBottomDialog also have
 * injections, while the store, exchange, image, sell and SVIP classes do not.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.pelvinix.ixradex.products.purchase.exchange.ExchangeDiamondsActivity
import com.pelvinix.ixradex.products.purchase.quadatix.GoldBeanImageActivity
import com.pelvinix.ixradex.products.purchase.quadatix.QuadaTixOrderDetailActivity
import com.pelvinix.ixradex.products.purchase.quadatix.QuadaTixOrderDetailActivityInjection
import com.pelvinix.ixradex.products.purchase.quadatix.QuadaTixSellActivity
import com.pelvinix.ixradex.products.purchase.quadatix.QuadaTixSellActivity2
import com.pelvinix.ixradex.products.purchase.quadatix.QuadaTixSellersActivity
import com.pelvinix.ixradex.products.purchase.quadatix.QuadaTixSellersActivityInjection
import com.pelvinix.ixradex.products.purchase.goldcoin.PurchaseGoldActivity
import com.pelvinix.ixradex.products.purchase.goldcoin.PurchaseGoldActivityInjection
import com.pelvinix.ixradex.products.purchase.goldcoin.PurchaseGoldCoinBottomDialog
import com.pelvinix.ixradex.products.purchase.goldcoin.PurchaseGoldCoinBottomDialogInjection
import com.pelvinix.ixradex.products.purchase.store.DecorationStoreActivity
import com.pelvinix.ixradex.products.purchase.store.DecorationStoreDialog
import com.pelvinix.ixradex.products.purchase.vip.SvipCenterActivity
import com.pelvinix.ixradex.products.records.ConsumeRecordActivity
import com.pelvinix.ixradex.products.records.ConsumeRecordActivityInjection

@Keep
class ProductsPurchaseModule : Module {
    /**
     * A new table is built on each call. Adding a screen takes one put in routes and, if the class
     * has an Injection companion, one more put in injections.
     */
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                // This path uses the singular /feature/product/ segment, while every other route
                // here uses /feature/products/. Lookups must use the string exactly as written.
                put("/feature/product/consume_record_activity", RouteInfo(
                    "/feature/product/consume_record_activity",
                    ComponentType.ACTIVITY,
                    ConsumeRecordActivity::class.java,
                ))
                put("/feature/products/decoration_store", RouteInfo(
                    "/feature/products/decoration_store",
                    ComponentType.ACTIVITY,
                    DecorationStoreActivity::class.java,
                ))
                // The decoration store has two routes, an ACTIVITY and a FRAGMENT-typed dialog,
                // backed by different classes. Neither class has an injection entry.
                put("/feature/products/decoration_store_dialog", RouteInfo(
                    "/feature/products/decoration_store_dialog",
                    ComponentType.FRAGMENT,
                    DecorationStoreDialog::class.java,
                ))
                put("/feature/products/exchange_diamond", RouteInfo(
                    "/feature/products/exchange_diamond",
                    ComponentType.ACTIVITY,
                    ExchangeDiamondsActivity::class.java,
                ))
                put("/feature/products/gold_bean_image", RouteInfo(
                    "/feature/products/gold_bean_image",
                    ComponentType.ACTIVITY,
                    GoldBeanImageActivity::class.java,
                ))
                // The path reads gold_beans_oder_detail while the class is
                // QuadaTixOrderDetailActivity, so the path has to be matched exactly as spelled
                // here.
                put("/feature/products/gold_beans_oder_detail", RouteInfo(
                    "/feature/products/gold_beans_oder_detail",
                    ComponentType.ACTIVITY,
                    QuadaTixOrderDetailActivity::class.java,
                ))
                put("/feature/products/gold_beans_sell", RouteInfo(
                    "/feature/products/gold_beans_sell",
                    ComponentType.ACTIVITY,
                    QuadaTixSellActivity::class.java,
                ))
                // The v2 path maps to QuadaTixSellActivity2, while
                // "/feature/products/gold_beans_sell" still maps to QuadaTixSellActivity, so both
                // stay reachable.
                put("/feature/products/gold_beans_sell_v2", RouteInfo(
                    "/feature/products/gold_beans_sell_v2",
                    ComponentType.ACTIVITY,
                    QuadaTixSellActivity2::class.java,
                ))
                put("/feature/products/gold_beans_sellers", RouteInfo(
                    "/feature/products/gold_beans_sellers",
                    ComponentType.ACTIVITY,
                    QuadaTixSellersActivity::class.java,
                ))
                put("/feature/products/purchase_gold", RouteInfo(
                    "/feature/products/purchase_gold",
                    ComponentType.ACTIVITY,
                    PurchaseGoldActivity::class.java,
                ))
                // The dialog path and /feature/products/purchase_gold go to different classes, and
                // each class has its own Injection class registered below.
                put("/feature/products/purchase_gold_dialog", RouteInfo(
                    "/feature/products/purchase_gold_dialog",
                    ComponentType.ACTIVITY,
                    PurchaseGoldCoinBottomDialog::class.java,
                ))
                // SvipCenterActivity is reached only through this path in the table and has no
                // injection entry.
                put("/feature/products/svip_center", RouteInfo(
                    "/feature/products/svip_center",
                    ComponentType.ACTIVITY,
                    SvipCenterActivity::class.java,
                ))
            }
            table.injections.apply {
                // Keys follow the classes' packages (quadatix, goldcoin, records). Keep each key
                // identical to the fully qualified name of the class beside it.
                put("com.pelvinix.ixradex.products.purchase.quadatix.QuadaTixOrderDetailActivity", InjectionInfo(
                    QuadaTixOrderDetailActivity::class.java,
                    QuadaTixOrderDetailActivityInjection::class.java,
                ))
                put("com.pelvinix.ixradex.products.purchase.quadatix.QuadaTixSellersActivity", InjectionInfo(
                    QuadaTixSellersActivity::class.java,
                    QuadaTixSellersActivityInjection::class.java,
                ))
                put("com.pelvinix.ixradex.products.purchase.goldcoin.PurchaseGoldActivity", InjectionInfo(
                    PurchaseGoldActivity::class.java,
                    PurchaseGoldActivityInjection::class.java,
                ))
                put("com.pelvinix.ixradex.products.purchase.goldcoin.PurchaseGoldCoinBottomDialog", InjectionInfo(
                    PurchaseGoldCoinBottomDialog::class.java,
                    PurchaseGoldCoinBottomDialogInjection::class.java,
                ))
                // ConsumeRecordActivity is under products.records rather than products.purchase,
                // so its key differs from the others in that segment.
                put("com.pelvinix.ixradex.products.records.ConsumeRecordActivity", InjectionInfo(
                    ConsumeRecordActivity::class.java,
                    ConsumeRecordActivityInjection::class.java,
                ))
            }
            return table
        }
}
