/*
 * Route consumer for "/live/add_friend_check_dialog" that calls showAddFriendCheckDialog with the
 * required route on LiveRoomAddFriendModule, imported under the alias AddFriendDialogHelper, and
 * reports Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import addfriend.LiveRoomAddFriendModule as AddFriendDialogHelper
import androidx.annotation.Keep
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class LiveRoomAddFriendModuleShowAddFriendCheckDialogConsumer : PatternConsumer(
    "",
    "/live/add_friend_check_dialog"
) {

    override fun getPriority() = Int.MAX_VALUE

    override fun consume(call: RouteStage<*>) {
        AddFriendDialogHelper.showAddFriendCheckDialog(call.requireRoute())
    }
}
