/*
 * Retrofit declarations for the swipe card endpoints: fetching cards for a list of target ids,
 * fetching card text with or without a default value, and posting a swipe report.
 */
package message.swipe.api

import com.cynovo.ixradex.feature.message.swipe.datasource.SwipeCardResponse
import com.cynovo.ixradex.feature.message.swipe.datasource.SwipeReportRequestBody
import com.cynovo.ixradex.feature.message.swipe.state.MessageGreetingsResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SwipeCardApi {

    @GET("/msgs/v1/sliding_card")
    fun fetchSlidingCards(
        @Query("target_ids[]") targetIds: List<String>,
        @Query("request_type") requestType: Int
    ): ApiCall<SwipeCardResponse>

    @GET("/msgs/v1/sliding_card_text")
    fun fetchSlidingCardText(): ApiCall<List<MessageGreetingsResponse>>

    /**
     * Uses the same path as fetchSlidingCardText and adds only the default query value.
     */
    @GET("/msgs/v1/sliding_card_text")
    fun fetchSlidingCardTextByDefault(
        @Query("default") default: Int
    ): ApiCall<List<MessageGreetingsResponse>>

    @POST("/data/v1/reporting")
    fun reportSwipe(@Body requestBody: SwipeReportRequestBody): ApiCall<Any>
}
