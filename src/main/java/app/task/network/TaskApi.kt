/*
 * Retrofit declarations for host task endpoints: a matchmaker task entry looked up by room_id, a
 * paged member list, and a form-encoded red-dot report. Each returns an ApiCall, and the report's
 * body is typed as Any.
 */
package app.task.network

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import network.ApiCall
import com.ixradex.feature.live.presenter.task.bean.IncomeTaskMembersResponse
import com.ixradex.feature.live.presenter.task.bean.LivePresenterTaskEntry

interface TaskApi {

    @GET("task/v1/matchmaker_task_entry")
    fun getMatchmakerTaskEntry(@Query("room_id") roomId: String): ApiCall<LivePresenterTaskEntry>

    /** 主播任务成员列表（分页）。 */
    @GET("task/v1/host_task_v1/task_members")
    fun getHostTaskMembers(@Query("page") page: Int): ApiCall<IncomeTaskMembersResponse>

    /** 主播任务红点上报。 */
    @POST("task/v1/host_task_v1/red_dot_report")
    @FormUrlEncoded
    fun reportRedDot(@Field("target_id") targetId: String): ApiCall<Any>
}
