package app.message.datasource

import com.ixradex.feature.message.conversation.bean.ProgramShareRequestBody
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST

/** The server call that shares an activity's program card to conversations. */
interface ProgramShareApi {
    @POST("msgs/v1/program_share")
    fun shareProgramCard(@Body body: ProgramShareRequestBody): ApiCall<Any>
}
