/*
 * Mutable profile of one side of a seat, whose effect bean feeds MessageCPSeat's effect getters.
 */
package com.pelvinix.ixradex.feature.message.detail.bean.cp

import serialization.AlternateName
import androidx.annotation.Keep

/**
 * messageCP机座位成员数据
 */
@Keep
class MessageCpMember (
){
    var id:String?=null
    var nickname:String?=null
    @AlternateName("avatar_url")
    var avatarUrl:String?=null
    var effect:MessageCpEffectBean?=null
}
