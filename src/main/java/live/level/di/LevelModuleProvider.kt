package live.level.di

import app.live.level.LevelEffectViewModel
import live.level.repo.LevelEffectRepo
import live.level.repo.LevelEffectRepoImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The wealth level feature's Koin module (LevelConfig): the level-up and befriend effects from the IM. */
object LevelModuleProvider {
    fun module(): Module = module {
        factory<LevelEffectRepo> { LevelEffectRepoImpl(get()) }
        viewModel { LevelEffectViewModel(get()) }
    }
}
