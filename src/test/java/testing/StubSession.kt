package testing

import android.os.Looper
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import network.ApiClient
import network.ApiClientFactory
import org.junit.rules.ExternalResource
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The tests' set-up against the stub server: the app's storage, fresh API clients (signed in with [token] if given, which
 * the server knows as [member]; null: a token it doesn't know), and the app's Koin modules if [koin]; all undone after each test.
 */
class StubSession(private val koin: Boolean = true, private val token: String? = "token-7", member: String? = "7") : ExternalResource() {
    val server = StubServer().apply { if (token != null && member != null) table("tokens")[token] = member }

    override fun before() {
        // A client another test left configured would send these requests elsewhere.
        ApiClientFactory.release()
        ApiClient.reset()
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        if (token != null) ApiClientFactory.initialize { it.headers = mapOf("Authorization" to token) }
        if (koin) startKoin { modules(KoinBootstrap.modules) }
    }

    override fun after() {
        if (koin) stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }
}

/** Runs the main looper until [done] holds, for at most five seconds. */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        Thread.sleep(20)
    }
}
