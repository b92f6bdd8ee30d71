package app.tordanor.repo

import com.ixradex.feature.message.tordanor.bean.AddHelloResponse
import com.ixradex.feature.message.tordanor.bean.TordaNorResponse
import network.ApiCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

// aihello接口
interface HelloApi {

    //----------------------------- 打招呼 ----------------------------------------------

    // 获取默认打招呼语
    @GET("member/v1/ai_hello")
    fun getTordaNor(): ApiCall<TordaNorResponse>


    // 获取自定义打招呼语
    @GET("member/v1/member_hello")
    fun getMemberHello(): ApiCall<TordaNorResponse>

    // 新增自定义打招呼语语
    @FormUrlEncoded
    @POST("member/v1/member_add_hello")
    fun addHello(@Field("content") content: String): ApiCall<AddHelloResponse>

    // 删除打招呼语
    @FormUrlEncoded
    @POST("member/v1/member_del_hello")
    fun deleteHello(@Field("id") helloId: String): ApiCall<Unit>


    // 打招呼语拖动排序
    @FormUrlEncoded
    @POST("member/v1/member_sort_hello")
    fun sortHello(@Field("ids") helloIds: List<String>): ApiCall<Unit>


}
