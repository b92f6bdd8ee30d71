package live.team

import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import singleteam.SingleTeamApi
import singleteam.SingleTeamRepo
import singleteam.SingleTeamRepoImpl
import singleteam.SingleTeamViewModel
import singleteam.ui.SingleTeamLiveBtnViewModel

/**
 * The single team feature's Koin module for RoomLauncher's plugins: its repository over the
 * room's data sources and the view models of the team's button and effect layer.
 */
object ModuleProvider {
    fun createModule(): Module = module {
        factory<SingleTeamRepo> { SingleTeamRepoImpl(ApiClient.create(SingleTeamApi::class.java), get(), get()) }
        viewModel { SingleTeamLiveBtnViewModel(get()) }
        viewModel { SingleTeamViewModel(get()) }
    }
}
