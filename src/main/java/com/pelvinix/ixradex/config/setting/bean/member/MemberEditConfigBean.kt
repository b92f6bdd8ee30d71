/*
 * Describes one member edit option. The sub field nests further options, and is_default marks the
 * option as the male or female default.
 */
package com.pelvinix.ixradex.config.setting.bean.member

import serialization.AlternateName
import com.google.gson.annotations.Expose
import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class MemberEditConfigBean : MediaEntityBase() {
    var name: String? = null
    var id: String? = null
    var checked: Boolean? = null
    var sub: List<MemberEditConfigBean>? = null

    @AlternateName("is_default")
    var is_default: Int? = 0 //1 男 默认     2 女 默认

    /**
     * Gson is told neither to read nor to write this local selection flag.
     */
    @Expose(serialize = false, deserialize = false)
    var isSelected: Boolean = false


    fun maleDefault(): Boolean {
        return is_default == 1
    }

    fun femaleDefault(): Boolean {
        return is_default == 2
    }


}
