package app.lifecycle

import appconfig.AppConfigHolder
import java.util.Locale

/** Before the member's region is known, it is the device's country. */
internal object MemberRegionInitializer : (AppConfigHolder.Region) -> Unit {
    override fun invoke(region: AppConfigHolder.Region) {
        if (region.regionCode.isNullOrEmpty()) region.regionCode = Locale.getDefault().country
    }
}
