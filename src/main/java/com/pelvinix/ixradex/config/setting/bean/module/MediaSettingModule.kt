/*
 * Pairs optional RegistryReplace and FetcherAsync settings, both null by default.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class MediaSettingModule(
    var registry_replace: RegistryReplace? = null,
    var fetcher_async: FetcherAsync? = null
)
