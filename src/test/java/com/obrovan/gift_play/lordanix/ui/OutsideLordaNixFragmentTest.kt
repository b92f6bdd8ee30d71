/*
 * Plays a private-chat gift through the outside gift play fragment, running under the plain
 * Application class rather than the manifest's. The test hands an in-memory message database to
 * ImServiceHolder, signs in as 8, connects the IM and initializes ChatModule with uid 8. It adds
 * the play fragment and an effect container built with is_live_room false to a bare activity. It
 * then posts EventGiftEffectTarget for partner 7 and has 7 send 8 a GIFT_EFFECT_CHATTER message.
 * The center effect view must then hold a request for gift 3. tearDown clears each of these
 * globals and closes the database.
 */
package com.obrovan.gift_play.lordanix.ui

import account2.AccountFacade
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.effect2.EffectPlayer.Anchor
import androidx.room.Room
import app.bootstrap.ImManager
import app.im.ImServiceHolder
import chat.ChatModule
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.effect.queue.ui.EffectComponentFragment
import com.obrovan.data.message.db.RealAppDatabase
import com.obrovan.data.message.event.EventGiftEffectTarget
import eventbus.EventBusHelper
import imstate.ImStateChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import java.time.Duration
import org.junit.Rule
import testing.StubSession

/** Opened by their routes as a chat opens them, the gift play fragment and the effect layer play a gift the chat partner sends over the IM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OutsideLordaNixFragmentTest {
    @get:Rule
    val session = StubSession(token = null)
    private val server = session.server
    /**
     * allowMainThreadQueries stops Room from throwing when queries run on the main thread, where
     * this test runs. The database is handed to ImServiceHolder as soon as the test object is
     * built, before the test method starts.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ChatModule.logout(null)
        ImServiceHolder.database = null
        db.close()
    }

    @Test
    fun aGiftFromTheChatPartnerPlaysOnTheEffectLayer() {
        val app = RuntimeEnvironment.getApplication()
        Router.start(app)
        AccountFacade.login(Credential("1", "8", "im-8"), true)
        ImManager.connect(app, "im-8")
        // Chat setup waits until the IM state reports valid.
        await { ImStateChecker.isValid(true) }
        // ChatModule starts with an empty callback and gets uid 8, the signed-in account.
        ChatModule.initialize(app) {}
        ChatModule.setUid("8")
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val play = Router.navigate("/gift/outside_gift_play_fragment") as OutsideLordaNixFragment
            // Built with is_live_room set to false, unlike the room test, which navigates to this
            // route without params.
            val layer = Router.navigateWithParams("/live/effect_container_fragment", "is_live_room" to false, "target_id" to "") as Fragment
            // commitNow attaches both fragments and creates their views before the event is
            // posted.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, play).add(android.R.id.content, layer).commitNow()
            // Names 7 as the chat partner; the message below comes from that same id.
            EventBusHelper.post(EventGiftEffectTarget("7"))
            // A fixed 300 ms real-time pause and a looper drain let whatever the event started
            // finish before the message is sent.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()

            // Sender 7 to receiver 8, the signed-in member; gift id 3 is what the assert reads
            // back.
            NimHub.sendMessage("7", "8", MsgTypeEnum.custom, null,
                """{"msgType":"GIFT_EFFECT_CHATTER","gift":{"id":3,"name":"rose"},"gift_side":{"member":{"id":"7"},"target":{"id":"8"}}}""")
            val center = (layer.childFragmentManager.fragments.single() as EffectComponentFragment).getEffectView(Anchor.CENTER)!!
            await { center.currentRequest != null }
            // Here the request's data is read by id, where the room test reads effectId.
            assertEquals("3", center.currentRequest?.data?.id)
        }
    }

    /**
     * Unlike a plain idle, idleFor moves the looper clock on by 20 ms each round, so delayed posts
     * come due. It polls for up to 10 s of wall time, then asserts.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertEquals(true, condition())
    }
}
