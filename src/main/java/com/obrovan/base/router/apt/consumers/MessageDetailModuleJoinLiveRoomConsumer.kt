/*
 * Matches "/game/game_click_confession" and hands call.requireRoute() to
 * AppContextProvider.joinLiveRoom, returning nothing; getPriority reports Integer.MAX_VALUE, so no
 * consumer can report a higher value.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import messagedetail.AppContextProvider
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class MessageDetailModuleJoinLiveRoomConsumer : PatternConsumer("", "/game/game_click_confession") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    override fun consume(call: RouteStage<*>) {
        AppContextProvider.joinLiveRoom(call.requireRoute())
    }
}
