/*
 * Declares suspend calls that take a business number and return a verification or transaction
 * result.
 */
package Vo

import app.result.Result
import app.result.VerifyResult

interface AliFaceCheckRepo {

    suspend fun aliFaceAuth(bizNo: String): VerifyResult

    suspend fun aliCashOut(bizNo: String): VerifyResult

    suspend fun aliTransactionId(bizNo: String) : Result
}
