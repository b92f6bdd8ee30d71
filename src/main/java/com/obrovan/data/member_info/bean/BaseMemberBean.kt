/*
 * Shared member profile fields that MemberBean extends. avatar_url returns temp_avatar_url
 * whenever that is non-empty, so a new stored URL only shows once the temporary one is null or
 * empty.
 */
package com.obrovan.data.member_info.bean

import android.text.TextUtils
import entity.MediaEntityBase

open class BaseMemberBean : MediaEntityBase() {
    @JvmField
    var id: String = ""
    @JvmField
    var age: Int = 0
    var birth_day: String? = null
    @JvmField
    var member_id: String? = null
    @JvmField
    var nickname: String? = null
    var province: String? = null
    @JvmField
    var sex = 0
    var temp_avatar_url: String? = null
    @JvmField
    var avatar_status = 0


    // 临时头像不为空时优先返回临时头像
    var avatar_url: String? = null
        get() = if (!TextUtils.isEmpty(temp_avatar_url)) temp_avatar_url else field

}
