/*
 * Describes one reverse card entry, with even level and percent kept as strings; MemberCardBean
 * carries a list of these.
 */
package com.obrovan.core.liveroom.ui.membercard.bean

import Tj.c_2

import androidx.annotation.Keep

@Keep
class ReverseCardInfo {
    var value :String?=null
    /**
     * When colors is null, the ReverseCardColor fallbacks never apply.
     */
    var colors: ReverseCardColor? = null
    var level: String? = null
    var recommend: String? = null
    var icon: String? = null
    var percent: String? = null

    @c_2("level_title")
    var levelTitle: String? = null

    @c_2("percent_title")
    var percentTitle: String? = null

    @c_2("data_type")
    var  dataType:String?=null

    @c_2("effect_id")
    var  effectId:String?=null

    @c_2("schema_url")
    var schemaUrl:String?=null
}
