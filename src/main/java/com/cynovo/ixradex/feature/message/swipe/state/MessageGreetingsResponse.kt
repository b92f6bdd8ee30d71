/*
 * Serializable greeting entry with an id, optional text and a mutable selection flag.
 */
package com.cynovo.ixradex.feature.message.swipe.state

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class MessageGreetingsResponse(
        val id: Long = 0,
        val text: String? = null,
        var selected: Boolean = false
) : Serializable
