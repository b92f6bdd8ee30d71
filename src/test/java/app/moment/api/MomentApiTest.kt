/*
 * Calls MomentApi, built by ApiClient, against the StubSession's server, which is seeded with
 * twelve moments, m1 to m12, whose authors alternate between members 8 and 7. List endpoints are
 * read with blockingFirst and postComment with execute, and the data field of each body is then
 * unwrapped.
 */
package app.moment.api

import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class MomentApiTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server
    private lateinit var api: MomentApi

    @Before
    fun setUp() {
        api = ApiClient.create(MomentApi::class.java)
        for (i in 1..12) {
            server.table("moments")["m$i"] = mutableMapOf<String, Any?>(
                "moment_id" to "m$i", "content" to "moment $i", "created_at" to 1000L + i,
                "member" to mapOf("member_id" to if (i % 2 == 0) "7" else "8")
            )
        }
    }

    @Test
    fun thePlaygroundListsNewestFirstAndPagesAfterTheLastMoment() {
        // The first page holds 10 of the 12, newest first, starting at m12.
        val first = api.getPlaygroundRecommend("0", "1").blockingFirst().body()!!.data!!
        assertEquals(10, first.size)
        assertEquals("m12", first.first().moment_id)
        // Paging after the last id of page one, m3, leaves m2 and m1.
        val next = api.getPlaygroundRecommend(first.last().moment_id!!, "2").blockingFirst().body()!!.data!!
        assertEquals(listOf("m2", "m1"), next.map { it.moment_id })
        val members = api.getMomentDetailList("7", "0", "1").blockingFirst().body()!!.data!!
        // Six of the twelve moments have an even index and therefore author 7.
        assertEquals(6, members.size)
        assertTrue(members.all { it.member?.member_id == "7" })
    }

    @Test
    fun aPostedCommentIsListedAndCounted() {
        val posted = api.postComment("m3", "0", "0", "nice").execute().body()!!.data!!
        assertEquals("nice", posted.content)
        val comments = api.getCommentList("m3", "0", "1").blockingFirst().body()!!.data!!
        assertEquals(listOf(posted.id), comments.map { it.id })
        // The moment's comment count now includes the one comment posted.
        assertEquals(1, api.getMomentDetail("m3").blockingFirst().body()!!.data!!.comment_count)
        // A blank comment is rejected with HTTP 400.
        val refused = api.postComment("m3", "0", "0", " ").execute()
        assertEquals(400, refused.code())
    }
}
