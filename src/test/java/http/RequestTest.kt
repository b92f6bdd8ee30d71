/*
 * Checks the request DSL on a Retrofit Call against a StubServer route. A response with code 0
 * reaches onSuccess with its data decoded as Member. Any other code reaches onError as a
 * RequestError carrying the code and error text.
 */
package http

import com.obrovan.base.network.legacy.bean.ResponseWrapper
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import stubs.server.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RequestTest {
    /**
     * nickname defaults to null, so a body without it still decodes.
     */
    data class Member(val nickname: String? = null)

    interface MemberApi {
        @GET("member/v1/info")
        fun fetch(@Query("id") id: String): Call<ResponseWrapper<Member>>
    }

    private val server = StubServer()

    @Before
    fun setUp() {
        // Only id "7" gets code 0; any other id gets a 404 refusal.
        server.route("GET", "member/v1/info") { request ->
            if (request["id"] == "7") mapOf("code" to 0, "data" to mapOf("nickname" to "seven"))
            else mapOf("code" to 404, "error" to "no such member")
        }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun successReachesOnSuccessAndARefusalOnError() {
        val api = ApiClient.create(MemberApi::class.java)
        // Every callback counts down once, so both requests release the latch whichever branch
        // runs. A wrong branch then shows up in the assertions below.
        val done = CountDownLatch(2)
        var nickname: String? = null
        var refusal: RequestError? = null
        api.fetch("7").request {
            onSuccess { _, member -> nickname = member?.nickname; done.countDown() }
            onError { _, _ -> done.countDown() }
        }
        api.fetch("8").request {
            onSuccess { _, _ -> done.countDown() }
            onError { _, error -> refusal = error; done.countDown() }
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("seven", nickname)
        assertEquals(404, refusal?.code)
        assertEquals("no such member", refusal?.error)
    }
}
