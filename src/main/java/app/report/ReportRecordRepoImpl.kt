/*
 * Fetches a page of report records and formats each record's time for display, returning Success
 * or Error tagged with the requested cursor.
 */
package app.report

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import report.RecordsState
import report.ReportRecordBean
import analytics.Analytics

class ReportRecordRepoImpl(private val datasource: ReportApi): ReportRecordRepo {
    override suspend fun reportRecord(lastId: String): RecordsState {
        datasource.getReportRecords(lastId).execute().let {
            return if(it != null && it.isSuccess){
                // record time is in seconds
                val list = it.data?.list?.map { list->
                    ReportRecordBean(list.id,list.title,list.status,formatTime(list.time*1000))
                }
                // An empty or missing page yields Error just like a failed call, so callers cannot
                // tell the end of the list from a failure by state type alone.
                if(list != null && list.isNotEmpty()){
                    RecordsState.Success(lastId, list)
                } else{
                    RecordsState.Error(lastId)
                }
            } else{
                RecordsState.Error(lastId)
            }
        }
    }

    /**
     * Expects milliseconds, so a record time of 90 seconds arrives as 90000. Formatting uses the
     * JVM default time zone, and any exception is sent to analytics and turned into an empty
     * string.
     */
    fun formatTime(timestamp: Long): String {
        return try {
            val format = DateFormat.getTimeInstance(
                DateFormat.MEDIUM,
                Locale.US
            ) as SimpleDateFormat
            format.applyPattern("yyyy-MM-dd HH:mm")
            format.format(Date(timestamp))
        } catch (e: Exception) {
            Analytics.tracker().track("/report_record_format_time") {
                put("error", e.message)
                put("error_type", e.javaClass.name)
                put("time", timestamp)
            }
            ""
        }
    }


}
