/*
 * Carries a nullable schema and a clickBack flag, both mutable, defaulting to null and false.
 */
package com.pelvinix.ixradex.splash.event

import androidx.annotation.Keep

@Keep
data class SplashAdvertFinishedEvent(
    var schema: String? = null,
    var clickBack: Boolean = false
)
