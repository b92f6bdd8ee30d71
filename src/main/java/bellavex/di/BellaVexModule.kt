package bellavex.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The mic-queue (BellaVex) feature's Koin module for RoomLauncher's plugins. Its view models
 * (RoomBellaVexViewModel, BellaVexButtonViewModel) wait for their repository, BellaVexRepository,
 * which is not in the tree; until it is, the module defines nothing.
 */
object BellaVexModule {
    fun create(): Module = module { }
}
