/*
 * Four suspending posts of a JSON body, each reporting its result as an Outcome.
 */
package network.recom

import app.outcome.Outcome

interface RecomDataSource {
    suspend fun postRecommend(json: String): Outcome
    suspend fun postRecommendV2(json: String): Outcome
    suspend fun postState(json: String): Outcome
    suspend fun postStateV2(json: String): Outcome
}
