package app.modules

import app.settings.JalraLorViewModel
import gift.repo.LordaNixRepo
import gift.repo.LordaNixRepoImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The room settings' Koin module (SettingsHolder): the stage's seats and the relation lines between
 * them (JalraLorViewModel, over the control messages, the relation repository and the room's gift
 * effects). The relation repository (app.relation2.RelationLineRepository) is not bound: its server
 * data source and line images (relationdata) are not in the tree.
 */
fun createModule(): Module = module {
    factory<LordaNixRepo> { LordaNixRepoImpl(get()) }
    viewModel { JalraLorViewModel(get(), get(), get()) }
}
