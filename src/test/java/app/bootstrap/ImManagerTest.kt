/*
 * Starts the IM layer against a bare Application. Storage is initialized, ImManager.init is
 * expected to put a database in ImServiceHolder, and a conversation is written and read back
 * through its DAO. A member then signs in and ImManager.connect is called with the member's IM
 * token. The test polls until ImStateChecker reports a valid state, then checks that disconnect
 * drops it. tearDown disconnects, signs out, and closes and clears the shared database so later
 * tests find no open store.
 */
package app.bootstrap

import account2.AccountFacade
import android.os.Looper
import app.conversation.entity.ChatConversation
import app.im.ImServiceHolder
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.account.bean.Credential
import imstate.ImStateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // without the app's start, whose own loads would race this test's
class ImManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ImServiceHolder.database?.close()
        ImServiceHolder.database = null
    }

    @Test
    fun startsTheImOpensTheStoreAndLogsInWithTheAccount() {
        AppContextHolder.initialize(app, StorageConfig())
        ImManager.init(app)
        // The !! fails the test at once if init did not set a database.
        val store = ImServiceHolder.database!!
        // The app reads and writes the store off the main thread.
        val stored = runBlocking(Dispatchers.IO) {
            store.messageDao().insertConversations(listOf(ChatConversation(chatId = "c1", targetId = "m1")))
            store.messageDao().getConversation("c1")?.targetId
        }
        assertEquals("m1", stored)

        AccountFacade.login(Credential("1", "carol", "im-c"), true)
        ImManager.connect(app, "im-c")
        // Runs up to 200 turns of idling plus a 10 ms sleep. return@repeat only ends the current
        // turn, like a continue, so the remaining turns still run once the state is valid.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ImStateChecker.isValid(true)) return@repeat
            Thread.sleep(10)
        }
        assertTrue(ImStateChecker.isValid(true))
        ImManager.disconnect()
        // No looper turn runs between disconnect and this check, so the state must already be
        // invalid.
        assertFalse(ImStateChecker.isValid(false))
    }
}
