@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room

import account.AccountManager
import account2.AccountFacade
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ImManager
import app.live.room.LiveRoomConfig2
import app.liveroom2.LiveRoomViewModel
import app.rtc.standin.StandInRtcEngine
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.netease.nimlib.sdk.NimHub
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import com.pelvinix.ixradex.R
import imstate.ImStateChecker
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.ApiClient
import network.ApiClientFactory
import org.junit.rules.ExternalResource
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import router.Router
import stubs.server.StubServer

/**
 * The live-room page tests' fixture: a stub server holding one living room, with storage, API and RTC set up around each test;
 * the pages it shows and the member it signs in are closed and signed out after it.
 */
class RoomPageFixture(
    val roomId: Long = 1001, private val mode: Int = 2,
    host: Map<String, Any?> = mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira"),
    guests: List<Map<String, Any?>> = emptyList()
) : ExternalResource() {
    val server = StubServer()
    private val row = mutableMapOf<String, Any?>(
        "room_id" to roomId, "live_id" to roomId + 1, "mode" to mode, "status" to "living", "chat_room_id" to "chat-$roomId",
        "rtc_server" to mapOf("channel_id" to "live-$roomId", "access_token" to "rtc-$roomId"),
        "owner_member" to host, "live_members" to (mutableListOf(host) + guests).toMutableList()
    )
    private val opened = mutableListOf<ActivityController<*>>()
    private var signedIn = false

    /** A room page: it holds the room's view model, as the room fragments do. */
    class RoomPage : BaseLiveContainerFragment() {
        val roomViewModel: LiveRoomViewModel by lazy {
            resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragment_container }
    }

    override fun before() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("live_rooms")[roomId.toString()] = row
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        RtcService.destroy("test") // the one the app's start made
        RtcService.initialize(RuntimeEnvironment.getApplication()) {}
        RtcService.engineFactory = { c, appId, listener -> StandInRtcEngine(c, appId, listener) }
    }

    override fun after() {
        opened.asReversed().forEach { it.close() }
        if (signedIn) {
            ImManager.disconnect()
            AccountFacade.logout()
            ApiClientFactory.release()
        }
        RtcService.destroy("test")
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    /** Opens an activity of [type] (started by [intent] if given); it is destroyed after the test. */
    fun <A : Activity> open(type: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    /** Shows [page] in a new activity (with [theme] if given). */
    fun <T : Fragment> show(page: T, theme: Int = 0): T {
        val activity = open(FragmentActivity::class.java)
        if (theme != 0) activity.setTheme(theme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    /**
     * Signs [member] in (its token known to the server, the account, the API client and IM), starts the router with the room
     * plugins, shows [page] and waits until the member is in the room's chat room. With [fetch], the member is fetched and
     * kept as the app's login does.
     */
    fun <T : Fragment> signInAndShow(page: T, member: String = "8", fetch: Boolean = false): T {
        val app = RuntimeEnvironment.getApplication()
        server.table("tokens")["token-$member"] = member
        signedIn = true
        AccountFacade.login(Credential(member, member, "im-$member"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-$member") }
        if (fetch) runBlocking { AccountManager.loginWithToken("token-$member", member, "login") }
        ImManager.connect(app, "im-$member")
        await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        show(page)
        await(8000) { NimHub.membersOf(row["chat_room_id"] as String).contains(member) }
        return page
    }

    /** Adds [child] to the room page's container. */
    fun <T : Fragment> add(page: Fragment, child: T): T {
        page.childFragmentManager.beginTransaction().add(R.id.fragment_container, child).commitNow()
        return child
    }

    /** Enters the room through [viewModel] and waits until [done]. */
    fun enter(viewModel: LiveRoomViewModel, timeoutMs: Long = 5000, done: () -> Boolean) {
        viewModel.enterLiveRoom(mode, roomId + 1, roomId, LiveRoomConfig2())
        await(timeoutMs, done)
    }

    fun await(timeoutMs: Long = 5000, done: () -> Boolean) = runBlocking {
        withTimeout(timeoutMs) {
            while (!done()) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
        }
    }
}
