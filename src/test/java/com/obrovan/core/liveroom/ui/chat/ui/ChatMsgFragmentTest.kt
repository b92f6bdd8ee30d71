/*
 * Runs ChatMsgFragment inside a RoomPage on a Robolectric activity, backed by a real NimImService,
 * and checks that one chat-room message shows as a single row with its sender and text. Before the
 * activity is built, the test initialises app storage, connects and registers the IM service, and
 * logs an account in. The chat fragment goes into the page's child fragment manager, so it sits
 * under the room page. The message is sent only after the account has joined room-7, and tearDown
 * logs both sessions out.
 */
package com.obrovan.core.liveroom.ui.chat.ui

import account2.AccountFacade
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.im.ImBusRegistry
import app.im2.NimImService
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.pelvinix.ixradex.R
import im.NimImConfig
import im.source.ImDataSource
import koin.bootstrap.KoinManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The live room's chat list, inside a room page, lists a message sent to the room's chat room, with its sender. */
@RunWith(RobolectricTestRunner::class)
class ChatMsgFragmentTest {
    /** A room page: the chat list finds the room's view model in its store. */
    class RoomPage : BaseLiveContainerFragment() {
        /**
         * Gives the page a plain FrameLayout carrying the CONTAINER id, so the child transaction
         * has a view to add the chat fragment into.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext()).apply { id = CONTAINER }
    }

    private lateinit var service: NimImService

    companion object {
        /**
         * Generated once for the class, so the page's layout and the child transaction use the
         * same id.
         */
        val CONTAINER = View.generateViewId()
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between checks, so it waits
     * about five seconds plus looper time. It throws an AssertionError if the condition never
     * holds.
     */
    private fun await(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @After
    fun tearDown() {
        // Logs out the IM service and then the account, and idles the looper so work posted by the
        // logouts runs before the next test starts.
        service.logout()
        AccountFacade.logout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsAMessageOfTheRoom() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        service = NimImService(RuntimeEnvironment.getApplication(), NimImConfig("app-key"))
        service.connect()
        ImBusRegistry.register(service)
        AccountFacade.login(Credential("1", "erin", "im-e"), true)
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val page = RoomPage()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            val chat = ChatMsgFragment()
            page.childFragmentManager.beginTransaction().add(CONTAINER, chat, "ChatMsgFragment").commitNow()

            KoinManager.get().get<ImDataSource>().removeKey("room-7")
            await { NimHub.membersOf("room-7").contains("erin") }
            Thread.sleep(300)
            // The extension map names the sender as account 8 with nickname Bo, and that nickname
            // is what the row's name text must show. "host" is passed separately from it.
            NimHub.sendChatRoomMessage("room-7", "host", MsgTypeEnum.text, "hello room", null, mapOf("account" to "8", "nickname" to "Bo"))

            val list = chat.binding!!.recyclerView
            await { chat.msgs.isNotEmpty() }
            // The RecyclerView is measured and laid out by hand at 1080x1920 so that it creates
            // its child views; the getChildAt(0) call below depends on this.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            assertEquals(1, list.adapter!!.itemCount)
            // The row joins the nickname, a colon and a space, then the body, so "Bo" and "hello
            // room" give "Bo: hello room".
            assertEquals("Bo: hello room", list.getChildAt(0).findViewById<TextView>(R.id.avatarName)!!.text.toString())
        }
    }
}
