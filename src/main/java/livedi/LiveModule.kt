package livedi

import app.live.room3.LiveRoomRepository
import app.live.room3.LiveRoomRepositoryImpl
import datasource.LiveRelationStageApi
import datasource.LiveRelationStageDataSource
import datasource.LiveRelationStageDataSourceImpl
import live.datasource.LiveDataSource
import live.datasource.LiveServerDataSourceImpl
import network.ApiClient
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The live part's Koin module: one room data source for the whole app (the room, its seats and
 * state are shared by every screen of the room), and the room stage repositories over it.
 */
fun createLiveModule(): Module = module {
    single<LiveDataSource> { LiveServerDataSourceImpl() }
    factory<LiveRelationStageDataSource> { LiveRelationStageDataSourceImpl(ApiClient.create(LiveRelationStageApi::class.java)) }
    factory<LiveRoomRepository> { LiveRoomRepositoryImpl(get(), get()) }
}
