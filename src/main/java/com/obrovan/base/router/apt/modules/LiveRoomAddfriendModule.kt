/*
 * Registers the live room's add-friend components in a RouteTable built anew on each getMeta call:
 * six fragment routes under /live, three injection entries and one consumer. The injections map is
 * filled independently of the routes, so it can hold classes that have no path here.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.room.addfriend.AddFriendApplyDialogFragment
import com.ixradex.feature.live.room.addfriend.AddFriendConfirmDialogFragment
import com.ixradex.feature.live.room.addfriend.AddFriendConfirmDialogFragmentInjection
import com.ixradex.feature.live.room.addfriend.AddFriendFailDialogFragment
import com.ixradex.feature.live.room.addfriend.AddFriendResultDialogFragment
import com.ixradex.feature.live.room.addfriend.AddFriendResultDialogFragmentInjection
import com.ixradex.feature.live.room.addfriend.AddFriendSendGiftDialogFragment
import com.ixradex.feature.live.room.addfriend.AddFriendSuccessDialogFragment
import com.ixradex.feature.live.room.addfriend.AddFriendWaitDialogFragment
import com.ixradex.feature.live.room.addfriend.LiveRoomAddFriendButtonFragment
import com.ixradex.feature.live.room.addfriend.LiveRoomAddFriendButtonFragmentInjection
import com.obrovan.base.router.apt.consumers.LiveRoomAddFriendModuleShowAddFriendCheckDialogConsumer

@Keep
class LiveRoomAddfriendModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // All six routes are typed ComponentType.FRAGMENT, dialogs included, and each key repeats
        // the path passed to RouteInfo.
        routeTable.routes["/live/add_friend_apply_dialog"] = RouteInfo("/live/add_friend_apply_dialog", ComponentType.FRAGMENT, AddFriendApplyDialogFragment::class.java)
        routeTable.routes["/live/add_friend_fail_dialog"] = RouteInfo("/live/add_friend_fail_dialog", ComponentType.FRAGMENT, AddFriendFailDialogFragment::class.java)
        routeTable.routes["/live/add_friend_send_gift_dialog"] = RouteInfo("/live/add_friend_send_gift_dialog", ComponentType.FRAGMENT, AddFriendSendGiftDialogFragment::class.java)
        routeTable.routes["/live/add_friend_success_dialog"] = RouteInfo("/live/add_friend_success_dialog", ComponentType.FRAGMENT, AddFriendSuccessDialogFragment::class.java)
        routeTable.routes["/live/add_friend_wait_dialog"] = RouteInfo("/live/add_friend_wait_dialog", ComponentType.FRAGMENT, AddFriendWaitDialogFragment::class.java)
        routeTable.routes["/live/live_room_add_friend_button_fragment"] = RouteInfo("/live/live_room_add_friend_button_fragment", ComponentType.FRAGMENT, LiveRoomAddFriendButtonFragment::class.java)
        // AddFriendConfirmDialogFragment and AddFriendResultDialogFragment get injection entries
        // even though this module gives them no route, because injections are keyed by class name,
        // not by path.
        routeTable.injections["com.ixradex.feature.live.room.addfriend.AddFriendConfirmDialogFragment"] = InjectionInfo(AddFriendConfirmDialogFragment::class.java,AddFriendConfirmDialogFragmentInjection::class.java)
        routeTable.injections["com.ixradex.feature.live.room.addfriend.AddFriendResultDialogFragment"] = InjectionInfo(AddFriendResultDialogFragment::class.java,AddFriendResultDialogFragmentInjection::class.java)
        // LiveRoomAddFriendButtonFragment is the only class here with both a route and an
        // injection entry.
        routeTable.injections["com.ixradex.feature.live.room.addfriend.LiveRoomAddFriendButtonFragment"] = InjectionInfo(LiveRoomAddFriendButtonFragment::class.java,LiveRoomAddFriendButtonFragmentInjection::class.java)
        // The consumer goes into the table's consumers collection wrapped in ConsumerInfo, with no
        // path or key.
        routeTable.consumers.add(ConsumerInfo(LiveRoomAddFriendModuleShowAddFriendCheckDialogConsumer::class.java))
        return routeTable
    }
}
