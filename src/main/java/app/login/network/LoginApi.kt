/*
 * Retrofit declarations for two registration pre-checks, each returning an ApiCall wrapper. The
 * first sends the integrity token, status and timestamp as headers and returns ban status. The
 * second sends the ad_register_str, google_id, android_id and invite_id values as query parameters
 * and returns a region result.
 */
package app.login.network

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import network.ApiCall
import com.ixradex.feature.login.main.bean.AccountBanStatusResponse
import com.ixradex.feature.login.main.bean.RegisterRegionResponse

interface LoginApi {
    /** 注册校验，返回账号封禁状态。 */
    @GET("auth/v1/check_register")
    fun checkRegister(
        @Header("integrity_token") token: String,
        @Header("integrity_status") status: Int,
        @Header("integrity_ts") timestamp: Long,
    ): ApiCall<AccountBanStatusResponse>

    /** 注册前地区判定。 */
    @GET("auth/v1/check_register_nation_new")
    fun checkRegisterNation(
        @Query("ad_register_str") adRegisterStr: String,
        @Query("google_id") googleId: String,
        @Query("android_id") androidId: String,
        @Query("invite_id") inviteId: String,
    ): ApiCall<RegisterRegionResponse>
}
