package com.ixradex.feature.live.room

import account2.AccountFacade
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ImManager
import com.netease.nimlib.sdk.NimHub
import com.obrovan.core.account.bean.Credential
import imstate.ImStateChecker
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import screenshot.ScreenShotDetector
import screenshot.ScreenShotInfo
import java.io.File

/** A screenshot taken in a live room shows its preview on the room page; its report opens the report page with the picture, against the presenter. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomScreenShotTest {
    @get:Rule val room = RoomPageFixture()

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun aScreenshotInTheRoomCanBeReported() {
        val app = RuntimeEnvironment.getApplication()
        room.server.table("tokens")["token-8"] = "8"
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        ImManager.connect(app, "im-8")
        room.await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        try {
            val page = LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null)
            controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            room.await(8000) { NimHub.membersOf("chat-1001").contains("8") }
            val shot = File(app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            ScreenShotDetector.notifyListeners(ScreenShotInfo(Uri.fromFile(shot), shot.path, 1, 1))

            val binding = page._binding!!
            room.await { binding.screenShotLayout.isShown }
            binding.screenShotLayout.performClick()

            val report = shadowOf(app).nextStartedActivity
            assertEquals(shot.path, report.getStringExtra("image_path"))
            assertEquals("7", report.getStringExtra("target_id"))
            assertEquals("live_room", report.getStringExtra("source"))
            assertFalse(binding.screenShotLayout.isShown)
        } finally {
            controller.destroy()
        }
    }
}
