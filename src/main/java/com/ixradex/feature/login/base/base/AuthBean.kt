/*
 * Holds a login response parsed by Gson, mapping the snake_case JSON keys onto these fields. @Keep
 * stops code shrinking from renaming them.
 */
package com.ixradex.feature.login.base.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class AuthBean {


    var code: String? = null


    @SerializedName("auth_id")
    var authId: String? = null


    @SerializedName("member_id")
    var memberId: String? = null


    var token: String? = null


    var status: Int = -1


    @SerializedName("region_code")
    var regionCode: String? = null


    @SerializedName("im_token")
    var imToken: String? = null


    /**
     * status stays -1 when the key is absent, and only the value 1 counts as registered.
     */
    val isRegister: Boolean get() = status == 1
}
