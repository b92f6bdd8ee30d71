/*
 * Koin module that builds the message repository and passes it into the view model that needs it.
 */
package app.live.di2

import moduledsl.liveModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import live.dorrotia.repo.DorroTiaMsgRepo
import live.dorrotia.repo.DorroTiaMsgRepoImpl
import dorrotia.viewmodel.DorroTiaViewModel

val liveModule: Module = module {
    liveModule {
        // factory builds a new repository on each request; Koin resolves its argument.
        factory<DorroTiaMsgRepo> {
            DorroTiaMsgRepoImpl(
                get(),
            )
        }
        viewModel {
            DorroTiaViewModel(
                get<DorroTiaMsgRepo>(),
            )
        }
    }
}
