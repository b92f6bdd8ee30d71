/*
 * Declares suspending lookups for paged consume records and for the refund reason of a single
 * record.
 */
package app.products.repo

import consume.ConsumeType
import app.store2.MemberState

interface ConsumeRecordRepo {

    suspend fun getConsumeRecord(type: ConsumeType, page: Int, pageSize: Int): MemberState

    suspend fun getRefundReason(id: Int): String?
}
