/*
 * Registers the finger guessing game screens: two fragment routes, injection entries for both
 * fragment classes, and one consumer, MessageGameModuleShowTalreTorGamingDialogConsumer. Each
 * routed class also has an injection entry keyed by its fully qualified name, so both routed
 * classes appear in both maps.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.message.game.ui.talretor.TalreTorEntranceFragment
import com.ixradex.feature.message.game.ui.talretor.TalreTorEntranceFragmentInjection
import com.ixradex.feature.message.game.ui.talretor.TalreTorGameFragment2
import com.ixradex.feature.message.game.ui.talretor.TalreTorGameFragment2Injection
import com.obrovan.base.router.apt.consumers.MessageGameModuleShowTalreTorGamingDialogConsumer

@Keep
class MessageGameModule : Module {
    /**
     * Builds a new table on each call with priority -1. It fills the routes, then the injections,
     * then appends the consumer before returning the table.
     */
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                put("/message/finger_guessing_game_entrance", RouteInfo(
                    "/message/finger_guessing_game_entrance",
                    ComponentType.FRAGMENT,
                    TalreTorEntranceFragment::class.java,
                ))
                // The path has no version suffix even though it maps to
                // TalreTorGameFragment2. Callers use only the path, so the class behind it
                // can change without touching them.
                put("/message/finger_guessing_game_fragment", RouteInfo(
                    "/message/finger_guessing_game_fragment",
                    ComponentType.FRAGMENT,
                    TalreTorGameFragment2::class.java,
                ))
            }
            table.injections.apply {
                put("com.ixradex.feature.message.game.ui.talretor.TalreTorEntranceFragment", InjectionInfo(
                    TalreTorEntranceFragment::class.java,
                    TalreTorEntranceFragmentInjection::class.java,
                ))
                // This key must name TalreTorGameFragment2, the same class the game fragment route
                // points at. If that route moves to another class, this entry and its Injection
                // class need the same change.
                put("com.ixradex.feature.message.game.ui.talretor.TalreTorGameFragment2", InjectionInfo(
                    TalreTorGameFragment2::class.java,
                    TalreTorGameFragment2Injection::class.java,
                ))
            }
            // The consumer is appended to a list rather than put into a keyed map, so it is
            // registered by its class alone.
            table.consumers.add(ConsumerInfo(
                MessageGameModuleShowTalreTorGamingDialogConsumer::class.java,
            ))
            return table
        }
}
