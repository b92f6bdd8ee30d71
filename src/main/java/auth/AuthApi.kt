/*
 * Declares the form-encoded Retrofit calls for phone sign-in: one posts a number to
 * send_phone_captcha, the other submits the number with the captcha, system language and device
 * token and answers an AuthBean.
 */
package auth

import com.ixradex.feature.login.base.base.AuthBean
import network.ApiCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApi {
    @FormUrlEncoded
    @POST("auth/v1/phone_auth")
    fun phoneAuth(
        @Field("phone_number") phoneNumber: String,
        @Field("action") action: Int,
        @Field("iso_code") isoCode: String,
        @Field("country_code") countryCode: String,
        @Field("captcha") captcha: String,
        @Field("sys_lang") sysLang: String,
        @Field("device_token") deviceToken: String
    ): ApiCall<AuthBean>

    /**
     * The response body type is Any, so callers get no typed result from it.
     */
    @FormUrlEncoded
    @POST("auth/v1/send_phone_captcha")
    fun sendPhoneCaptcha(
        @Field("phone_number") phoneNumber: String,
        @Field("action") action: Int,
        @Field("iso_code") isoCode: String,
        @Field("country_code") countryCode: String
    ): ApiCall<Any>
}
