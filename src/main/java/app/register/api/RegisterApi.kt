/*
 * A Retrofit interface for registration. It fetches settings by region and nation code, creates a
 * member from multipart image parts and form fields, binds a share invite code, and looks up the
 * inviter's profile. Every call returns an ApiCall.
 */
package app.register.api

import network.ApiCall
import com.ixradex.feature.register.bean.CreateMember
import com.ixradex.feature.register.bean.InviteCodeRequestBody
import com.ixradex.feature.register.bean.InviterInfoResponse
import com.ixradex.feature.register.bean.RegisterSettingsResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface RegisterApi{
    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the relative paths below.
     */
    @GET("/setting/v1/configurations_new")
    fun getRegisterSettings(@Query("region_code")  region_code: String ,@Query("nation_code") nation_code: String ): ApiCall<RegisterSettingsResponse>

    /**
     * Retrofit skips a null original part and adds each croped part. Every map entry becomes a
     * part named by its key, and JvmSuppressWildcards keeps the value type as plain RequestBody.
     */
    @Multipart
    @POST("auth/v1/create_member")
    fun createMember(
        @Part original: MultipartBody.Part?,
        @Part croped: List<MultipartBody.Part>,
        @PartMap
        map: Map<String, @JvmSuppressWildcards RequestBody>
    ): ApiCall<CreateMember>

    @POST("relation/v1/share_invite/bind")
    fun bindShareInvite(@Body inviteRequest: InviteCodeRequestBody):ApiCall<Any>

    @GET("relation/v1/share/inviter_profile")
    fun getInviterProfile(@Query("invite_code") inviteCode: String): ApiCall<InviterInfoResponse>
}
