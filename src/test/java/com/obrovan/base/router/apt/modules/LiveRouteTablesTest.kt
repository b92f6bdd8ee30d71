/*
 * Calls three live route names through Router and checks their results. RoomPageFixture, a JUnit
 * rule, supplies the stub server, the room id, page opening and the await polling helper. setUp
 * starts the router; tearDown logs out and releases the API client factory. The first test
 * compares the in-room route before and after a room page opened by a join call. The second signs
 * member 8 in and opens the apply-mic route, and the third checks the string the
 * operate-description route returns.
 */
package com.obrovan.base.router.apt.modules

import account2.AccountFacade
import android.Manifest
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixradex.feature.live.api.LiveRoomActivity
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.room.RoomPageFixture
import com.obrovan.core.account.bean.Credential
import com.obrovan.data.live.bean.LiveRoom
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

/** The live route tables as the app's pages call them: the room's own routes (LiveApiModule) and the 1v1 room's (Live1v1RoomModule). */
@RunWith(RobolectricTestRunner::class)
class LiveRouteTablesTest {
    @get:Rule val room = RoomPageFixture()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Router.start(app)
    }

    @After
    fun tearDown() {
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun inRoomRouteTellsWhetherTheRoomPageIsOpen() {
        // Before any room page exists, the route answers false.
        assertEquals(false, Router.getRouteResult("/live/in_room_activity"))
        // LiveRoomApi is initialised only after the first check, so that check runs without it.
        LiveRoomApi.initialize(app)
        val from = room.open(FragmentActivity::class.java)
        // The LiveRoom is built from the fixture's room id, with the live id one above it, as in
        // the apply-mic test.
        LiveRoomApi.joinLiveRoom(from, null, LiveRoom(2, room.roomId + 1, room.roomId, "live-${room.roomId}", "", "chat-${room.roomId}"))
        // The room page is started asynchronously. peekNextStartedActivity checks for it without
        // consuming the intent, which the next line takes.
        room.await { shadowOf(Looper.getMainLooper()).idle(); shadowOf(from).peekNextStartedActivity() != null }
        room.open(LiveRoomActivity::class.java, shadowOf(from).nextStartedActivity)
        assertEquals(true, Router.getRouteResult("/live/in_room_activity"))
        // This route hands back the open room activity itself.
        assertTrue(Router.getRouteResult("/live/get_live_room_activity") is LiveRoomActivity)
    }

    @Test
    fun applyMicRouteTakesTheSeat() {
        // The token row maps "token-8" to member "8", matching the Authorization header set below.
        room.server.table("tokens")["token-8"] = "8"
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        // Requests from the client factory now carry this token, so the server attributes the mic
        // request to member 8.
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        // Camera and audio permissions are granted before the route runs, since it asks for a
        // video mic.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        room.open(FragmentActivity::class.java)
        Router.open(
            "/live/handle_apply_mic", "room_id" to room.roomId, "live_id" to room.roomId + 1, "mode" to 2,
            "mic_id" to 2, "mic_type" to "video", "show_price_dialog" to false, "mic_audio_status" to 1,
            "apply_mic_flag" to 0, "cupid_id" to "7"
        )
        // Polls until the server's room record under key "1001" lists member 8 on mic 2.
        room.await { shadowOf(Looper.getMainLooper()).idle(); "id=8, mic_id=2" in room.server.table("live_rooms")["1001"].toString() }
    }

    @Test
    fun operateDescRouteNamesTheCallOperation() {
        // This route returns its result directly from Router.open, with no page involved.
        assertEquals("1-1", Router.open("/velralix/operate_desc", "velralix_operate" to 1))
    }
}
