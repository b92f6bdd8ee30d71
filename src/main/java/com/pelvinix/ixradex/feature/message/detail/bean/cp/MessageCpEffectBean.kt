/*
 * Wraps the avatar effect list, of which MessageCPSeat reads only the first entry.
 */
package com.pelvinix.ixradex.feature.message.detail.bean.cp

import androidx.annotation.Keep

/**
 * messageCP机座位特效列表
 */
@Keep
class MessageCpEffectBean (
){
    var avatar:List<MessageCpEffect>?=null
}
