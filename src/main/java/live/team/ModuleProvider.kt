package live.team

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The single team feature's Koin module for RoomLauncher's plugins. Its repository and view model
 * (SingleTeamRepoImpl, SingleTeamLiveBtnViewModel) wait for their beans and config holders, which
 * are not in the tree; until they are, the module defines nothing.
 */
object ModuleProvider {
    fun createModule(): Module = module { }
}
