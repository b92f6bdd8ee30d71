/*
 * Report category state: none available, or a loaded list of them.
 */
package report

import app.model.report.ReportCategoryBean

sealed class ReportCategoryState {
    data object Empty : ReportCategoryState()
    class Loaded(val categories: List<ReportCategoryBean>) : ReportCategoryState()
}
