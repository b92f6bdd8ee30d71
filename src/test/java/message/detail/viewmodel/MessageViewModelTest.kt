/*
 * Verifies that destroying the activity that owns MessageViewModel sets the unread count of that
 * view model's conversation to 0. The in-memory database is placed in ImServiceHolder when the
 * test object is built, before Koin starts. tearDown stops Koin, clears the holder and closes the
 * database. Every database call the test makes runs on Dispatchers.IO, because the store rejects
 * queries on the main thread.
 */
package message.detail.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import app.conversation.entity.ChatConversation
import app.im.ImServiceHolder
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.data.message.db.RealAppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Closing the chat screen resets its conversation's unread count in the open message store, off the main thread. */
@RunWith(RobolectricTestRunner::class)
class MessageViewModelTest {
    // Like the app's store, this one refuses queries on the main thread.
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .build().also { ImServiceHolder.database = it }

    @After
    fun tearDown() {
        stopKoin()
        ImServiceHolder.database = null
        db.close()
    }

    @Test
    fun closingTheChatResetsItsUnreadCount() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        if (GlobalContext.getOrNull() == null) startKoin { modules(KoinBootstrap.modules) }
        // The conversation starts with 4 unread, so reaching 0 can only come from the reset.
        runBlocking(Dispatchers.IO) { db.messageDao().insertConversations(listOf(ChatConversation(chatId = "c", type = "single", unreadCount = 4))) }
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // parametersOf(false) feeds the Koin definition's parameter. setConversationId binds the
        // view model to conversation "c", with "9" as its second argument.
        screen.get().getViewModel<MessageViewModel>(parameters = { parametersOf(false) }).setConversationId("c", "9")

        screen.destroy()
        // The reset runs after destroy and off the main thread, so the count is polled every 20 ms
        // for up to five seconds. If it never reaches 0, the test ends in a timeout.
        runBlocking(Dispatchers.IO) { withTimeout(5000) { while (db.messageDao().getUnreadCount("c") != 0) delay(20) } }
    }
}
