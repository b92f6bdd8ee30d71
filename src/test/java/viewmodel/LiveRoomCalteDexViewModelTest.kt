/*
 * Connects a NimImService, registers it on the IM bus and logs in as erin. It then builds the
 * app's Koin modules in a local Koin application and waits until erin is among room-8's members.
 * Only then is the view model made for room 88 and its calteDexFlow collected while two custom
 * messages go to room-8, and the first item is checked against the chest broadcast. The tear-down
 * logs out the service and the account and runs whatever that posts to the main looper.
 */
package viewmodel

import account2.AccountFacade
import android.os.Looper
import app.im.ImBusRegistry
import app.im2.NimImService
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.ixradex.feature.live.room.caltedex.bean.FloatType
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import im.NimImConfig
import im.source.ImDataSource
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A treasure-chest broadcast in the IM room becomes the room page's float screen (from the app's Koin modules). */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LiveRoomCalteDexViewModelTest {
    private lateinit var service: NimImService

    /**
     * Runs up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds,
     * before failing.
     */
    private fun await(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @After
    fun tearDown() {
        service.logout()
        AccountFacade.logout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aChestBroadcastIsShownWithItsRoomsAndTheRoomItIsShownIn() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        service = NimImService(RuntimeEnvironment.getApplication(), NimImConfig("app-key"))
        service.connect()
        ImBusRegistry.register(service)
        AccountFacade.login(Credential("1", "erin", "im-e"), true)
        // koinApplication is not registered globally, so nothing needs stopping afterwards.
        val koin = koinApplication { modules(KoinBootstrap.modules) }.koin
        koin.get<ImDataSource>().removeKey("room-8")
        await { NimHub.membersOf("room-8").contains("erin") }

        val viewModel = koin.get<LiveRoomCalteDexViewModel> { parametersOf(true, 88L) }
        // Collected on Default from GlobalScope, starting undispatched so it subscribes at once,
        // because this thread must stay free to idle the main looper in await.
        val shown = GlobalScope.async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.calteDexFlow().first() }
        // A message of another kind is passed over; the chest broadcast is shown.
        NimHub.sendChatRoomMessage("room-8", "host", MsgTypeEnum.custom, null, """{"msgType":"GIFT_MSG","back_img_type":1}""")
        // duration 5 comes out as a 5000 ms show time, and room_ids becomes the TrChest rooms, 88
        // and 90.
        NimHub.sendChatRoomMessage("room-8", "host", MsgTypeEnum.custom, null,
            """{"msgType":"TR_CHEST_MSG","back_img_type":1,"effect_id":3,"duration":5,"content":"A chest opened","room_ids":[88,90]}""")
        await { shown.isCompleted }
        val calteDex = shown.getCompleted()

        assertEquals(FloatType.TrChest(listOf(88L, 90L)), calteDex.floatType)
        assertEquals("A chest opened", calteDex.contentText)
        assertEquals(5000L, calteDex.showDuration)
        assertEquals(88L, calteDex.currentRoomId)
    }
}
