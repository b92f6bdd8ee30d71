/*
 * Holds temporary storage credentials plus endpoint, bucket, directory and callback URL; every
 * field defaults to an empty string when no value is given.
 */
package com.obrovan.base.oss.model

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class StsTokenInfo(
    @c_2("access_key_id")
    val accessKeyId: String = "",
    @c_2("access_key_secret")
    val accessKeySecret: String = "",
    @c_2("access_token")
    val accessToken: String = "",
    @c_2("token_expiration")
    val tokenExpiration: String = "",
    val endpoint: String = "",
    val bucket: String = "",
    val dir: String = "",
    @c_2("callback_url")
    val callbackUrl: String = ""
)
