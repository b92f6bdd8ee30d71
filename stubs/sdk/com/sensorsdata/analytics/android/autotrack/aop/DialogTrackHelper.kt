// Stand-in for the SensorsData analytics SDK: the hook its build plugin puts in Dialog.show. It
// records the dialog's showing locally as a $AppDialogShow event (see SensorsDataAPI).
package com.sensorsdata.analytics.android.autotrack.aop

import android.app.Dialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object DialogTrackHelper {
    @JvmStatic
    fun trackDialogShow(dialog: Dialog?) {
        dialog ?: return
        SensorsDataAPI.sharedInstance().track(
            "\$AppDialogShow",
            JSONObject().put("\$element_type", dialog.javaClass.name)
        )
    }
}
