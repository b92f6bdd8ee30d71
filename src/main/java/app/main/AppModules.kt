/*
 * Koin module that wires the home recommend screen: ApiClient builds a FootPrintDataSource service
 * from its interface, repository implementations receive their dependencies through get(), and
 * view models receive theirs the same way. The factory entries create a new instance on each
 * request, while the viewModel entries are held by the owning Android view model store.
 */
package app.main

import chat.footprint.datasource.FootPrintDataSource
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import chat.footprint.repo.FootPrintRepoImpl
import chat.footprint.repo.HomeRepo
import chat.footprint.repo.HomeRepoImpl
import chat.footprint.repo.RoomPermissionSource
import app.home.recommend.HomeRecommendFriendFootViewModel
import app.home.recommend.HomeRecommendViewModel
import app.home.recommend.HomeViewModel

// Koin配置
fun getAppModule() = appModule
/**
 * Each get() is resolved by Koin from the constructor parameter's type, so any dependency without
 * a binding here must come from another loaded module.
 */
private val appModule = module {
    factory<FootPrintDataSource> { ApiClient.createService(FootPrintDataSource::class.java) }
    factory<HomeRepo> { HomeRepoImpl(get()) }

    viewModel<HomeRecommendViewModel> { HomeRecommendViewModel(get()) }
    factory<RoomPermissionSource> { FootPrintRepoImpl(get()) }

    viewModel<HomeRecommendFriendFootViewModel> { HomeRecommendFriendFootViewModel(get()) }
    viewModel<HomeViewModel> { HomeViewModel(get()) }
}
