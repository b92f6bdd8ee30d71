package app.modules

import app.relation2.RelationLineRepository
import app.relation2.RelationRepository
import app.settings.JalraLorViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import network.ApiClient
import relationdata.RelationLineApi
import relationdata.RelationShipServerDataSource

/**
 * The room settings' Koin module (SettingsHolder): the stage's seats and the relation lines between
 * them (JalraLorViewModel, over the control messages, the relation repository and the room's gift
 * effects, whose repository the app-wide gift play module binds). The relation repository (app.relation2.RelationLineRepository) asks the server for the
 * relations of neighbouring seats (relationdata).
 */
fun createModule(): Module = module {
    viewModel { JalraLorViewModel(get(), get(), get()) }
    factory<RelationRepository> { RelationLineRepository(RelationShipServerDataSource(ApiClient.create(RelationLineApi::class.java))) }
}
