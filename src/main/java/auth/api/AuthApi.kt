/*
 * Retrofit calls for Google sign-in, posting form fields to the same endpoint. Both send the
 * system language, an optional device token and integrity token, status and timestamp headers, and
 * return a Call that the caller must run.
 */
package auth.api

import com.ixradex.feature.login.base.base.AuthBean
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {

    /**
     * Signs in with a sub_id and code; Retrofit leaves out the device_token field when it is null.
     */
    @FormUrlEncoded
    @POST("auth/v1/google_auth")
    fun googleAuth(
        @Field("sub_id") id: String,
        @Field("code") code: String,
        @Field("sys_lang") s: String,
        @Field("device_token") deviceToken: String?,
        @Header("integrity_token") integrityToken: String,
        @Header("integrity_status")integrityStatus:Int,
        @Header("integrity_ts")integrityTs:Long
    ): Call<ResponseBaseBean<AuthBean>>

    /**
     * Same endpoint, but identified by an id_token instead of sub_id and code.
     */
    @FormUrlEncoded
    @POST("auth/v1/google_auth")
    fun googleAuthByIdToken(
        @Field("id_token") idToken: String,
        @Field("sys_lang") s: String,
        @Field("device_token") deviceToken: String?,
        @Header("integrity_token") integrityToken: String,
        @Header("integrity_status")integrityStatus:Int,
        @Header("integrity_ts")integrityTs:Long
        ): Call<ResponseBaseBean<AuthBean>>

}
