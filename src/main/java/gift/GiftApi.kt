/*
 * Retrofit endpoints on one path: one filters gift resources with an ids[] query parameter, the
 * other fetches without filters.
 */
package gift

import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.core.effect.file.bean.GiftResBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GiftApi {
    @GET("gift/v1/gift_resource")
    fun getGiftResources(@Query("ids[]") ids: String?): Call<ResponseBaseBean<List<GiftResBean>>>

    @get:GET("gift/v1/gift_resource")
    val allGiftResources: Call<ResponseBaseBean<List<GiftResBean>>>
}
