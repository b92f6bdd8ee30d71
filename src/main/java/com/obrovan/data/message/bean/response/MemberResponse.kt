/*
 * Holds one member's profile fields, used as the user field of a conversation.
 */
package com.obrovan.data.message.bean.response

import androidx.annotation.Keep
import com.obrovan.core.effect.bean.EffectBean

@Keep
data class MemberResponse(
    val id:String?,
    val register_at :String?,
    val nick_name :String?,
    val sex: Int = 0,
    val age : Int = 0,
    val avatar_url: String?,
    val online : Int = 0,
    val status : Int = 0,
    val user_tags : List<UserMarker>? = null,
    val effect : EffectBean? = null,
    val location_name : String? = null
)
