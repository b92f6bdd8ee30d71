/*
 * One selectable registration region: its code, display name and example male and female avatar
 * values.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import entity.MediaEntityBase

class RegisterRegionConfig : MediaEntityBase() {

    var region_code: String? = null
    var region_name: String? = null
    var male_avatar_example :String? =null
    var female_avatar_example :String? =null
}
