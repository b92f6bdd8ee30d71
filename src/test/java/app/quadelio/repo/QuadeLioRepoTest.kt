/*
 * Tests QuadeLioRepository built from ModuleFactory.create(), with the IM source bound to NoIm,
 * against the StubSession rule's server. setUp seeds a wallet of 100 gold and one gift tab that
 * holds a rose costing 10 gold. The tests load the gift panel and send the rose to two members.
 * They check that the wallet is charged once per member, and that a wallet too short to pay is
 * left untouched while a toast is shown.
 */
package app.quadelio.repo

import app.modules.ModuleFactory
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import im.source.ImDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import quadelio.model.QuadeLioParams
import testing.StubSession

/** A room with no IM traffic. */
private object NoIm : ImDataSource {
    override fun observeMessages() = emptyFlow<app.live.event.LiveEvent>()
    override fun removeKey(id: String) {}
    override fun observeEffects() = emptyFlow<message.ChatMessage>()
    override fun clear() {}
    override fun putString(key: String, value: String) {}
    override fun observeNotices() = MutableStateFlow<app.live.event.OptionalTextEvent?>(null) as YB.L_2<app.live.event.OptionalTextEvent>
    override fun observeGifts() = emptyFlow<chat.RoomChatMessage>()
}

@RunWith(RobolectricTestRunner::class)
class QuadeLioRepoTest {
    /**
     * The rule owns the server; this test builds its own Koin application in setUp.
     */
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server
    private lateinit var repo: QuadeLioRepository
    private val room = QuadeLioParams(roomId = "5", source = "live_room", liveId = "9", mode = "1")
    /**
     * A rose priced 10 gold, matching the seeded tab entry with id 3.
     */
    private val rose = Gift().apply { id = 3; price = 10 }

    @Before
    fun setUp() {
        server.table("wallet")["gold_count"] = 100
        server.table("gift_panel_tabs")["1"] = mapOf("key" to "gift", "name" to "Gifts", "list" to listOf(mapOf("id" to 3, "name" to "rose", "price" to 10)))
        val koin = koinApplication {
            // The extra module binds ImDataSource to NoIm, so the repository gets an IM source
            // with no traffic.
            modules(ModuleFactory.create(), module { single<ImDataSource> { NoIm } })
        }.koin
        repo = koin.get()
    }

    @Test
    fun aGiftSentToTwoMembersIsPaidFromTheWallet() = runBlocking {
        // useGiftBag is called before the panel is fetched, with an empty string as its second
        // argument.
        repo.useGiftBag(room, "")
        val panel = repo.fetchQuadeLio().first()!!
        assertEquals(100, panel.extra!!.gold_count)
        assertEquals(listOf("rose"), panel.tabs!!.single().list!!.map { it.name })

        // Two targets at 10 gold each: 100 - 2 × 10 = 80, which is expected both in the result and
        // on the server.
        val result = repo.sendGift(room, listOf("7", "8"), rose, false, null)
        assertTrue(result.success)
        assertEquals(80, result.leftGold)
        assertEquals(80, (server.table("wallet")["gold_count"] as Number).toInt())
        // The first send is stored under key "0", with the target ids kept in order.
        assertEquals(listOf("7", "8"), (server.table("sent_gifts")["0"] as Map<*, *>)["targets"])
    }

    @Test
    fun aGiftTheWalletCannotPayForFailsAndCostsNothing() = runBlocking {
        // 15 gold is short of the 20 that two roses cost, so nothing is expected to be deducted.
        server.table("wallet")["gold_count"] = 15
        val result = repo.sendGift(room, listOf("7", "8"), rose, false, null)
        assertFalse(result.success)
        // On failure leftGold is expected to be -1.
        assertEquals(-1, result.leftGold)
        assertTrue(result.reportFailure)
        assertEquals("not enough gold", ShadowToast.getTextOfLatestToast())
        assertEquals(15, (server.table("wallet")["gold_count"] as Number).toInt())
        // A gift id the server does not list is expected to fail without reportFailure being set.
        val offline = repo.sendGift(room, listOf("7"), Gift().apply { id = 99 }, false, null)
        assertFalse(offline.reportFailure)
    }
}
