/*
 * Declares a Koin module that wires the side-effects repository and view model, the relation
 * service and the mine tab's repository and view model. Each get() is resolved by type from the
 * loaded definitions when the object is created.
 */
@file:JvmName("FeatureModules")

package app.member.di

import api.RelationApi
import app.member.mine.MemberMineViewModel
import app.member.repo.MemberMineApi
import app.member.repo.MemberMineRepo
import app.member.repo.MemberMineRepoImpl
import feature.live.sideeffects.LiveSideEffectsViewModel
import friend.remote.FriendApi
import friend.remote.RelationServiceImp
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import sideeffect.SideEffectRepo
import sideeffect.SideEffectRepoImpl

val module = module {
    // A factory definition, so every injection builds a new repository.
    factory<SideEffectRepo> { SideEffectRepoImpl(get()) }
    factory { LiveSideEffectsViewModel(get()) }
    // The relation service (follow, block, friend actions) that ChatManagerProvider hands out.
    single<FriendApi> { RelationServiceImp(ApiClient.create(RelationApi::class.java)) }
    // The mine tab's page (MemberMineFragment).
    factory<MemberMineRepo> { MemberMineRepoImpl(ApiClient.create(MemberMineApi::class.java)) }
    // The three arguments are resolved by constructor parameter type.
    viewModel { MemberMineViewModel(get(), get(), get()) }
}
