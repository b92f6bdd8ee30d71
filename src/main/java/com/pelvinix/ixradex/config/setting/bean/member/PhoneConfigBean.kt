/*
 * Describes one phone country choice, with its dial code, ISO code and icon.
 */
package com.pelvinix.ixradex.config.setting.bean.member

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class PhoneConfigBean {
    @AlternateName("country_code")
    var countryCode: String? = null
    var name: String? = null
    var icon: String? = null
    var id: Int? = null

    @AlternateName("is_default")
    var default: Int = 0

    @AlternateName("iso_code")
    var isoCode: String? = null

    /**
     * Returns true only for 1; the initial 0 and any other value give false.
     */
    fun default_(): Boolean {
        return default == 1
    }
}
