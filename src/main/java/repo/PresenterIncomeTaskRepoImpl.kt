/*
 * Calls TaskApi for income-task members and red-dot reports, and maps each response to a state or
 * a success flag.
 */
package repo

import app.task.network.TaskApi
import app.text.StringUtils
import live.incometask.IncomeTaskMembersState

class PresenterIncomeTaskRepoImpl(
    private val api: TaskApi
) : PresenterIncomeTaskRepo {

    override suspend fun uploadRedDot(taskId: String): Boolean {
        // Returns true only when a response exists and reports success.
        return api.reportRedDot(taskId).await(true, false)?.isSuccess == true
    }

    override suspend fun getPresenterIncomeTask(hostId: Int): IncomeTaskMembersState {
        val resp = api.getHostTaskMembers(hostId).await()
        val data = resp?.data
        return if (resp?.isSuccessful == true && data != null) {
            IncomeTaskMembersState.SuccessState(data)
        } else {
            // Uses the response message, or the error body message when that is blank or null, or
            // else an empty string.
            IncomeTaskMembersState.ErrorState(
                if (StringUtils.isBlankOrNull(resp?.message)) resp?.errorBody?.message.orEmpty() else resp?.message.orEmpty()
            )
        }
    }
}
