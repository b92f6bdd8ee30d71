package app.garratix.di

import api.GarraTixApi
import app.garratix.repo.GarraTixRepo
import app.garratix.repo.GarraTixRepoImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.DecorationViewModel
import viewmodel.LiveDecorationCenterViewModel

/** The decoration centre's Koin module: its API, repository and the view models of the sheet and its pages. */
object GarraTixModule {
    val module = module {
        factory { ApiClient.create(GarraTixApi::class.java) }
        factory<GarraTixRepo> { GarraTixRepoImpl(get()) }
        viewModel { DecorationViewModel(get()) }
        viewModel { LiveDecorationCenterViewModel(get()) }
    }
}
