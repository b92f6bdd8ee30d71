/*
 * Nullable id plus an untyped extra that callers must cast themselves.
 */
package com.pelvinix.ixradex.feature.message.detail.bean.cp

import androidx.annotation.Keep

/**
 * messageCP机座位特效
 */
@Keep
class MessageCpEffect (
){
    var id:String?=null
    var extra:Any?=null
}
