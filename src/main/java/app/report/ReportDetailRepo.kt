/*
 * Contract for loading report categories and one report record's detail state.
 */
package app.report

import app.model.report.ReportCategory
import report.ReportDetailState

interface ReportDetailRepo {
    suspend fun reportCategory(): ReportCategory?
    suspend fun reportDetail(recordId: String): ReportDetailState
}
