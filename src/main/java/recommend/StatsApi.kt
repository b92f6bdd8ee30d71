/*
 * Declares four endpoints that each take a RequestBody and return a Zq.a_2 of ResponseBody, and
 * its two recom paths repeat those of ReportApi.
 */
package recommend

import CE.a_2
import CE.o_2
import okhttp3.RequestBody
import okhttp3.ResponseBody

interface StatsApi {

    @o_2("/stats/evnts")
    fun sendStatsEvnts(@a_2 body: RequestBody) : Zq.a_2<ResponseBody>

    @o_2("/recom/report")
    fun sendRecomReport(@a_2 body: RequestBody) : Zq.a_2<ResponseBody>

    @o_2("/stats/events")
    fun sendStatsEvents(@a_2 body: RequestBody) : Zq.a_2<ResponseBody>

    @o_2("/recom/report/simple")
    fun sendRecomReportSimple(@a_2 body: RequestBody) : Zq.a_2<ResponseBody>

}
