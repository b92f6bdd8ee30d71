/*
 * Holds a member's identity, token and profile, with a temporary avatar taking precedence.
 */
package com.obrovan.core.webview.bean

import android.text.TextUtils
import androidx.annotation.Keep

@Keep
class WebMemberInfo {
    //用户id
    @JvmField
    var id: String = ""
    var avatar_url: String? = null
        get() = if (!TextUtils.isEmpty(temp_avatar_url)) {
            temp_avatar_url
        } else field
    @JvmField
    var nickname: String? = null
    //用户token
    @JvmField
    var token: String? = null
    //用户出生日期
    var birth_day: String? = null
    @JvmField
    var age = 0
    var province: String? = null
    @JvmField
    var sex = 0
    //用户头像状态
    @JvmField
    var avatar_status = 0
    @JvmField
    var member_id: String? = null
    //临时图片地址
    var temp_avatar_url: String? = null
}
