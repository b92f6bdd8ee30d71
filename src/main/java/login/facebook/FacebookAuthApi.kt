/*
 * Declares the call to "auth/v1/facebook_auth" that sends the Facebook user id, input token,
 * system language and device token under one annotation and the three integrity values under
 * another, returning a b_2 of the wrapped auth bean.
 */
package login.facebook

import CE.c_2
import CE.e_2
import CE.i_2
import CE.o_2
import com.ixradex.feature.login.facebook.bean.FacebookApiAuthBean
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import zE.b_2

interface FacebookAuthApi {

    @o_2("auth/v1/facebook_auth")
    @e_2
    fun facebookAuth(
        @c_2("fuid") fbUserId: String,
        @c_2("input_token") fbToken: String,
        @c_2("sys_lang") sysLang: String,
        @c_2("device_token") device_token: String,
        @i_2("integrity_token") integrity_token: String,
        @i_2("integrity_status") integrity_status: Int,
        @i_2("integrity_ts") integrity_ts: Long,
    ):b_2<ResponseBaseBean<FacebookApiAuthBean>>
}
