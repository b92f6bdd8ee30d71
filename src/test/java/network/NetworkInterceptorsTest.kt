/*
 * Exercises the FULL client's request handling on one upload call. It checks the common headers
 * taken from NetworkManager's config and DeviceStore, and the device token added to the upload
 * body. It also checks the token refresh that runs when the stored member token has expired.
 * StubSession supplies the server; setUp writes the config and resets ApiClient, and tearDown
 * returns to BASIC and clears NetworkManager's data. The refresh tests seed pre_local_user_id,
 * pre_local_user_token and mi_api_token_<member> in KeyValueStore.
 */
package network

import app.auth.DeviceStore
import network.core.NetworkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import storage.KeyValueStore
import stubs.server.TokenApiStub
import java.time.Duration
import org.junit.Rule
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class NetworkInterceptorsTest {

    /** The device info upload of the app's DeviceApi, with a plain Retrofit call. */
    interface DeviceUploadApi {
        @POST("device/v1/update")
        fun uploadDeviceInfo(@Body info: Map<String, String>): Call<Map<String, Any>>
    }

    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        NetworkManager.updateConfig {
            clientType = ApiClient.ClientType.FULL
            request.common.apiKey = "key-1"
            request.common.deviceId = "device-7"
            request.common.memberId = "m-9"
            request.common.extraHeaders["RegionCode"] = "MX"
            session.user.id = "m-9"
        }
        // Clients built before the app's stack was switched on are dropped, as at the app's start.
        ApiClient.reset()
    }

    @After
    fun tearDown() {
        NetworkManager.updateConfig { clientType = ApiClient.ClientType.BASIC }
        NetworkManager.resetData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun sent(deviceId: String) = server.table("devices")[deviceId] as Map<String, Map<String, Any?>>

    @Test
    fun deviceUploadCarriesTheCommonHeadersAndTheDeviceToken() {
        DeviceStore.deviceToken = "dt-7"
        DeviceStore.umid = "u-1"

        val answer = ApiClient.create(DeviceUploadApi::class.java).uploadDeviceInfo(mapOf("model" to "Pixel")).execute()

        assertEquals("device-7", (answer.body()!!["data"] as Map<*, *>)["device_id"])
        val upload = sent("device-7")
        // The caller sent only model; device_token was added to the body from
        // DeviceStore.deviceToken.
        assertEquals(mapOf("model" to "Pixel", "device_token" to "dt-7"), upload["info"])
        assertEquals("key-1", upload["headers"]!!["apikey"])
        assertEquals("m-9", upload["headers"]!!["memberid"])
        // The extra header set as RegionCode is read back under the lower-case name regioncode.
        assertEquals("MX", upload["headers"]!!["regioncode"])
        assertEquals("u-1", upload["headers"]!!["umid"])
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetriedWithTheNewOne() {
        KeyValueStore.instance().putString("pre_local_user_id", "m-9")
        KeyValueStore.instance().putString("pre_local_user_token", "login-9")
        KeyValueStore.instance().putString("mi_api_token_m-9", "old-token")
        // Marks old-token as expired at the stub, so the first attempt is refused and a refresh
        // follows.
        server.table(TokenApiStub.EXPIRED)["old-token"] = true
        // The stored token is older than the refresh interval.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))

        val answer = ApiClient.create(DeviceUploadApi::class.java).uploadDeviceInfo(mapOf("model" to "Pixel")).execute()

        assertEquals(200, answer.code())
        // The stub records the token it issued for m-9. The retried request must carry it, and it
        // must be saved under mi_api_token_m-9.
        val newToken = server.table("member_tokens")["m-9"]
        assertEquals(newToken, sent("device-7")["headers"]!!["authorization"])
        assertEquals(newToken, KeyValueStore.instance().getString("mi_api_token_m-9"))
        assertEquals(newToken, NetworkManager.baseUrl)
    }

    @Test
    fun aRefusedRefreshDeliversTheRefusalAndStopsRefreshing() {
        KeyValueStore.instance().putString("pre_local_user_id", "m-9")
        KeyValueStore.instance().putString("pre_local_user_token", "login-old")
        KeyValueStore.instance().putString("mi_api_token_m-9", "old-token")
        // The stub's login token for m-9 differs from the stored login-old, so the refresh request
        // is refused.
        server.table("login_tokens")["m-9"] = "login-9"
        server.table(TokenApiStub.EXPIRED)["old-token"] = true
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))

        val answer = ApiClient.create(DeviceUploadApi::class.java).uploadDeviceInfo(mapOf("model" to "Pixel")).execute()

        // The caller receives the 401 itself, no member token is issued, and old-token stays in
        // place.
        assertEquals(401, answer.code())
        assertEquals(null, server.table("member_tokens")["m-9"])
        assertEquals("old-token", NetworkManager.baseUrl)
    }
}
