/*
 * Declares the Retrofit calls for the decoration effect store: listing store categories, listing
 * effect items for a category, and posting a send request.
 */
package products.datasource

import com.pelvinix.ixradex.products.repo.bean.DecorationStoreResponse
import com.pelvinix.ixradex.products.repo.bean.SendDecorationProductRequestBody
import com.pelvinix.ixradex.products.repo.datasource.DecorationStoreCategoryResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DecorationStoreApi {
    /**
     * category is required and is sent as a query value.
     */
    @GET("product/v1/get_effect_store_list")
    fun fetchEffectStoreList(@Query("category") category: String): ApiCall<DecorationStoreResponse>

    /**
     * Posts the request bean as the body and declares no typed response.
     */
    @POST("product/v1/effect_store_send")
    fun sendEffectProduct(@Body body: SendDecorationProductRequestBody): ApiCall<Any>

    @GET("product/v1/store_category_list")
    fun fetchStoreCategoryList(): ApiCall<DecorationStoreCategoryResponse>
}
