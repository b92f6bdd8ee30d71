/*
 * Tests ApiCall over a StubServer route for "member/v1/info". The route answers id "7" with code 0
 * and data, and any other id with code 404 and an error message; "member/v1/missing" has no route.
 * The tests cover execute, its flag overloads and the suspending await, including the envelope's
 * error reaching the caller and a stopped server.
 */
package network

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import retrofit2.http.GET
import retrofit2.http.Query
import stubs.server.StubServer

class ApiCallTest {
    data class Member(val nickname: String? = null)

    interface MemberApi {
        @GET("member/v1/info")
        fun fetch(@Query("id") id: String): ApiCall<Member>

        @GET("member/v1/missing")
        fun missing(): ApiCall<Member>
    }

    private val server = StubServer()

    @Before
    fun setUp() {
        server.route("GET", "member/v1/info") { request ->
            if (request["id"] == "7") mapOf("code" to 0, "data" to mapOf("nickname" to "seven"))
            else mapOf("code" to 404, "error" to "no such member")
        }
        // start returns the base URL that ApiClient reads from the property. tearDown clears it
        // and resets ApiClient, so no later test reuses this server's client.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun readsTheEnvelopeDataAndItsErrors() {
        val api = ApiClient.create(MemberApi::class.java)
        assertEquals("seven", api.fetch("7").execute().body()?.nickname)

        val refused = api.fetch("8").execute()
        assertFalse(refused.isSuccess)
        assertEquals(404, refused.code)
        // The envelope's code 404 becomes the response code, and its "error" text becomes
        // errorMessage.
        assertEquals("no such member", refused.errorMessage)

        runBlocking {
            assertNull(api.missing().await())
            // With default flags, await on the unrouted path gives null. With onlySuccess = false,
            // it gives a result carrying httpCode 404 instead.
            assertEquals(404, api.missing().await(onlySuccess = false)?.httpCode)
        }
    }

    @Test
    fun executeWithFlagsGivesNullForARefusalOrNoAnswer() {
        val api = ApiClient.create(MemberApi::class.java)
        // execute(true, false) gives the response for "7" and null for the refused "8". With
        // onlySuccess = false, the refusal comes back with code 404.
        assertEquals("seven", api.fetch("7").execute(true, false)?.body()?.nickname)
        assertNull(api.fetch("8").execute(true, false))
        assertEquals(404, api.fetch("8").execute(onlySuccess = false)?.code)

        server.stop()
        // Once the server has stopped there is no answer, and execute(false, false) gives null
        // rather than throwing.
        assertNull(api.fetch("7").execute(false, false))
    }
}
