/*
 * Declares Retrofit GET endpoints for server settings. Lookups by name or module return an untyped
 * ApiCall<Any>, while configurations by region and nation code return a SettingBean.
 */
package setting

import com.pelvinix.ixradex.config.setting.bean.SettingBean
import network.ApiCall
import retrofit2.http.GET
import retrofit2.http.Query

interface SettingApi {
    @GET("/setting/v1/getcfg_by_name")
    fun getConfigByName(@Query("name") key: String): ApiCall<Any>

    @GET("/setting/v1/getcfg_by_module")
    fun getConfigByModule(@Query("module") module: String): ApiCall<Any>

    @GET("/setting/v1/configurations_new")
    fun getConfigurations(
        @Query("region_code") regionCode: String,
        @Query("nation_code") nationCode: String
    ): ApiCall<SettingBean>
}
