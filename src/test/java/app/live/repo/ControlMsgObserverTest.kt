package app.live.repo

import account2.AccountFacade
import app.live.level.LevelConfig
import app.live.level.LevelEffectViewModel
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.koin.core.Koin
import org.koin.core.module.Module
import android.os.Looper
import app.im.ImBusRegistry
import app.im2.NimImService
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.liveroom.ui.effect.EffectViewModel
import effect.element.ReportItem
import effectstate.EffectUiState
import im.NimImConfig
import im.source.ImDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A control message pushed into the IM room reaches the room's effect layer (from the app's Koin modules). */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ControlMsgObserverTest {
    private lateinit var service: NimImService

    private fun <T> await(value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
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

    /** Signs in to the IM and enters chat room room-8 with Koin built from [modules]. */
    private fun enterRoom(modules: List<Module>): Koin {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        service = NimImService(RuntimeEnvironment.getApplication(), NimImConfig("app-key"))
        service.connect()
        ImBusRegistry.register(service)
        AccountFacade.login(Credential("1", "erin", "im-e"), true)
        val koin = koinApplication { modules(modules) }.koin
        koin.get<ImDataSource>().removeKey("room-8")
        await { NimHub.membersOf("room-8").contains("erin").takeIf { it } }
        return koin
    }

    @Test
    fun anSvipLevelUpInTheRoomPlaysItsEffectWithTheMembersNameAndText() {
        val effects = enterRoom(KoinBootstrap.modules).get<EffectViewModel>()

        NimHub.sendChatRoomMessage("room-8", "host", MsgTypeEnum.custom, null,
            """{"msgType":"SVIP_LEVEL_UP_EFFECT","up_effect_id":12,"nickname":"Erin","content":"reached SVIP 3"}""")
        val play = await { runBlocking { effects.getUiState().first() } as? EffectUiState.PlayComponent }
        val request = play.request.request!!.data!!
        assertEquals("12", request.effectId)
        assertEquals(listOf("Erin", "reached SVIP 3"), request.elements!!.elements.map { (it as ReportItem.TextExt).value })
    }

    @Test
    fun aWealthLevelUpInTheRoomReachesTheLevelEffectsFromRoomLaunchersLevelModule() {
        val levels = enterRoom(KoinBootstrap.modules + LevelConfig.modules).get<LevelEffectViewModel>()
        val effect = GlobalScope.async(Dispatchers.Unconfined) { levels.effectFlow.first() }

        NimHub.sendChatRoomMessage("room-8", "host", MsgTypeEnum.custom, null,
            """{"msgType":"WEALTH_LEVEL_UP_EFFECT","nickname":"Erin","content":"level 5","effect_url":"https://fx.test/up.PNG"}""")
        val data = await { if (effect.isCompleted) effect.getCompleted() else null }
        assertEquals("Erin", data.nickname)
        assertEquals("https://fx.test/up.PNG", data.effectUrl)
        assertTrue(data.isPng)
    }
}
