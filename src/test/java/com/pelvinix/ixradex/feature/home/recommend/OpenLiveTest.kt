/*
 * Drives the open-live flow against RoomPageFixture's stub server, as member 7 with live modes 1
 * and 10 and face auth set. The open-live button fragment comes from a route and is added to a
 * bare FragmentActivity. Once the button shows and the view model has a dialog state, a click must
 * start RoomTypeActivity. That screen is opened from the recorded intent and its enter button is
 * clicked. The test then waits for LiveRoomActivity to be started and checks that the server's one
 * room of mode 1 belongs to 7 and that its id arrives as the room_id extra.
 */
package com.pelvinix.ixradex.feature.home.recommend

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.home.recommend.HomeViewModel
import com.ixradex.feature.live.api.LiveRoomActivity
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.room.RoomPageFixture
import com.pelvinix.ixradex.R
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

/** The home tab's open-live button opens the room-type screen; opening a room type there creates the live room and enters it. */
@RunWith(RobolectricTestRunner::class)
class OpenLiveTest {
    @get:Rule val room = RoomPageFixture()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The tokens table maps token-7 to member 7, and the client built below sends token-7 as
        // its Authorization header.
        room.server.table("tokens")["token-7"] = "7"
        room.server.table("members")["7"] = mapOf("nickname" to "Seven", "live_modes" to listOf(1, 10))
        room.server.table("face_auth")["7"] = true
        // The client is released before it is initialized, as in tearDown, so this test runs on a
        // client built with the headers given here.
        ApiClientFactory.release()
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        // Camera and microphone are granted before anything is opened.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Router.start must come before the Router.open call in the test; LiveRoomApi is
        // initialized after it.
        Router.start(app)
        LiveRoomApi.initialize(app)
    }

    @After
    fun tearDown() {
        ApiClientFactory.release()
    }

    @Test
    fun openLiveButtonCreatesTheChosenRoom() {
        val home = room.open(FragmentActivity::class.java)
        // The route yields an untyped object that is cast to Fragment. commitNow attaches it
        // synchronously, so the button can be looked up on the next line.
        val fragment = Router.open("/home/open_live_button_fragment") as Fragment
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val button = home.findViewById<View>(R.id.open_live_button)!!
        // The button shows once the permission is in; the room types it chooses between come a moment after.
        val model = fragment.getViewModel<HomeViewModel>()
        room.await { button.isShown && model.createRoomDialogState.value != null }
        button.performClick()
        // nextStartedActivity takes the recorded intent off the queue. That same intent then opens
        // the picker, so its extras carry over.
        val picker = shadowOf(home).nextStartedActivity
        assertEquals(RoomTypeActivity::class.java.name, picker.component?.className)

        val types = room.open(RoomTypeActivity::class.java, picker)
        // The window is measured and laid out at 1080 by 1920 before tv_enter is clicked.
        types.window.decorView.run { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        types.findViewById<View>(R.id.tv_enter)!!.performClick()
        // Peeks rather than takes, so the intent stays queued for the room_id check on the last
        // line.
        room.await { shadowOf(types).peekNextStartedActivity()?.component?.className == LiveRoomActivity::class.java.name }
        // single fails if no room, or more than one, has mode 1.
        val opened = room.server.table("live_rooms").values.map { it as Map<*, *> }.single { it["mode"] == 1 }
        assertEquals("7", (opened["owner_member"] as Map<*, *>)["id"])
        // getLongExtra yields 0 when the extra is missing. assertEquals compares objects, so the
        // stored room_id must be a Long to match.
        assertEquals(opened["room_id"], shadowOf(types).nextStartedActivity.getLongExtra("room_id", 0))
    }
}
