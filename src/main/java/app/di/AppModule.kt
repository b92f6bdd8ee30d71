/*
 * Registers a Koin chain: each request builds a new LiveRecommendApi through ApiClient, passes it
 * to a new LiveRecommendRepoImpl, and that repo feeds LiveRecommendViewModel.
 */
package app.di

import app.live.recommend.LiveRecommendViewModel
import live.api.LiveRecommendApi
import live.recommend2.LiveRecommendRepo
import live.recommend2.LiveRecommendRepoImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {

    factory<LiveRecommendApi> {
        ApiClient.create(LiveRecommendApi::class.java)
    }

    factory<LiveRecommendRepo> {
        LiveRecommendRepoImpl(get())
    }

    viewModel {
        LiveRecommendViewModel(get())
    }

}
