/*
 * Registers GameViewFragment as the FRAGMENT route "/game/game_view_fragment" and pairs it with
 * GameViewFragmentInjection in the injections map, all in a RouteTable built anew on each getMeta
 * call.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.core.game.ui.GameViewFragment
import com.obrovan.core.game.ui.GameViewFragmentInjection
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.module.Module
import app.state.ComponentType

@Keep
class GameModule : Module {

    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Routes ----------
        routeTable.routes.put("/game/game_view_fragment", RouteInfo(
            "/game/game_view_fragment",
            ComponentType.FRAGMENT,
            GameViewFragment::class.java
        ))

        // ---------- Injections ----------
        routeTable.injections.put("com.obrovan.core.game.ui.GameViewFragment", InjectionInfo(
            GameViewFragment::class.java, GameViewFragmentInjection::class.java
        ))

        // The injection key is written out as a literal that matches GameViewFragment's qualified
        // name, so renaming or moving the class means editing that string by hand.
        return routeTable
    }
}
