/*
 * Builds a Koin module for the appraise feature: the API comes from the shared ApiClient, and the
 * repository implementation and view model each receive their dependency through get().
 */
package appraise

import appraise.api.AppraiseApi
import appraise.repo.AppraiseRepo
import appraise.repo.AppraiseRepoImpl
import appraise.ui.AppraiseViewModel
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appraiseModule: dE.a_2 =
    module {
        // Api
        factory { ApiClient.instance.create(AppraiseApi::class.java) }
        // Repo
        factory<AppraiseRepo> { AppraiseRepoImpl(get()) }
        // ViewModel
        viewModel { AppraiseViewModel(get()) }
    }
