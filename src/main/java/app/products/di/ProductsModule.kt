/*
 * Declares the Koin module of the purchase and records part. Four API interfaces are made once
 * through ApiClient and shared as singletons; the repositories and data source are singletons
 * built over them, and each view model is made per request from those singletons plus any
 * parameters the screen passes. Each get() is resolved by the constructor parameter's type, so a
 * binding must exist for every type asked for.
 */
package app.products.di

import app.products.repo.ConsumeRecordRepo
import app.products.repo.ConsumeRecordRepoImpl
import app.products.repo.DiamondRepo
import app.products.repo.DiamondRepoImpl
import app.products.repo.PayRepo
import app.products.repo.ProductRepoImpl
import app.products.repo.RechargeRecordRepoImpl
import app.products.repo.TaskRepo
import app.products.store.DecorationStoreRepo
import app.products.store.DecorationStoreRepoImpl
import app.store.DecorationStoreViewModel
import app.svip.SvipViewModel
import consume.ConsumeType
import consumerecord.ConsumeRecordViewModel
import consumerecord.RechargeRecordViewModel
import consumerecord.ReportItem
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import products.datasource.AssetApi
import products.datasource.BeanApi
import products.datasource.DecorationStoreApi
import products.datasource.PayDataSource
import products.datasource.PayDataSourceImpl
import purchase.goldcoin.PurchaseGoldViewModel
import quadatix.BeansOrderDetailViewModel
import quadatix.QuadaTixSellViewModel
import quadatix.QuadaTixSellViewModel2
import quadatix.QuadaTixSellersViewModel
import quadatix.sell.GoldBeanOrderApi
import quadatix.sell.QuadaTixSellRepoImpl
import wallet.WalletRepository
import wallet.WalletRepositoryImpl
import wallet.network.WalletApi

/** The purchase and records part: its APIs and the repositories its screens ask Koin for. */
object ProductsModule {
    val module = module {
        single { ApiClient.create(AssetApi::class.java) }
        single { ApiClient.create(WalletApi::class.java) }
        single { ApiClient.create(BeanApi::class.java) }
        single { ApiClient.create(DecorationStoreApi::class.java) }
        single<DiamondRepo> { DiamondRepoImpl(get()) }
        single<TaskRepo> { RechargeRecordRepoImpl(get()) }
        single<ConsumeRecordRepo> { ConsumeRecordRepoImpl(get()) }
        single<WalletRepository> { WalletRepositoryImpl(get()) }
        single<PayDataSource> { PayDataSourceImpl() }
        single<PayRepo> { ProductRepoImpl(get(), get()) }
        // GoldBeanOrderApi is bound to a repository implementation rather than an ApiClient proxy,
        // so asking for it yields a QuadaTixSellRepoImpl.
        single<GoldBeanOrderApi> { QuadaTixSellRepoImpl(get()) }
        single<DecorationStoreRepo> { DecorationStoreRepoImpl(get()) }
        single<quadatix.sell.GoldBeanImageRepo> { quadatix.sell.GoldBeanImageRepoImpl(get()) }
        // Parameters are taken by position, so the screen must pass all five in this order and
        // with these types; the last two arguments are resolved by Koin.
        viewModel { (chatType: String?, sessionId: String?, balanceType: String?, scene: Int, autoLoad: Boolean) ->
            PurchaseGoldViewModel(chatType, sessionId, balanceType, scene, autoLoad, get(), get())
        }
        viewModel { SvipViewModel(get()) }
        viewModel { ReportItem(get()) }
        // A null category is passed on as an empty string.
        viewModel { (category: String?) -> RechargeRecordViewModel(category.orEmpty(), get()) }
        // Needs a ConsumeType and an Int page size, passed in that order.
        viewModel { (type: ConsumeType, pageSize: Int) -> ConsumeRecordViewModel(type, pageSize, get()) }
        viewModel { DecorationStoreViewModel(get()) }
        viewModel { QuadaTixSellersViewModel(get()) }
        viewModel { QuadaTixSellViewModel(get(), get()) }
        viewModel { QuadaTixSellViewModel2(get(), get()) }
        // The order id must be passed as a Long.
        viewModel { (orderId: Long) -> BeansOrderDetailViewModel(orderId, get()) }
        viewModel { viewmodel.ExchangeDiamondsViewModel(get(), get()) }
        viewModel { quadatix.GoldBeanImageViewModel(get()) }
    }
}
