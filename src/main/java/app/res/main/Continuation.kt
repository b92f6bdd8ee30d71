package app.res.main

import app.roominput.RoomInputApi
import app.roominput.RoomInputDataSource
import app.roominput.RoomInputDataSourceImpl
import liveroom.api.LiveRoomApi
import liveroom.api.RoomInputRepoImpl
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The room input's Koin modules for RoomLauncher's plugins: its repository (the room's session, the
 * IM, the input's data source and the input API) and its view model.
 */
object Continuation {
    private val modules: Array<Module> by lazy {
        arrayOf(module {
            factory<RoomInputDataSource> { RoomInputDataSourceImpl(ApiClient.create(RoomInputApi::class.java)) }
            factory<LiveRoomApi> { RoomInputRepoImpl(get(), get(), get(), ApiClient.create(RoomInputApi::class.java)) }
            viewModel { RoomInputViewModel(get()) }
        })
    }

    fun getContext(): Array<Module> = modules
}
