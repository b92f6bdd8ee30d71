/*
 * Provides the app's logger and a Koin module that wires the API service, the repository and the
 * main view model.
 */
package app.start

import app.api.ApiService
import app.logging2.LoggerFacade
import app.main2.MainViewModel
import app.main2.MyRepo
import app.main2.MyRepoImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object AppDiModule {
    private val LOGGER = LoggerFacade.createLogger("ixradex:app")

    val logger get() = LOGGER

    /**
     * Factories build a new instance per lookup. get() resolves ApiService for MyRepoImpl and
     * MyRepo for MainViewModel.
     */
    private val MODULE =
        module {
            factory<ApiService> { ApiClient.create(ApiService::class.java) }

            factory<MyRepo> { MyRepoImpl(get()) }

            viewModel { MainViewModel(get()) }
        }

    val module: Module get() = MODULE
}
