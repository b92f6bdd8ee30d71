package app.modules

import app.quadelio.repo.QuadeLioRepoImpl
import app.quadelio.repo.QuadeLioRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import quadelio.datasource.QuadeLioDataSource
import quadelio.viewmodel.LiveQuadeLioViewModel

/**
 * The gift panel's Koin module: its data source, repository and view model (the IM source comes
 * from the live part). The view model's parameter tells a live room's panel (the pages pass it)
 * from one opened elsewhere (none passed).
 */
object ModuleFactory {
    fun create(): Module = module {
        single { QuadeLioDataSource() }
        single<QuadeLioRepository> { QuadeLioRepoImpl(get(), get()) }
        viewModel { params -> LiveQuadeLioViewModel(params.getOrNull<Boolean>() ?: false, get()) }
    }
}
