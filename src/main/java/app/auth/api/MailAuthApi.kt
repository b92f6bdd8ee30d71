/*
 * Declares Retrofit calls for email sign-in: one asks the server to mail a captcha, and the other
 * sends that captcha back, with integrity values as headers, to get an AuthBean.
 */
package app.auth.api

import com.ixradex.feature.login.base.base.AuthBean
import network.ApiCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface MailAuthApi {

    /**
     * Both methods send form fields, so each parameter marked Field becomes a url-encoded body
     * entry.
     */
    @FormUrlEncoded
    @POST("auth/v1/send_mail_captcha")
    fun sendMailCaptcha(
        @Field("email") email: String,
        @Field("action") action: Int
    ): ApiCall<Any>?

    @FormUrlEncoded
    @POST("auth/v1/mail_auth")
    fun mailAuth(
        @Field("email") email: String,
        @Field("captcha") captcha: String,
        @Field("sys_lang") sys_lang: String,
        @Field("device_token") deviceToken: String?,
        @Header("integrity_token") dsDeviceToken: String?,
        @Header("integrity_status") dsStatus: Int,
        @Header("integrity_ts") dsTs: Long
    ): ApiCall<AuthBean>?
}
