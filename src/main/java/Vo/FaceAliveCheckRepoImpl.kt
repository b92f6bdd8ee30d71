/*
 * Sends the business number and token to the face check API, logs the raw response at debug level,
 * and reduces that response to a boolean.
 */
package Vo

import face.alivecheck.FaceCheckLogHolder
import com.pelvinix.feature.face.check.api.FaceCheckApi
import com.pelvinix.feature.face.check.bean.FaceAuthBody

class FaceAliveCheckRepoImpl(private val api: FaceCheckApi) : FaceAliveCheckRepo {
    override suspend fun faceAuth(bizNo: String, token: String): Boolean {
        val facuRes = api.faceAuth(FaceAuthBody(bizNo, token)).await()
        FaceCheckLogHolder.logger.logDebug("AliveCheckModule", "faceAuth :: ${facuRes?.rawResponse()}")
        // The result is false both for a missing response and for one that reports failure.
        return (facuRes != null && facuRes.isSuccess())
    }

    override suspend fun cashOutAuth(bizNo: String, token: String): Boolean {
        val facuRes = api.cashOutAuth(FaceAuthBody(bizNo, token)).await()
        FaceCheckLogHolder.logger.logDebug("AliveCheckModule", "faceAuth :: ${facuRes?.rawResponse()}")
        return (facuRes != null && facuRes.isSuccess())
    }

}
