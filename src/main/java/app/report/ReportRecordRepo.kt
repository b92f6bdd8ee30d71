/*
 * Contract for fetching one page of report records after a cursor.
 */
package app.report

import report.RecordsState

interface ReportRecordRepo {
    suspend fun reportRecord(lastId: String): RecordsState
}
