/*
 * Contract for submitting a report with categories, text fields and images, and for loading
 * categories.
 */
package app.report

import app.model.report.ReportCategory
import java.io.File

interface ReportRepo {
    suspend fun report(categoryIdList: List<Int>, reportParams: Map<String, String>, imgFileList: List<File>?): Boolean
    suspend fun getReportCategory(): ReportCategory
}
