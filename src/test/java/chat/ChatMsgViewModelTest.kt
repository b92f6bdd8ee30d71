/*
 * Builds ChatMsgViewModel from hand-written fakes: a repository whose only live source is the
 * arriving shared flow, a relation builder that never makes an enter message, and a provider whose
 * member id is 7. Each test subscribes to a view-model flow first and then triggers it, so the
 * first value the flow emits is the one that gets checked.
 */
package chat

import app.live.repo.ChatMsgRepo
import app.live.repo.RepoProvider
import app.live.room.Member2
import app.live.room.RoomMember
import app.relation2.RelationMsgBuilder
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.BottomFloatChatMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import storage.KeyValueStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatMsgViewModelTest {

    /** The room's IM messages as the chat repository hands them on. */
    private val arriving = MutableSharedFlow<AbsChatRoomMsg>()

    /**
     * Only observeChatMsg feeds the view model; the room is null, global messages and the rank
     * list are empty, and sending does nothing.
     */
    private val repo = object : ChatMsgRepo {
        override fun observeLiveRoom() = MutableStateFlow<LiveRoom?>(null)
        override fun observeChatMsg() = arriving
        override fun sendChatMsg(msg: ChatMsgModel) {}
        override suspend fun handleImageMedals(msg: NormalChatRoomMsg, textStyle: Map<String, Any?>, customMsg: CustomMsg?) {}
        override fun observeGlobalMsg() = emptyFlow<AbsChatRoomMsg>()
        override suspend fun getRankList(roomId: Long, liverUserId: Long, roomMode: Int): List<Pair<String, Int>>? = null
    }

    private val noRelations = object : RelationMsgBuilder {
        override fun createEnterMessage(abChat: AbsChatRoomMsg, memberId: String): NormalChatRoomMsg? = null
    }

    /**
     * Member 7 is the member the float filter is checked against.
     */
    private val me = object : RepoProvider { override fun getRepo() = RoomMember(Member2(id = "7")) }

    @Test
    fun aPeachClickedForAnotherMemberOpensTheCupidsPageForThem() = runBlocking {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        // The cupid URL is read from this stored configuration, and no server is involved.
        KeyValueStore.getInstance().putString("v3configuration", """{"peach_config":{"cupid_to_other_url":"https://peach.test/cupid"}}""")
        val viewModel = ChatMsgViewModel(repo, me, noRelations)
        // UNDISPATCHED runs the block up to its first suspension on this thread, so the collector
        // is subscribed before the click emits.
        val opened = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) { viewModel.observeSignInFlow().first() }

        viewModel.onClickSingleTeamPeach("9")

        // Only the part before the first ampersand is compared, so any further query parameters
        // are ignored; member 9 ends up as target_id.
        assertEquals("https://peach.test/cupid?target_id=9", withTimeout(3_000) { opened.await() }.substringBefore('&'))
    }

    @Test
    fun textGoesToTheListAndFloatMessagesToTheFloatUnlessTheMemberIsFilteredOut() = runBlocking {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        val viewModel = ChatMsgViewModel(repo, me, noRelations)
        val listed = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) { viewModel.observeMainMsgs().first() }
        val floated = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) { viewModel.observeBottomFloatMsgs().first() }
        // The shared flow has no replay, so anything emitted before the view model subscribes
        // would be lost; the loop waits for that subscription.
        while (arriving.subscriptionCount.value == 0) Thread.sleep(10)

        // filterMemberList holds 7, the member from me, so this float is expected to be dropped.
        arriving.emit(BottomFloatChatMsg(contentList = listOf("not for me"), filterMemberList = listOf("7")))
        // This list names only 8, so member 7 still sees the float.
        arriving.emit(BottomFloatChatMsg(contentList = listOf("for the room"), filterMemberList = listOf("8")))
        arriving.emit(NormalChatRoomMsg(content = "hello"))

        withTimeout(3_000) {
            assertEquals(listOf("for the room"), floated.await().contentList)
            // The main list's first emission holds just the text message.
            assertEquals(listOf("hello"), listed.await().map { (it as NormalChatRoomMsg).content })
        }
    }
}
