/*
 * Declares two Retrofit POST endpoints for the live service; each sends its request body as JSON
 * and returns a Call that the caller must still execute or enqueue.
 */
package app.live2

import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.core.liveroom.repo.datasource.server.response.VideoFaceStatusRequestBody
import com.obrovan.data.live.datasource.server.request.VideoStatusRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LiveApi {
    /**
     * 切换前后台通知接口
     */
    @POST("live/v1/switch_fore_back")
    fun switchForeBack(@Body body: VideoStatusRequestBody): Call<ResponseBaseBean<Any>>

    /**
     * 上报人脸状态
     */
    @POST("live/v1/room/face_status_report")
    fun reportFaceStatus(@Body body: VideoFaceStatusRequestBody): Call<ResponseBaseBean<Any>>
}
