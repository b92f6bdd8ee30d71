/*
 * Holds the profile of the member in one say-hello entry; age, sex and online default to 0 and
 * location to an empty string.
 */
package com.cynovo.ixradex.feature.message.sayhello.bean

import androidx.annotation.Keep

@Keep
data class SayHelloMember(
    val age: Int = 0,
    val avatar_url: String?,
    val id: String?,
    val nickname: String?,
    val sex: Int = 0,
    val location: String? = "",
    val online: Int = 0
)
