@file:JvmName("FeatureModules")

package app.member.di

import feature.live.sideeffects.LiveSideEffectsViewModel
import org.koin.dsl.module
import sideeffect.SideEffectRepo
import sideeffect.SideEffectRepoImpl

val module = module {
    // factory, not single, so every injection of SideEffectRepo builds a new SideEffectRepoImpl.
    factory<SideEffectRepo> { SideEffectRepoImpl(get()) }
    factory { LiveSideEffectsViewModel(get()) }
}
