/*
 * Opens the Angel 7 invite page when room member update messages arrive from the chat repository's
 * latest-message flow. initialize stores a weak context reference and starts a new scope that
 * collects on Dispatchers.Default. For each IMRoomMemberUpdate it switches to Main, checks
 * canShowInvite, and then starts PrilaFen7InviteJoinActivity with the context chosen by
 * resolveContext. release cancels that scope.
 */
package com.ixradex.feature.live_angel7.room.stage

import android.content.Context
import app.storage.AppContextHolder
import chat.ChatModule
import com.obrovan.data.message.bean.im.IMRoomMemberUpdate
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livebase.LiveBaseModule
import org.koin.core.module.Module
import room.RoomType
import router.Router
import stage.StageModuleProvider
import java.lang.ref.WeakReference

/**
 * Listens for room member update messages and opens the Angel 7 invite page when allowed.
 */
object PrilaFen7StageModule {
    val modules: Array<Module> = arrayOf(StageModuleProvider.create())

    private var scope: CoroutineScope? = null
    private var contextRef: WeakReference<Context>? = null

    @JvmStatic
    fun initialize(applicationContext: Context) {
        contextRef = WeakReference(applicationContext)
        val newScope = CoroutineScope(SupervisorJob() + CoroutineName("angel7-stage"))
        scope = newScope
        newScope.launch(Dispatchers.Default) {
            // If either call returns null, the safe calls skip collection and the coroutine ends
            // at once.
            ChatModule.getChatRepository()?.getLatestMessage()?.collect { msg ->
                if (msg is IMRoomMemberUpdate) {
                    withContext(Dispatchers.Main) {
                        // The message's updateTime is passed in as liveId, so it is compared
                        // against the current room's liveId.
                        if (canShowInvite(msg.roomId, msg.updateTime)) {
                            PrilaFen7InviteJoinActivity.start(
                                resolveContext(),
                                msg.nickname,
                                msg.title,
                                msg.count,
                                msg.avatars,
                                msg.roomId,
                                msg.updateTime,
                                msg.mode
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the collection. If initialize has not run, scope is null and this does nothing.
     */
    fun release() {
        scope?.cancel()
    }

    private fun resolveContext(): Context {
        val activity = AppContextHolder.getTopActivity()
        // Falls back to the application context when there is no top activity, or when that
        // activity is finishing or destroyed.
        return if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppContextHolder.getAppContext()
        } else {
            activity
        }
    }

    /**
     * Returns true unless the in-room route reports true and the current room is an Angel 7 room.
     * In that case the invite shows only if both liveId and roomId match. Example: inside an Angel
     * 7 room with roomId 5, a message for roomId 6 gives false, while outside any room the result
     * is true.
     */
    private fun canShowInvite(roomId: Long, liveId: Long): Boolean {
        val inRoom = Router.getRouteResult("/live/in_room_activity") == true
        val liveRoom = LiveBaseModule.getLiveRoom()
        if (inRoom) {
            if (LiveBaseModule.getLiveRoom()?.mode == RoomType.ANGEL_7_ROOM.value) {
                return liveRoom?.liveId == liveId && liveRoom.roomId == roomId
            }
        }
        return true
    }
}
