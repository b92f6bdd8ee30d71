package bellavex.di

import bellavex.BellaVexButtonViewModel
import bellavex.data.BellaVexRepository
import live.mic.api.MicQueueApi
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The mic-queue (BellaVex) feature's Koin module for RoomLauncher's plugins: the queue's repository
 * and the room's apply-mic button's view model. The manager's view model (RoomBellaVexViewModel)
 * waits for the repository's other calls (its list, agreeing and refusing).
 */
object BellaVexModule {
    fun create(): Module = module {
        factory { BellaVexRepository(ApiClient.create(MicQueueApi::class.java), get()) }
        viewModel { BellaVexButtonViewModel(get()) }
    }
}
