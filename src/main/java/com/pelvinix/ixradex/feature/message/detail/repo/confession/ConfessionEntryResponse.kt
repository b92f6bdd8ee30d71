/*
 * Wraps a single confession entry, which is null when the response has none.
 */
package com.pelvinix.ixradex.feature.message.detail.repo.confession

import androidx.annotation.Keep

@Keep
class ConfessionEntryResponse {
    var confession: ConfessionEntry? = null
}
