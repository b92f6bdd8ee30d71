/*
 * Declares suspending lookups for a task list selected by type, currency and offset, and for the
 * detail page of one task.
 */
package app.products.repo

import recharge.H5PageState
import recharge.RechargeRecordState

interface TaskRepo {

    suspend fun getTaskList(taskType: Int, currencyType: String, offset: Int): RechargeRecordState

    suspend fun getTaskDetail(id: String): H5PageState
}
