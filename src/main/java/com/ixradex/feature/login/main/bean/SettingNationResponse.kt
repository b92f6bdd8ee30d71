/*
 * Holds a single nullable, mutable nation string taken from a response.
 */
package com.ixradex.feature.login.main.bean

import androidx.annotation.Keep

@Keep
data class SettingNationResponse(
    var nation: String?
)
