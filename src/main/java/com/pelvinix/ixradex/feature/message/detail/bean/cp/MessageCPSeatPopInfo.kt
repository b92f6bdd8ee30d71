/*
 * Mutable holder for nullable pop-up text, reached through MessageCPSeat's popUpInfo field.
 */
package com.pelvinix.ixradex.feature.message.detail.bean.cp

import serialization.AlternateName
import androidx.annotation.Keep

/**
 * messageCP机座位热度弹窗展示信息
 */
@Keep
class MessageCPSeatPopInfo (
){
    var title:String?=null
    var text:String?=null
    var notice:String?=null
    @AlternateName("button_text")
    var buttonText:String?=null
}
