/*
 * Posts JSON reports to the recommend service through a StatsApi client. The four methods share
 * one shape: reject a blank body with a logged Failure, wrap the string as an application/json
 * RequestBody, await the matching StatsApi call, and map the response to Outcome.Idle on success
 * or to a Failure naming the HTTP and status codes. A fresh client is requested for each call from
 * the configured recommend URL.
 */
package network.recom

import okhttp3.MediaType.Companion.toMediaType
import app.logging2.AppLogger as AlsLogging
import service.AlsService
import app.outcome.Outcome
import network.ApiClient
import okhttp3.MediaType
import okhttp3.RequestBody
import recommend.StatsApi

class RecomDataSourceImpl : RecomDataSource {
    private val className = RecomDataSourceImpl::class.java.simpleName

    override suspend fun postRecommend(json: String): Outcome {
        // isBlank also rejects whitespace-only strings such as "  ", which return Failure("empty
        // body") without sending a request.
        if (json.isBlank()) {
            AlsLogging.logger.logError(className, "postRecommend :: error, empty body")
            return Outcome.Failure("empty body")
        }
        val request: RequestBody = RequestBody.create("application/json".toMediaType(), json)
        val response =
            createApi().sendRecomReport(request).await()
        // A null response and an unsuccessful one both end as Failure; with a null response both
        // codes print as null.
        return if (response?.isSuccessful == true) {
            // Success is reported as Idle with no response data.
            Outcome.Idle
        } else {
            Outcome.Failure("error: httpCode = ${response?.httpCode}, statusCode = ${response?.statusCode}")
        }
    }

    override suspend fun postRecommendV2(json: String): Outcome {
        if (json.isBlank()) {
            AlsLogging.logger.logError(className, "postRecommendV2 :: error, empty body")
            return Outcome.Failure("empty body")
        }
        val request: RequestBody = RequestBody.create("application/json".toMediaType(), json)
        // Same flow as postRecommend, using sendRecomReportSimple.
        val response =
            createApi().sendRecomReportSimple(request).await()
        return if (response?.isSuccessful == true) {
            Outcome.Idle
        } else {
            Outcome.Failure("error: httpCode = ${response?.httpCode}, statusCode = ${response?.statusCode}")
        }
    }

    override suspend fun postState(json: String): Outcome {
        if (json.isBlank()) {
            AlsLogging.logger.logError(className, "postState :: error, empty body")
            return Outcome.Failure("empty body")
        }
        val request: RequestBody = RequestBody.create("application/json".toMediaType(), json)
        val response =
            createApi().sendStatsEvents(request).await()
        return if (response?.isSuccessful == true) {
            Outcome.Idle
        } else {
            Outcome.Failure("error: httpCode = ${response?.httpCode}, statusCode = ${response?.statusCode}")
        }
    }

    override suspend fun postStateV2(json: String): Outcome {
        if (json.isBlank()) {
            AlsLogging.logger.logError(className, "postStateV2 :: error, empty body")
            return Outcome.Failure("empty body")
        }
        val request: RequestBody = RequestBody.create("application/json".toMediaType(), json)
        // Same flow as postState but through sendStatsEvnts.
        val response =
            createApi().sendStatsEvnts(request).await()
        return if (response?.isSuccessful == true) {
            Outcome.Idle
        } else {
            Outcome.Failure("error: httpCode = ${response?.httpCode}, statusCode = ${response?.statusCode}")
        }
    }

    /**
     * The URL is read from AlsService.config on every call.
     */
    private fun createApi(): StatsApi {
        return ApiClient.create(
            AlsService.config.recommend.url, null,
            StatsApi::class.java
        )
    }
}
