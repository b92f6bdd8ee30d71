package stage

import app.angel.stage.AngelStageApi
import app.prilafen.stage.Angel7ContributionViewModel
import app.prilafen.stage.Angel7InviteJoinViewModel
import app.prilafen.stage.AngelStageViewModel
import app.prilafen.stage.SettleViewModel
import live.angel7.repo.ContributionRepo
import live.angel7.repo.ContributionRepoImpl
import live.angel7.repo.InviteRepo
import live.angel7.repo.InviteRepoImpl
import live.angel7.repo.PrilaFenProcessRepoImpl
import live.angel7.repo.SettleRepo
import live.angel7.repo.SettleRepoImpl
import live.angel7.repo.StageInfoRepo
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The Angel 7 stage's Koin module: its API, the invite, settlement, contribution and process repositories and view models. */
object StageModuleProvider {
    fun create(): Module = module {
        factory<AngelStageApi> { ApiClient.createService(ApiClient.ClientType.FULL, AngelStageApi::class.java) }
        factory<InviteRepo> { InviteRepoImpl(get()) }
        factory<SettleRepo> { SettleRepoImpl(get()) }
        viewModel { Angel7InviteJoinViewModel(get()) }
        viewModel { SettleViewModel(get()) }
        factory<ContributionRepo> { ContributionRepoImpl(get()) }
        viewModel { Angel7ContributionViewModel(get()) }
        factory<StageInfoRepo> { PrilaFenProcessRepoImpl(get(), get()) }
        viewModel { AngelStageViewModel(get(), get()) }
    }
}
