/*
 * Says whether report categories loaded, carrying them, or none exist.
 */
package report

import app.model.report.ReportCategoryBean

sealed class CategoryState {
    class CategoriesLoaded(
        val categories: List<ReportCategoryBean>
    ) : CategoryState()

    data object Empty : CategoryState()
}
