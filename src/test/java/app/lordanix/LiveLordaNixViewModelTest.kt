/*
 * Runs a gift send end to end. It seeds the stub server with a live room, a wallet and a one-gift
 * tab, then connects NimImService, signs in, and builds both view models from a fresh Koin
 * application. The gift flow of LiveLordaNixViewModel is collected on an IO coroutine before
 * LiveQuadeLioViewModel sends. The gift the panel sends must therefore come back through the
 * room's IM and reach that flow. waitFor idles the main looper between polls so that work queued
 * on the main thread runs while the test waits.
 */
package app.lordanix

import account2.AccountFacade
import android.os.Looper
import app.im.ImBusRegistry
import app.im2.NimImService
import app.lifecycle.KoinBootstrap
import com.netease.nimlib.sdk.NimHub
import com.obrovan.core.account.bean.Credential
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import giftmodel.GiftSendConfirmData
import giftmodel.GiftSendRequest
import im.NimImConfig
import im.source.ImDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quadelio.model.QuadeLioParams
import quadelio.viewmodel.LiveQuadeLioViewModel
import testing.StubSession

/** A gift sent in a live room comes back through the room's IM as the gift the play fragment plays. */
@RunWith(RobolectricTestRunner::class)
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class LiveLordaNixViewModelTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server
    /**
     * Assigned in the test body and logged out in tearDown.
     */
    private lateinit var service: NimImService

    /**
     * AccountFacade is called as a singleton, so its login would otherwise carry into later tests
     * in the same process.
     */
    @After
    fun tearDown() {
        service.logout()
        AccountFacade.logout()
    }

    @Test
    fun aGiftSentInTheRoomReachesTheGiftPlayFlow() {
        // Room 1001 has live id 1002 and chat room chat-1001, the same ids the QuadeLioParams use
        // and the IM membership waits on.
        server.table("live_rooms")["1001"] = mapOf("room_id" to 1001L, "live_id" to 1002L, "chat_room_id" to "chat-1001")
        // A balance of 100 covers the single gift, which is priced at 10.
        server.table("wallet")["gold_count"] = 100
        // One tab holding one gift, so single() below picks gift 3 named rose, the values the
        // final assertions expect.
        server.table("gift_panel_tabs")["1"] = mapOf("key" to "gift", "name" to "Gifts", "list" to listOf(mapOf("id" to 3, "name" to "rose", "price" to 10)))
        service = NimImService(RuntimeEnvironment.getApplication(), NimImConfig("app-key"))
        service.connect()
        ImBusRegistry.register(service)
        AccountFacade.login(Credential("1", "erin", "im-e"), true)
        // A separate Koin application rather than the global one, so its modules are built fresh
        // for this test.
        val koin = koinApplication { androidContext(RuntimeEnvironment.getApplication()); modules(KoinBootstrap.modules) }.koin
        koin.get<ImDataSource>().removeKey("chat-1001")
        // Waits until the signed-in account erin is a member of chat-1001, so the room's IM
        // traffic can reach this client before the gift is sent.
        waitFor { NimHub.membersOf("chat-1001").contains("erin") }

        val play = koin.get<LiveLordaNixViewModel> { parametersOf(true) }
        // The collector starts before the send so the gift cannot be missed; first() completes the
        // deferred with the first gift and then stops collecting.
        val played = GlobalScope.async(Dispatchers.IO) { play.getGiftFlow().first() }
        val panel = koin.get<LiveQuadeLioViewModel> { parametersOf(true) }
        panel.setGiftScene(QuadeLioParams(roomId = "1001", liveId = "1002", mode = "2", source = "live_room"))
        // Member 7 becomes the receiverId that the played gift must carry.
        panel.updateSelectedMemberList(listOf(QuadeLioMember().apply { id = "7" }), true, "test")
        // The tabs load from the server asynchronously, and sendGift below needs them present.
        waitFor { panel.giftTabsFlow.value.isNotEmpty() }
        // Subscribed before sendGift so the confirm event is not missed.
        val confirm = GlobalScope.async(Dispatchers.IO) { panel.sendConfirmEvent.first() }
        // Gives the IO collector above time to start before sendGift emits.
        Thread.sleep(100)
        panel.sendGift(GiftSendRequest(panel.giftTabsFlow.value.single().gifts.single()))
        // sendGift emits a GiftSendConfirmData instead of sending at once, and the next line
        // answers it with onConfirm(false).
        waitFor { confirm.isCompleted }
        (confirm.getCompleted() as GiftSendConfirmData).onConfirm(false)

        // The gift reaches the play flow only after the round trip through the room's IM.
        waitFor { played.isCompleted }
        val gift = played.getCompleted()
        assertEquals(3, gift.id)
        assertEquals("rose", gift.name)
        assertEquals("7", gift.receiverId)
    }

    /**
     * Polls every 10 ms for up to 10 s and idles the main looper on each round; the final
     * assertTrue fails the test on timeout. For example, a condition that becomes true on the
     * third poll returns after about 30 ms.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
