/*
 * Fetches paged order records and an order's appeal-entry page from AssetApi, turning each
 * synchronous response into a state object. getTaskList calls itself on the next page when a page
 * comes back empty but more pages exist, spending one autoNextCount each time. On failure, both
 * methods take the response message, falling back to the error body's message and then to an empty
 * string.
 */
package app.products.repo

import app.text.isBlankOrNull
import products.datasource.AssetApi
import purchase.PurchaseFeature
import recharge.H5PageState
import recharge.H5PageState.H5PageError
import recharge.H5PageState.H5PageLoading
import recharge.H5PageState.H5PageOpen
import recharge.RechargeRecordState

class RechargeRecordRepoImpl(
    private val api: AssetApi,
) : TaskRepo {

    private val logTag = "RechargeRecordRepoImpl"

    override suspend fun getTaskList(
        page: Int,
        query: String,
        autoNextCount: Int
    ): RechargeRecordState {
        PurchaseFeature.purchaseFeature.d(
            logTag,
            "recharge_record -> getRechargeRecordList :: page = $page, autoNextCount = $autoNextCount"
        )
        // execute() runs the request synchronously inside this suspend function.
        val execute = api.fetchOrderList(page, query).execute()
        if (execute?.isSuccess() == true && execute.data != null) {
            val nextPage = page + 1
            with(execute.data) {
                // An empty page with more pages left is skipped while auto-next attempts remain
                return if (list.isNullOrEmpty() && has_next && autoNextCount > 0) {
                    // For example, if page 3 is empty with autoNextCount 2, page 4 is tried with
                    // 1, then page 5 with 0; an empty page after that gives Failure("").
                    getTaskList(nextPage, query, autoNextCount - 1)
                } else if (list.isNullOrEmpty().not()) {
                    // Success carries page + 1 so the caller can ask for the following page.
                    RechargeRecordState.Success(this, nextPage)
                } else {
                    RechargeRecordState.Failure("")
                }
            }
        }

        val errorMessage = if (execute?.message.isBlankOrNull()) {
            execute?.errorBody()?.message
        } else {
            execute?.message
        }

        return RechargeRecordState.Failure(errorMessage ?: "")
    }

    override suspend fun getTaskDetail(
        orderId: String
    ): H5PageState {
        val execute = api.fetchOrderAppealEntry(orderId).execute()
        if (execute?.isSuccess() == true && execute.data != null) {
            // Stays H5PageLoading when the data's url is null or blank.
            var openPageState: H5PageState = H5PageLoading
            with(execute.data) {
                if (url?.isBlankOrNull() == false) {
                    openPageState = H5PageOpen(read_count, url ?: "")
                }
            }
            return openPageState
        } else {
            val errorMessage = if (execute?.message.isBlankOrNull()) {
                execute?.errorBody()?.message
            } else {
                execute?.message
            }
            return H5PageError(errorMessage ?: "")
        }
    }

}
