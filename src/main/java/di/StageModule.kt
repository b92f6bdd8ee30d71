package di

import app.live.repo.MemberInfoProvider
import app.room.repo.MatchmakerTaskRepo
import app.room.repo.RoomMatchmakerTaskRepoImpl
import live.room.stage.RoomMatchmakerTaskViewModel
import live.room.stage.RoomStageViewModel
import live.stage.api.RoomStageApi
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The live room stage's Koin module (StageSettings): the stage's free match cards (over the room
 * repository of the live module) and the matchmaker's task.
 */
val stageModule: Module = module {
    viewModel { RoomStageViewModel(get(), MemberInfoProvider()) }
    factory<MatchmakerTaskRepo> { RoomMatchmakerTaskRepoImpl(ApiClient.create(RoomStageApi::class.java), get()) }
    viewModel { RoomMatchmakerTaskViewModel(get()) }
}
