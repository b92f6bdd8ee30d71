/*
 * Holds the host for als analysis, which is null if unset.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class AlsHostConfig(var als_analysis_url_host:String? = null)
