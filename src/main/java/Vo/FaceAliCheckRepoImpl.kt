/*
 * Implements the repository by sending the business number to one of three face check API
 * endpoints and mapping the awaited response to a result. A response counts as success only when
 * it is non-null and reports success. Otherwise an Error is returned with the response message, or
 * with an empty string when there was no response at all.
 */
package Vo

import app.result.Result
import app.result.VerifyResult
import com.pelvinix.feature.face.check.api.FaceCheckApi
import com.pelvinix.feature.face.check.repo.FaceAliInitRequestBody
import com.pelvinix.feature.face.check.repo.FaceAliVerifyRequestBody

class FaceAliCheckRepoImpl(private val api: FaceCheckApi): AliFaceCheckRepo {
    override suspend fun aliFaceAuth(bizNo: String): VerifyResult {
        val res = api.aliFaceVerify(FaceAliVerifyRequestBody(bizNo)).await()
        return if (res != null && res.isSuccess()) {
            // A successful response with no data still yields Success, with the pass flag false
            // and an empty face URL.
            res.data().let {
                VerifyResult.Success(bizNo, it?.passFaceAuth == true, it?.faceUrl ?: "")
            }
        } else VerifyResult.Error(bizNo, res?.message() ?: "")
    }

    override suspend fun aliCashOut(bizNo: String): VerifyResult {
        val res = api.aliCashOutVerify(FaceAliVerifyRequestBody(bizNo)).await()
        return if (res != null && res.isSuccess()) {
            res.data().let {
                VerifyResult.Success(bizNo, it?.passFaceAuth == true, it?.faceUrl ?: "")
            }
        } else VerifyResult.Error(bizNo, res?.message() ?: "")
    }

    override suspend fun aliTransactionId(bizNo: String): Result {
        val res = api.aliInit(FaceAliInitRequestBody(bizNo)).await()
        return if (res != null && res.isSuccess()) {
            res.data().let {
                Result.Success(bizNo, it?.transactionId ?: "")
            }
        } else Result.Error(bizNo, res?.message() ?: "")
    }
}
