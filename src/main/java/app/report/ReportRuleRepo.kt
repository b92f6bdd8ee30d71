/*
 * Contract for loading report rules as a list state.
 */
package app.report

import report.ReportListState

interface ReportRuleRepo {
    suspend fun reportRule(): ReportListState
}
