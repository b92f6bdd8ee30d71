/*
 * Kept record with nullable gift id, name, icon and count, two User entries named member and
 * target, and an Extra holding its own count and level; every field starts null.
 */
package com.obrovan.gift_play.lordanix.bean

import androidx.annotation.Keep

@Keep
class IMGiftSide {
    var id:Int? = null
    var name:String? = null
    var icon:String? = null
    var count:Int? = null
    var member: User? = null
    var target: User? = null
    var extra: Extra? = null
    @Keep
    class User{
        var id:String? = null
        var avatar_url:String? = null
        var nickname:String? = null
        var sex:Int? = null
    }

    @Keep
    class Extra{
        var count:Int? = null
        var level:Int? = null
    }
}
