/*
 * Three tests on an Angel7RoomFragment for room 4001. Its presenter, member 9, sits on video mic
 * 1, and member 10 sits on video mic 2. Each test reads the page's own LiveRoomViewModel through
 * Koin's internal resolveViewModel (hence the file-wide opt-in). The first checks the presenter,
 * the room id and the page's child fragments. The second checks that member 8 is added to the
 * server's room on entry and removed when the user presses back. The third sends a friend gift
 * from seat 1 to seat 2 over the room's chat room and watches the gift icon's visibility change.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room

import account2.AccountFacade
import android.view.View
import app.bootstrap.ImManager
import app.liveroom2.LiveRoomViewModel
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.RoomType
import router.Router

@RunWith(RobolectricTestRunner::class)
class Angel7RoomFragmentTest {
    /**
     * The presenter's map is passed first and the list holds the other mic members.
     */
    @get:Rule val room = RoomPageFixture(4001, RoomType.ANGEL_7_ROOM.value, mapOf("id" to "9", "mic_type" to "video", "mic_id" to 1, "nickname" to "Noor"),
        listOf(mapOf("id" to "10", "mic_type" to "video", "mic_id" to 2, "nickname" to "Ilse")))

    @After
    fun tearDown() {
        // Tear-down undoes the IM, account and API client state that tests set up, so they do not
        // carry into the next test.
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun theAngel7PageEntersItsRoomWithItsStageAndChat() {
        Router.start(RuntimeEnvironment.getApplication())
        val page = room.show(Angel7RoomFragment.newInstance(4001, 4002, RoomType.ANGEL_7_ROOM.value, null, null))
        // The page's own view model (the one its viewModel() delegate keeps in its store).
        val viewModel = resolveViewModel(LiveRoomViewModel::class, page.viewModelStore, null, page.defaultViewModelCreationExtras, null, page.getKoinScope(), null)
        // Member 9 is the presenter the fixture was given.
        room.await { viewModel.presenter.id == "9" }
        // The room id is compared as a Long, so the expected value is 4001L.
        assertEquals(4001L, viewModel.getCurrentRoom()?.roomId)
        assertNotNull(page.childFragmentManager.findFragmentByTag("ChatMsgFragment"))
        assertNotNull(page.childFragmentManager.findFragmentByTag("Angel7RoomStageFragment"))
    }

    @Test
    fun enteringAddsTheMemberAndBackDropsThemAtTheServer() {
        // The server resolves token-8 to member 8. The Authorization header below carries that
        // token.
        room.server.table("tokens")["token-8"] = "8"
        AccountFacade.login(Credential("8", "token-8"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        Router.start(RuntimeEnvironment.getApplication())
        val page = room.show(Angel7RoomFragment.newInstance(4001, 4002, RoomType.ANGEL_7_ROOM.value, null, null))
        val viewModel = resolveViewModel(LiveRoomViewModel::class, page.viewModelStore, null, page.defaultViewModelCreationExtras, null, page.getKoinScope(), null)
        // Member 8 is in the room once the server answered the page's entry.
        room.await { viewModel.getCurrentRoom() != null }
        // The room record's toString includes each member's map, so "id=8" appears once member 8
        // is in the room.
        assertTrue("id=8" in room.server.table("live_rooms")["4001"].toString())
        page.requireActivity().onBackPressedDispatcher.onBackPressed()
        room.await { page.requireActivity().isFinishing }
        // After back finishes the page, member 8 no longer appears in the room record.
        assertFalse("id=8" in room.server.table("live_rooms")["4001"].toString())
    }

    @Test
    fun aFriendGiftBetweenTwoSeatsFliesOverThePage() {
        val page = room.signInAndShow(Angel7RoomFragment.newInstance(4001, 4002, RoomType.ANGEL_7_ROOM.value, null, null))
        // The same lookup as in the first test, for this test's page.
        val viewModel = resolveViewModel(LiveRoomViewModel::class, page.viewModelStore, null, page.defaultViewModelCreationExtras, null, page.getKoinScope(), null)
        // Waiting for member 10's seat view ensures the gift has a place to land before it is
        // sent.
        room.await { page.getTargetView(viewModel.findMemberByUserId("10")) != null }
        // The icon is GONE before any gift.
        assertEquals(View.GONE, page.mBinding.ivGiftVideo.visibility)
        // The gift goes from member 9 (mic 1) to member 10 (mic 2) over the room's chat room.
        NimHub.sendChatRoomMessage("chat-4001", "9", MsgTypeEnum.custom, null,
            """{"msgType":"FRIEND_GIFT_EFFECT","gift_icon":"https://cdn.example/rose.png","member_id":"9","target_id":"10"}""")
        // The gift's icon shows for its flight from seat 1 to seat 2 and is hidden (invisible, no longer gone) as it lands.
        room.await { page.mBinding.ivGiftVideo.visibility == View.INVISIBLE }
    }
}
