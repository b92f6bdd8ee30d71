/*
 * Declares red-dot reporting and loading a host's income-task members.
 */
package repo

import live.incometask.IncomeTaskMembersState

interface PresenterIncomeTaskRepo {

    suspend fun uploadRedDot(taskId: String): Boolean

    suspend fun getPresenterIncomeTask(hostId: Int): IncomeTaskMembersState

}
