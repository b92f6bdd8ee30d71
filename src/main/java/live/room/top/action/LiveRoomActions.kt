package live.room.top.action

import live.room.top.RoomTopViewModel
import live.room.top.repo.TopRepo
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The live room top bar's Koin module: its view model, over the room's control messages (the
 * ControlMsgSource that the live module binds).
 */
object LiveRoomActions {
    fun actions(): Module = module {
        factory<TopRepo> { object : TopRepo {} }
        viewModel { RoomTopViewModel(get(), get()) }
    }
}
