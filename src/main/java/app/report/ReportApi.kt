/*
 * Declares the Retrofit endpoints for reporting: fetching categories, toasts and rules, submitting
 * a multipart report, paging report records by last_id, loading one record's detail, and appealing
 * with or without authentication. Each method returns an ApiCall that the repositories in this
 * package run with execute() and then check for success.
 */
package app.report

import network.ApiCall
import com.cynovo.ixradex.feaure.member.report.bean.ReportCategoryResponse
import com.cynovo.ixradex.feaure.member.report.bean.ReportDetailResponse
import com.cynovo.ixradex.feaure.member.report.bean.ReportRecordResponse
import com.cynovo.ixradex.feaure.member.report.bean.ReportRuleResponse
import com.ixradex.feature.foundation.bean.BannedInfo as ReportToastResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface ReportApi {
    @GET("relation/v1/reports/categories")
    fun getReportCategories(): ApiCall<ReportCategoryResponse>

    @GET("relation/v1/reports/get_toast")
    fun getReportToasts(): ApiCall<List<ReportToastResponse>>

    @GET("relation/v1/reports/get_rule")
    fun getReportRules(): ApiCall<List<ReportRuleResponse>>

    /**
     * Categories and images go as pre-built MultipartBody parts, so their form names come from the
     * parts themselves, while each reportParams key becomes its own text field name.
     */
    @Multipart
    @POST("relation/v1/reports")
    fun postReport(
        @Part categoryList: List<MultipartBody.Part>,
        @PartMap reportParams: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part uploadImages: List<MultipartBody.Part?>
    ): ApiCall<Any>

    /**
     * last_id is the paging cursor; ReportRecordRepoImpl passes it through unchanged and echoes it
     * back in its result state.
     */
    @GET("relation/v1/reports/record_list")
    fun getReportRecords(@Query("last_id") lastId: String): ApiCall<ReportRecordResponse>

    @GET("relation/v1/reports/detail")
    fun getReportDetail(@Query("record_id") recordId: String): ApiCall<ReportDetailResponse>

    @Multipart
    @POST("relation/v1/reports/report_appeal")
    fun postReportAppeal(
        @Part uploadImages: List<MultipartBody.Part>,
        @PartMap reportParams: Map<String, @JvmSuppressWildcards RequestBody>
    ): ApiCall<Any>

    @Multipart
    @POST("relation/v1/unauth/reports/report_appeal")
    fun postUnauthReportAppeal(
        @Part uploadImages: List<MultipartBody.Part>,
        @PartMap reportParams: Map<String, @JvmSuppressWildcards RequestBody>
    ): ApiCall<Any>
}
