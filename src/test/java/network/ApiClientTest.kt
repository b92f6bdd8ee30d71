/*
 * Checks that ApiClient sends Retrofit calls to the address held in ApiClient.BASE_URL_PROPERTY,
 * even when ApiClientFactory configures a different host or one call names its own host. It also
 * checks how getBaseUrl falls back when that property is absent. Each test starts the StubServer
 * and stores its address in the property; tearDown stops the server, clears the property and
 * resets ApiClient.
 */
package network

import apiclient.ApiClientBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import stubs.server.StubServer

class ApiClientTest {

    /** The red dot report of the app's TaskApi, with a plain Retrofit call. */
    interface RedDotApi {
        @POST("task/v1/host_task_v1/red_dot_report")
        @FormUrlEncoded
        fun reportRedDot(@Field("target_id") targetId: String): Call<Map<String, Any>>
    }

    private val server = StubServer()

    @Before
    fun setUp() {
        // The address must be set before the first ApiClient call in the test so that every client
        // built here reaches the stub.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        // Drops the clients built in this test so that the next test reads its own property value.
        ApiClient.reset()
    }

    @Test
    fun configuredClientPostsToTheServerThatApiBaseUrlNames() {
        ApiClientFactory.initialize { builder: ApiClientBuilder ->
            builder.headers = ApiClient.defaults.headers
            builder.baseUrl = "https://api.intl-host.example"
        }

        val response = ApiClient.create(RedDotApi::class.java).reportRedDot("task-7").execute()

        // The body is decoded into Map<String, Any>, where the stub's code arrives as the Double
        // 0.0.
        assertEquals(0.0, response.body()!!["code"])
        assertEquals(true, server.table("task_red_dot")["task-7"])
        // A host the code names for one call is pointed at the same server.
        ApiClient.createService("https://test-api.ru-host.example", ApiClient.ClientType.BASIC, RedDotApi::class.java)
            .reportRedDot("task-8").execute()
        assertEquals(true, server.table("task_red_dot")["task-8"])
    }

    @Test
    fun baseUrlFallsBackToTheConfiguredHostThenTheDefault() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        assertEquals(ApiClient.DEFAULT_BASE_URL, ApiClient.getBaseUrl())

        ApiClientFactory.initialize { it.baseUrl = "https://test-api.intl-host.example" }
        assertTrue(ApiClientFactory.isInitialized())
        // The configured host comes back with a trailing slash added.
        assertEquals("https://test-api.intl-host.example/", ApiClient.getBaseUrl())

        ApiClientFactory.release()
        // After release the configured host no longer counts, so the default applies again.
        assertEquals(ApiClient.DEFAULT_BASE_URL, ApiClient.getBaseUrl())
    }
}
