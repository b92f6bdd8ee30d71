package live.level.di

import app.live.level.LevelEffectViewModel
import app.live.level.LevelProgressViewModel
import live.level.api.LevelApi
import live.level.repo.LevelEffectRepo
import live.level.repo.LevelEffectRepoImpl
import live.level.repo.LevelProgressRepo
import live.level.repo.LevelProgressRepoImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The wealth level feature's Koin module (LevelConfig): the level-up and befriend effects from the IM, and the member's level progress. */
object LevelModuleProvider {
    fun module(): Module = module {
        factory<LevelEffectRepo> { LevelEffectRepoImpl(get()) }
        viewModel { LevelEffectViewModel(get()) }
        factory<LevelApi> { ApiClient.createService(ApiClient.ClientType.FULL, LevelApi::class.java) }
        factory<LevelProgressRepo> { LevelProgressRepoImpl(get(), get(), get()) }
        viewModel { params -> LevelProgressViewModel(params.get(), get()) }
    }
}
