/*
 * Retrofit declarations for the account endpoints: supported display languages, changing the
 * display language, logging out, and reading or binding the member's email. Each method returns an
 * ApiCall, except logout, which returns a plain Retrofit Call of the response wrapper. The
 * form-encoded methods send their arguments as form fields rather than as a JSON body.
 */
package account

import network.ApiCall
import com.pelvinix.setting.repo.body.LanguageBody
import com.pelvinix.setting.repo.response.email.MemberEmailResponse
import com.pelvinix.setting.repo.response.language.SupportLanguageResponse
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface AccountApi {
    @GET("member/v1/member_setting_config_list")
    fun getSupportLanguages(): ApiCall<SupportLanguageResponse>

    @POST("member/v1/update_show_lang")
    fun updateShowLang(@Body languageBody: LanguageBody): ApiCall<Unit>

    /**
     * The token is passed in as an explicit Authorization header. The raw Call must be executed or
     * enqueued by the caller.
     */
    @POST("auth/v1/logout")
    fun logout(@Header("Authorization") token: String): Call<ResponseBaseBean<Any>>

    /** 登出 */
    @POST("auth/v1/sign_out")
    fun signOut(): ApiCall<Any?>

    /**
     * Retrofit resolves a path with a leading slash against the host root. Any path part of the
     * base URL is dropped for this endpoint.
     */
    @GET("/member/v1/get_email")
    fun getEmail(): ApiCall<MemberEmailResponse>

    /**
     * 发送邮箱验证码
     * @param email 邮箱地址
     * @param action 操作类型
     */
    @FormUrlEncoded
    @POST("auth/v1/send_mail_captcha")
    fun sendMailCaptcha(
        @Field("email") email: String,
        @Field("action") action: Int,
    ): ApiCall<Unit>

    /**
     * 绑定邮箱
     * @param email 邮箱地址
     * @param captchaCode 邮箱验证码
     */
    @FormUrlEncoded
    @POST("auth/v1/bind_email")
    fun bindEmail(
        @Field("email") email: String,
        @Field("captcha_code") captchaCode: String,
    ): ApiCall<Unit>
}
