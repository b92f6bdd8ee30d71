/*
 * Declares the /recom/report and /recom/report/simple endpoints, each sending a RequestBody and
 * returning a b_2 of ResponseBody.
 */
package recommend

import CE.a_2
import CE.o_2
import okhttp3.ResponseBody
import okhttp3.RequestBody
import zE.b_2

interface ReportApi {

    @o_2("/recom/report")
    fun sendRecomReport(@a_2 body: RequestBody) : b_2<ResponseBody>

    @o_2("/recom/report/simple")
    fun sendRecomReportSimple(@a_2 body: RequestBody) : b_2<ResponseBody>

}
