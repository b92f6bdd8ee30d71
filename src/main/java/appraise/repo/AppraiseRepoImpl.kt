/*
 * Submits the rating through AppraiseApi; a null awaited response or an unsuccessful one yields
 * false.
 */
package appraise.repo

import appraise.api.AppraiseApi

class AppraiseRepoImpl(private val api: AppraiseApi) : AppraiseRepo {
    override suspend fun submitAppraise(): Boolean = api.submitAppraise().await()?.isSuccess() == true
}
