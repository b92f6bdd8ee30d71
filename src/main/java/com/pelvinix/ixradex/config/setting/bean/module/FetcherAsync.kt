/*
 * Holds one flag, okhttp_fetch_async, which defaults to false.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class FetcherAsync(
    var okhttp_fetch_async: Boolean = false
)
