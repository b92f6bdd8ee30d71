package app.modules

import app.quadelio.repo.QuadeLioRepoImpl
import app.quadelio.repo.QuadeLioRepository
import org.koin.core.module.Module
import org.koin.dsl.module
import quadelio.datasource.QuadeLioDataSource

/** The gift panel's Koin module: its data source and repository (the IM source comes from the live part). */
object ModuleFactory {
    fun create(): Module = module {
        single { QuadeLioDataSource() }
        single<QuadeLioRepository> { QuadeLioRepoImpl(get(), get()) }
    }
}
