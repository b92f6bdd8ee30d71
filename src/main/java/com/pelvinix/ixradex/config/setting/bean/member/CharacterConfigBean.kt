/*
 * Groups member edit options by gender; each list stays null until it is filled.
 */
package com.pelvinix.ixradex.config.setting.bean.member

import androidx.annotation.Keep

@Keep
class CharacterConfigBean {
    var female: List<MemberEditConfigBean>? = null
    var male: List<MemberEditConfigBean>? = null
}
