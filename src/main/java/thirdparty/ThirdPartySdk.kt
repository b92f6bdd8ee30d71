package thirdparty

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/** The third-party SDKs started once privacy is agreed: the analytics SDK. */
object ThirdPartySdk {
    fun init(context: Context) {
        SensorsDataAPI.sharedInstance()
    }
}
