/*
 * Holds one flag with no default, so every construction must supply it.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
data class SysChatConfig(
    @field:AlternateName("following_followers")
    val followingFollowers: Boolean
)
