/*
 * Outcome of loading report records: the records with an id, or an error message.
 */
package report

sealed class RecordsState {
    class Success(val id: String?, val records: List<ReportRecordBean>) : RecordsState()
    class Error(val message: String?) : RecordsState()
}
