package com.obrovan.gift_play.lordanix.ui

import account2.AccountFacade
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import app.bootstrap.ImManager
import app.im.ImServiceHolder
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import chat.ChatModule
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.liveroom.event.EventGiftEffect
import com.obrovan.data.message.db.RealAppDatabase
import eventbus.EventBusHelper
import imstate.ImStateChecker
import network.ApiClient
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** A gift effect pushed over the IM reaches the play view model, and the fragment outside the room starts its effect. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OutsideLordaNixFragmentTest {
    private val server = StubServer()
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }
    val effects = mutableListOf<EventGiftEffect>()

    @Subscribe
    fun onGiftEffect(event: EventGiftEffect) {
        effects.add(event)
    }

    @After
    fun tearDown() {
        EventBusHelper.unregister(this)
        ImManager.disconnect()
        AccountFacade.logout()
        ChatModule.logout(null)
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
        stopKoin()
        ImServiceHolder.database = null
        db.close()
    }

    @Test
    fun aGiftDeliveredToThePlayViewModelStartsItsEffect() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(app, StorageConfig())
        startKoin { modules(KoinBootstrap.modules) }
        EventBusHelper.register(this)
        AccountFacade.login(Credential("1", "8", "im-8"), true)
        ImManager.connect(app, "im-8")
        await { ImStateChecker.isValid(true) }
        ChatModule.initialize(app) {}
        ChatModule.setUid("8")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OutsideLordaNixFragment()).commitNow()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        NimHub.sendMessage("7", "8", MsgTypeEnum.custom, null,
            """{"msgType":"GIFT_EFFECT_CHATTER","gift":{"id":3,"name":"rose"},"gift_side":{"member":{"id":"7"},"target":{"id":"8"}}}""")
        await { effects.isNotEmpty() }
        assertEquals("3", effects.single().data?.request?.data?.id)
        assertEquals("7", effects.single().senderId)
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, condition())
    }
}
