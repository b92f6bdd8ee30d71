package livemodule

import livedi.createLiveModule
import org.koin.core.module.Module

/** Hands the live part's Koin module (livedi) to the room's plugin list, built once. */
object LiveModuleInitializer {
    private val liveModule: Module by lazy { createLiveModule() }

    fun getModule(): Module = liveModule
}
