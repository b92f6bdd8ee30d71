/*
 * Two nullable report category lists, list and live, both null by default.
 */
package app.model.report

data class ReportCategory(
    val list : List<ReportCategoryBean>? = null,
    val live : List<ReportCategoryBean>? = null
)
