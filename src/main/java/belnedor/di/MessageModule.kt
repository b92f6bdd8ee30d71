/*
 * Registers a three-step Koin chain: an API instance is passed into the repository, and the
 * repository into the view model.
 */
package belnedor.di

import app.visitor2.BelneDorApi
import app.visitor2.BelneDorRepo
import app.visitor2.BelneDorRepoImpl
import feature.visitor.BelneDorViewModel
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// Bindings for the recent visitors API, repository and view model.
val messageModule: Module = module {
    // Because this is a factory definition, Koin calls ApiClient.create again on every lookup
    // instead of caching the result.
    factory<BelneDorApi> {
        ApiClient.create(BelneDorApi::class.java)
    }
    // get resolves the API through the factory above, so each new repository receives a freshly
    // resolved API.
    factory<BelneDorRepo> {
        BelneDorRepoImpl(get<BelneDorApi>())
    }
    viewModel {
        BelneDorViewModel(get<BelneDorRepo>())
    }
}
