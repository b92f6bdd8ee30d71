package appconfig

import app.remote.RemoteSettingStoreImpl
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.ixradex.config.setting.bean.SettingBean
import network.ApiClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The app's settings, fetched for the member's region through the RemoteConfigService that the app registers in Koin against the stub server. */
@RunWith(RobolectricTestRunner::class)
class AppConfigHolderTest {
    @Before
    fun setUp() = AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())

    companion object {
        private val server = StubServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
            ApiClient.reset()
        }
    }

    private fun load(): SettingBean {
        val done = CompletableFuture<SettingBean>()
        AppConfigHolder.getInstance().loadSetting { done.complete(it) }
        return done.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun fetchesTheRegionsSettingsAndKeepsThemWhenTheServerRefuses() {
        load() // after the app's start's own fetch
        server.table("configurations")[""] = mapOf("nation" to "default")
        server.table("configurations")["IN"] = mapOf("nation" to "IN-nation", "gender_desc_key" to "g")
        AppConfigHolder.update { regionCode = "IN" }

        assertEquals("IN-nation", load().nation)
        assertEquals("g", AppConfigHolder.getInfo().getConfig().genderDescKey)
        assertEquals("IN-nation", RemoteSettingStoreImpl().getSetting("nation"))

        // No settings on the server: the last ones stay, in the callback and in the store.
        server.store.clear()
        assertEquals("IN-nation", load().nation)
        assertEquals("IN-nation", RemoteSettingStoreImpl().getSetting("nation"))
    }
}
