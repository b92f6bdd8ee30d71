/*
 * Registers a Koin module that builds a GameRepoViewModel around a GameSdk binding, chosen by a
 * type string passed as a view-model parameter.
 */
package app.game

import game.sdk.GameSdk
import gametype.GameType
import gameviewmodel.GameRepoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object GameModule2 {

    /**
     * 游戏主模块仓库，根据[GameType]类型获取相应 实现[GameSdk] 接口的sdk类.
     */
    val GAME_MODULE: Module = module {
        // The type is matched against GameType values; null or unknown types fall back to the
        // SudGameRepo binding.
        viewModel<GameRepoViewModel> { (type: String?) ->
            val repository: GameSdk = when (type) {
                GameType.SUD.value -> get<GameSdk>(named("SudGameRepo"))
                GameType.ZEGO.value -> get<GameSdk>(named("ZegoGameRepo"))
                else -> get<GameSdk>(named("SudGameRepo"))
            }
            GameRepoViewModel(repository)
        }
    }

    fun getGameModule(): Module = GAME_MODULE

}
