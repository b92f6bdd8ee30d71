/*
 * Holds nullable gender icon strings and nation fields on top of MediaEntityBase.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import entity.MediaEntityBase

class SexIconConfig : MediaEntityBase() {
    var male_icon: String? = null
    var female_icon: String? = null
    var nation: String? = null
    var nation_list: List<String>? = null
}
