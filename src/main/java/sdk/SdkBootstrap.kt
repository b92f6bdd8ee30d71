package sdk

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/** The SDKs needed from the first start, before privacy: the analytics SDK's instance. */
object SdkBootstrap {
    fun init(context: Context) {
        SensorsDataAPI.sharedInstance()
    }
}
