// Stand-in for the SensorsData analytics SDK: the click hook its build plugin puts in each
// onClick. It records the click locally as an $AppClick event (see SensorsDataAPI).
package com.sensorsdata.analytics.android.autotrack.aop

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

object SensorsDataAutoTrackHelper {
    @JvmStatic
    fun trackViewOnClick(view: View?) {
        SensorsDataAPI.sharedInstance().trackViewAppClick(view)
    }
}
