// Stand-in for the Adjust SDK: the attribution, session results, deep link and log levels that
// the SDK hands to the app.
package com.adjust.sdk

import android.net.Uri

class AdjustAttribution {
    @JvmField var trackerToken: String? = null
    @JvmField var trackerName: String? = null
    @JvmField var network: String? = null
    @JvmField var campaign: String? = null
    @JvmField var adgroup: String? = null
    @JvmField var creative: String? = null
    @JvmField var clickLabel: String? = null
    @JvmField var costType: String? = null
    @JvmField var costAmount: Double? = null
    @JvmField var costCurrency: String? = null
    @JvmField var fbInstallReferrer: String? = null
}

class AdjustSessionFailure {
    @JvmField var adid: String? = null
    @JvmField var message: String? = null
}

class AdjustSessionSuccess {
    @JvmField var adid: String? = null
    @JvmField var message: String? = null
}

class AdjustDeeplink(val url: Uri)

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS }
