package di

import app.room.repo.MatchmakerTaskRepo
import app.room.repo.RoomMatchmakerTaskRepoImpl
import live.room.stage.RoomMatchmakerTaskViewModel
import live.stage.api.RoomStageApi
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The live room stage's Koin module (StageSettings): the matchmaker's task and its view model. */
val stageModule: Module = module {
    factory<MatchmakerTaskRepo> { RoomMatchmakerTaskRepoImpl(ApiClient.create(RoomStageApi::class.java), get()) }
    viewModel { RoomMatchmakerTaskViewModel(get()) }
}
