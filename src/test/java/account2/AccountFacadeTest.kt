/*
 * Checks AccountFacade against a Robolectric app context. A full credential logs in, and the
 * account stays until logout clears the stored credential. A credential whose token is blank is
 * refused.
 */
package account2

import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.account.bean.Credential
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountFacadeTest {
    @Before
    fun setUp() = AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())

    /**
     * Logs out after every test, so a login never carries into the next test.
     */
    @After
    fun tearDown() = AccountFacade.logout()

    @Test
    fun loginKeepsTheAccountUntilLogout() {
        assertTrue(AccountFacade.login(Credential("100001", "token-1", "im-1"), false))
        assertTrue(AccountFacade.isLoggedIn)
        assertEquals("100001", AccountFacade.uid)
        assertEquals("token-1", AccountFacade.token)
        assertEquals("im-1", AccountFacade.accountStore.getCredential()?.imToken)

        AccountFacade.logout()
        assertFalse(AccountFacade.isLoggedIn)
        assertNull(AccountFacade.accountStore.getCredential())
    }

    @Test
    fun aCredentialWithoutTokenDoesNotLogIn() {
        // A token of one space counts as no token: login returns false and the state stays logged
        // out.
        assertFalse(AccountFacade.login(Credential("100001", " "), false))
        assertFalse(AccountFacade.isLoggedIn)
    }
}
