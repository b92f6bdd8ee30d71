/*
 * Registers two fragments, SendQuadeLioFragment at "/gift/gift_panel" and OutsideQuadeLioFragment
 * at "/gift/outside_gift_panel", both as FRAGMENT routes. Each fragment also gets an injection
 * entry that pairs it with its own Injection class, keyed by the fragment's qualified class name.
 * getMeta builds all four entries into a new RouteTable on each call, with version -1 and no
 * consumers.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.gift_panel.quadelio.ui.OutsideQuadeLioFragment
import com.obrovan.gift_panel.quadelio.ui.OutsideQuadeLioFragmentInjection
import com.obrovan.gift_panel.quadelio.ui.SendQuadeLioFragment
import com.obrovan.gift_panel.quadelio.ui.SendQuadeLioFragmentInjection
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.module.Module
import app.state.ComponentType

@Keep
class QuadeLioModule : Module {

    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Routes ----------
        routeTable.routes.put("/gift/gift_panel", RouteInfo(
            "/gift/gift_panel",
            ComponentType.FRAGMENT,
            SendQuadeLioFragment::class.java
        ))

        // Route keys are paths while injection keys are class names, so moving a fragment to
        // another path leaves its injection entry untouched.
        routeTable.routes.put("/gift/outside_gift_panel", RouteInfo(
            "/gift/outside_gift_panel",
            ComponentType.FRAGMENT,
            OutsideQuadeLioFragment::class.java
        ))

        // ---------- Injections ----------
        routeTable.injections.put("com.obrovan.gift_panel.quadelio.ui.OutsideQuadeLioFragment", InjectionInfo(
            OutsideQuadeLioFragment::class.java, OutsideQuadeLioFragmentInjection::class.java
        ))

        // The key string must stay equal to SendQuadeLioFragment's qualified name, because it is
        // written out rather than taken from the class.
        routeTable.injections.put("com.obrovan.gift_panel.quadelio.ui.SendQuadeLioFragment", InjectionInfo(
            SendQuadeLioFragment::class.java, SendQuadeLioFragmentInjection::class.java
        ))

        return routeTable
    }
}
